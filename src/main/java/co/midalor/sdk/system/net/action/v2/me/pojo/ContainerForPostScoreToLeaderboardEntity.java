/*
 * Holds a score both as text and as an integer. Jackson binds it from JSON, with score_string
 * named explicitly and score taking its default bean name. Unknown JSON fields are skipped rather
 * than failing, and null properties are omitted on output.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContainerForPostScoreToLeaderboardEntity implements Externalizable
{
	private String mScoreString;
	private int mScore;

	@JsonProperty("score_string")
	public String getScoreString()
	{
		return mScoreString;
	}

	@JsonProperty("score_string")
	public void setScoreString( final String pScoreString )
	{
		mScoreString = pScoreString;
	}

	public int getScore()
	{
		return mScore;
	}

	public void setScore( final int pScore )
	{
		mScore = pScore;
	}

	/**
	 * Reads the UTF string and then the int, the exact order writeExternal uses. Changing one
	 * order without the other corrupts stored data. writeUTF rejects null, so mScoreString must be
	 * set before externalizing.
	 */
	@Override
	public void readExternal( final ObjectInput pInput ) throws IOException, ClassNotFoundException
	{
		mScoreString = pInput.readUTF();
		mScore = pInput.readInt();
	}

	@Override
	public void writeExternal( final ObjectOutput pOutput ) throws IOException
	{
		pOutput.writeUTF( mScoreString );
		pOutput.writeInt( mScore );
	}

}
