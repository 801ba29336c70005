/*
 * Builds a GET for one leaderboard by appending a key kept on the action to the route. The key is
 * serialized after the superclass state, so a stored pending action keeps its target leaderboard.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetLeaderboardResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Reads one leaderboard, by key: "application/leaderboards/&lt;key&gt;".
 */
public class GetLeaderboard extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "application/leaderboards/";
    private String mKey;

    public GetLeaderboard() {
        this(PATH);
    }

    public GetLeaderboard(String path) {
        super(path, ActionMethod.GET, GetLeaderboardResponseEntity.class);
    }

    @Override
    public String getPath() {
        // PATH ends with a slash, so a key such as "k1" becomes the last segment. setKey must be
        // called before this method.
        return super.getPath() + mKey;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // Reads the key after the superclass fields, mirroring the order writeExternal writes
        // them.
        mKey = (String) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(mKey);
    }

    public void setKey(String key) {
        this.mKey = key;
    }
}
