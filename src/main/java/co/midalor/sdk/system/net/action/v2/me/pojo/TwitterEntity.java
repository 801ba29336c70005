/*
 * Holds a token key, token secret and connected flag, mapped to JSON as token_key, token_secret
 * and connected, with null properties omitted. It can also be externalized, which writes the two
 * strings as UTF and then the flag.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TwitterEntity implements Externalizable
{
	private static final String TAG = TwitterEntity.class.getSimpleName();

	private String mKey;
	private String mSecret;
	private boolean mConnected;

	@JsonProperty("token_key")
	public String getKey()
	{
		return mKey;
	}

	@JsonProperty("token_key")
	public void setKey( final String pKey )
	{
		mKey = pKey;
	}

	@JsonProperty("token_secret")
	public String getSecret()
	{
		return mSecret;
	}

	@JsonProperty("token_secret")
	public void setSecret( final String pSecret )
	{
		mSecret = pSecret;
	}

	@JsonProperty("connected")
	public boolean isConnected()
	{
		return mConnected;
	}

	@JsonProperty("connected")
	public void setConnected( final boolean pConnected )
	{
		mConnected = pConnected;
	}

	/**
	 * Reads the key, the secret and then the connected flag, the order writeExternal uses, since
	 * the stream carries no field names. Both strings must be non-null before writing, because
	 * writeUTF rejects null.
	 */
	@Override
	public void readExternal( final ObjectInput pInput ) throws IOException, ClassNotFoundException
	{
		mKey = pInput.readUTF();
		mSecret = pInput.readUTF();
		mConnected = pInput.readBoolean();
	}

	@Override
	public void writeExternal( final ObjectOutput pOutput ) throws IOException
	{
		pOutput.writeUTF( mKey );
		pOutput.writeUTF( mSecret );
		pOutput.writeBoolean( mConnected );
	}

}
