/*
 * Carries an account link's user id, token, refresh and receipt dates, and its invalid and
 * connected flags. It is a Jackson-mapped bean that can also be externalized. Most JSON names come
 * from @JsonProperty in snake_case, such as fb_userid and refreshed_at, and null-valued properties
 * are left out of the output. The externalized stream carries no field names, so readExternal and
 * writeExternal must keep the same field order.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FacebookEntity implements Externalizable
{
	private static final String TAG = FacebookEntity.class.getSimpleName();

	private Date mRefreshedAt;
	private Date mReceivedAt;
	private String mFbUserId;
	private boolean mInvalid;
	private String mToken;
	private boolean mConnected;

	@JsonProperty("refreshed_at")
	public Date getRefreshedAt()
	{
		return mRefreshedAt;
	}

	@JsonProperty("refreshed_at")
	public void setRefreshedAt( final Date pRefreshedAt )
	{
		mRefreshedAt = pRefreshedAt;
	}

	public Date getReceivedAt()
	{
		return mReceivedAt;
	}

	@JsonProperty("received_at")
	public void setReceivedAt( final Date pReceivedAt )
	{
		mReceivedAt = pReceivedAt;
	}

	@JsonProperty("fb_userid")
	public String getFbUserId()
	{
		return mFbUserId;
	}

	@JsonProperty("fb_userid")
	public void setFbUserId( final String pFbUserId )
	{
		mFbUserId = pFbUserId;
	}

	@JsonProperty("invalid")
	public boolean isInvalid()
	{
		return mInvalid;
	}

	@JsonProperty("invalid")
	public void setInvalid( final boolean pInvalid )
	{
		mInvalid = pInvalid;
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
	 * The order is user id, invalid flag, received date, refreshed date, token and connected flag,
	 * mirroring writeExternal exactly. Both dates go through readObject, so a null Date written
	 * earlier comes back as null.
	 */
	@Override
	public void readExternal( final ObjectInput pInput ) throws IOException, ClassNotFoundException
	{
		mFbUserId = pInput.readUTF();
		mInvalid = pInput.readBoolean();
		mReceivedAt = ( Date )pInput.readObject();
		mRefreshedAt = ( Date )pInput.readObject();
		mToken = pInput.readUTF();
		mConnected = pInput.readBoolean();
	}

	/**
	 * writeUTF throws NullPointerException on a null string, so mFbUserId and mToken must be set
	 * before this runs. The dates are written as objects and may be null.
	 */
	@Override
	public void writeExternal( final ObjectOutput pOutput ) throws IOException
	{
		pOutput.writeUTF( mFbUserId );
		pOutput.writeBoolean( mInvalid );
		pOutput.writeObject( mReceivedAt );
		pOutput.writeObject( mRefreshedAt );
		pOutput.writeUTF( mToken );
		pOutput.writeBoolean( mConnected );
	}

}
