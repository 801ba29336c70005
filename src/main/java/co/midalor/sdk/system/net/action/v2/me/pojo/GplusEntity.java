/*
 * Holds a token, key, secret and connected flag as a Jackson-mapped bean that can also be
 * externalized. Only connected is named explicitly; the others take Jackson's default bean names
 * token, key and secret. Null properties are omitted from JSON output.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GplusEntity implements Externalizable
{
	private static final String TAG = GplusEntity.class.getSimpleName();
	
	private String mToken;
	private String mKey;
	private String mSecret;
	private boolean mConnected;

	public String getKey()
	{
		return mKey;
	}

	public void setKey( final String pKey )
	{
		mKey = pKey;
	}

	public String getSecret()
	{
		return mSecret;
	}

	public void setSecret( final String pSecret )
	{
		mSecret = pSecret;
	}

	public String getToken()
	{
		return mToken;
	}

	public void setToken( final String pToken )
	{
		mToken = pToken;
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
	 * Reads the token, key, secret and then the connected flag, the same order writeExternal uses.
	 * All three strings go through writeUTF, which rejects null, so each must be set before
	 * externalizing.
	 */
	@Override
	public void readExternal( final ObjectInput pInput ) throws IOException, ClassNotFoundException
	{
		mToken = pInput.readUTF();
		mKey = pInput.readUTF();
		mSecret = pInput.readUTF();
		mConnected = pInput.readBoolean();
	}

	@Override
	public void writeExternal( final ObjectOutput pOutput ) throws IOException
	{
		pOutput.writeUTF( mToken );
		pOutput.writeUTF( mKey );
		pOutput.writeUTF( mSecret );
		pOutput.writeBoolean( mConnected );
	}

}
