/*
 * Carries a list of recipient strings and a message type, and the type is named msg_type in JSON.
 * Externalization writes the list as an object, followed by the type as a UTF string.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PostActivityBragEntity implements Externalizable
{

	private List< String > mRecipients;

	private String msgType;

	public List< String > getRecipients()
	{
		return mRecipients;
	}

	public void setRecipients( final List< String > pReceipts )
	{
		mRecipients = pReceipts;
	}

	@JsonProperty("msg_type")
	public String getMsgType()
	{
		return msgType;
	}

	@JsonProperty("msg_type")
	public void setMsgType( final String pMsgtype )
	{
		msgType = pMsgtype;
	}

	/**
	 * The list travels through readObject and writeObject, so it may be null. msgType, by
	 * contrast, must be non-null when written because writeUTF rejects null.
	 */
	@Override
	public void readExternal( final ObjectInput pInput ) throws IOException, ClassNotFoundException
	{
		mRecipients = ( List< String > )pInput.readObject();
		msgType = pInput.readUTF();

	}

	@Override
	public void writeExternal( final ObjectOutput pOutput ) throws IOException
	{
		pOutput.writeObject( mRecipients );
		pOutput.writeUTF( msgType );

	}

}
