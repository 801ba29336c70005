/*
 * Posts a score to one leaderboard whose key is set after construction. getPath combines the base
 * path, a fixed pattern and that key. The key is the only field this action stores and restores
 * through externalization. The nested builder creates the request entity and its leaderboard
 * object, then fills in the score and a UTC timestamp.
 */
package co.midalor.sdk.system.net.action.v2.me;

import android.text.format.Time;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.IPendingAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostScoreToLeaderboardRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostScoreToLeaderboardResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

public class PostLeaderboardScore extends
		AbsNetworkAction<PostScoreToLeaderboardRequestEntity> implements
		IPendingAction {
	private static final String PATH_PATTERN = "application/leaderboards/%s/scores";

	private String mLeaderboardKey;

	public PostLeaderboardScore() {
		// With an empty base path, getPath yields only the pattern part.
		this("");
	}

	public PostLeaderboardScore(String path) {
		super(path, ActionMethod.POST, PostScoreToLeaderboardResponseEntity.class);
	}


	@Override
    public void readExternal(ObjectInput in) throws IOException,
        ClassNotFoundException {
        super.readExternal(in);
        
        mLeaderboardKey = in.readUTF();

    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);

        // setLeaderboardKey must be called before the action is written, because writeUTF does not
        // accept null.
        out.writeUTF(mLeaderboardKey);
    }

    public void setLeaderboardKey(String uuid) {
        this.mLeaderboardKey = uuid;
    }

    @Override
    public String getPath() {
        // The base path is joined into the format string before formatting. With base "" and key
        // "abc", the result is "application/leaderboards/abc/scores".
        return String.format(super.getPath() + PATH_PATTERN,
                mLeaderboardKey);
    }

    public static class PostScoreToLeaderboardEntityRequestBuilder extends IAction.RequestEntityBuilder<PostScoreToLeaderboardRequestEntity> {
	    
		private static final long serialVersionUID = -1961379013031895166L;

		private Time time = new Time();


		/**
		 * Writes into the leaderboard object made by initRequestEntityBuilder, so that method must
		 * have run first. The instant is moved to UTC and formatted as an RFC 3339 date-time;
		 * false keeps the time of day rather than giving a date only.
		 */
		public PostScoreToLeaderboardEntityRequestBuilder setTimestamp(Date timestamp) {

			time.set(timestamp.getTime());
			time.switchTimezone("UTC");
			pEntity.getLeaderboard().setTimestamp(time.format3339(false));

			return this;
		}


		public PostScoreToLeaderboardEntityRequestBuilder setScore(int score) {

			pEntity.getLeaderboard().setScore(score);
			return this;
		}

		@Override
		public PostScoreToLeaderboardRequestEntity initRequestEntityBuilder() {
			pEntity = new PostScoreToLeaderboardRequestEntity();
			pEntity.setLeaderboard(new PostScoreToLeaderboardRequestEntity.Leaderboard());
			return pEntity;
		}

	}

}
