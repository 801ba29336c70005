/*
 * Pairs a FacebookEntity with a message text, which Jackson names fb and msg by default.
 * Externalization writes the entity as a nested object and then the message as UTF.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PostFbBragEntity implements Externalizable
{

	private FacebookEntity fb;

	private String msg;

	public FacebookEntity getFb()
	{
		return fb;
	}

	public void setFb( final FacebookEntity pFb )
	{
		fb = pFb;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg( final String pMsg )
	{
		msg = pMsg;
	}

	/**
	 * readObject rebuilds fb through FacebookEntity's own readExternal. The order here matches
	 * writeExternal.
	 */
	@Override
	public void readExternal( final ObjectInput pInput ) throws IOException, ClassNotFoundException
	{
		fb = ( FacebookEntity )pInput.readObject();
		msg = pInput.readUTF();
	}

	@Override
	public void writeExternal( final ObjectOutput pOutput ) throws IOException
	{
		pOutput.writeObject( fb );
		pOutput.writeUTF( msg );
	}

}
