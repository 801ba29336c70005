/*
 * Wraps one Leaderboard entry, a score plus a timestamp string, for JSON and for externalization.
 * The outer object writes the entry as a nested object, and the entry externalizes itself in turn.
 * The nested class carries the Jackson type name leaderboard.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.codehaus.jackson.annotate.JsonTypeName;

public class PostScoreToLeaderboardRequestEntity implements Externalizable
{
	private Leaderboard mLeaderboard;

	public Leaderboard getLeaderboard()
	{
		return mLeaderboard;
	}

	public void setLeaderboard( final Leaderboard pLeaderboard )
	{
		mLeaderboard = pLeaderboard;
	}

	@Override
	public void readExternal( final ObjectInput pInput ) throws IOException, ClassNotFoundException
	{
		mLeaderboard = ( Leaderboard )pInput.readObject();
	}

	@Override
	public void writeExternal( final ObjectOutput pOutput ) throws IOException
	{
		pOutput.writeObject( mLeaderboard );
	}

	/**
	 * Externalizable creates this class through its public no-arg constructor, here the implicit
	 * one, before calling readExternal. Being static, it needs no outer instance to do so.
	 */
	@JsonTypeName("leaderboard")
	public static class Leaderboard implements Externalizable
	{
		private int mScore;
		private String mTimestamp;

		public String getTimestamp()
		{
			return mTimestamp;
		}

		public void setTimestamp( final String pTimestamp )
		{
			mTimestamp = pTimestamp;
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
		 * Reads the timestamp first and then the score, matching writeExternal. The timestamp must
		 * be non-null when written, since writeUTF rejects null.
		 */
		@Override
		public void readExternal( final ObjectInput pInput ) throws IOException, ClassNotFoundException
		{
			mTimestamp = pInput.readUTF();
			mScore = pInput.readInt();
		}

		@Override
		public void writeExternal( final ObjectOutput pOutput ) throws IOException
		{
			pOutput.writeUTF( mTimestamp );
			pOutput.writeInt( mScore );
		}

	}
}
