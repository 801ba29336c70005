/*
 * GET action for one leaderboard's scores, with the reply decoded as
 * GetLeaderboardScoresResponseEntity. getPath builds the path from the base path, the leaderboard
 * key and an optional "/contacts" suffix chosen by contactsOnly. Both the key and the flag are
 * externalized after the superclass's fields.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardScoresResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetLeaderboardScores extends AbsNetworkAction<Object> {

    /**
     * When true, the path ends in "/contacts"; the flag is saved and restored with the action.
     */
    private boolean contactsOnly;

    public static final String QPARAM_PAGE = "page";
    public static final String QPARAM_PAGE_SIZE = "page_size";
    public static final String QPARAM_USER_UUID = "user_uuid";
    public static final String QPARAM_ADJACENT = "adjacent";
    public static final String QPARAM_SCORE = "score";

    private static final String PATH = "%sapplication/leaderboards/%s/scores%s";

    private String mLeaderboardKey;

    public GetLeaderboardScores() {
        this("");
    }

    public GetLeaderboardScores(String path) {
        super(path, ActionMethod.GET, GetLeaderboardScoresResponseEntity.class);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        mLeaderboardKey = in.readUTF();
        // Reads the key, then the flag, in the same order writeExternal writes them.
        contactsOnly = in.readBoolean();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // The key must be set before writing, because writeUTF rejects null.
        out.writeUTF(mLeaderboardKey);
        out.writeBoolean(contactsOnly);
    }

    public void setLeaderboardKey(String leaderboardKey) {
        mLeaderboardKey = leaderboardKey;
    }

    public String getLeaderboardKey() {
        return mLeaderboardKey;
    }

    public void setContactsOnly(boolean withFriends) {
        this.contactsOnly = withFriends;
    }

    /**
     * Returns contactsOnly, the same flag that setContactsOnly sets.
     */
    public boolean getWithFriends() {
        return contactsOnly;
    }

    @Override
    public String getPath() {
        String basePath = super.getPath();
        // With base "", key "weekly" and contactsOnly true, the result is
        // "application/leaderboards/weekly/scores/contacts"; with false the suffix is empty.
        return String.format(PATH, basePath, mLeaderboardKey, contactsOnly ? "/contacts" : "");
    }
}
