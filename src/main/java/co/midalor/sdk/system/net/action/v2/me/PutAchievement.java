/*
 * Sends a PUT with no typed request body to an achievement URL formed from the base path and a key
 * set through setAchievementKey. The key is the one field stored and restored after the superclass
 * state, and no request entity is set up here.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IPendingAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.PutAchievementResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PutAchievement extends AbsNetworkAction<Object> implements IPendingAction {

    private static final String PATH = "application/achievements/";
    private static final String PATH_FORMAT = "%s%s";
    private String mAchievementKey;

    public PutAchievement() {
        this(PATH);
    }

    public PutAchievement(String path) {
        super(path, ActionMethod.PUT, PutAchievementResponseEntity.class);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        
        mAchievementKey = in.readUTF();

    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);

        // setAchievementKey must be called before the action is written, because writeUTF does not
        // accept null.
        out.writeUTF(mAchievementKey);
    }

    public void setAchievementKey(String achievementKey) {
        this.mAchievementKey = achievementKey;
    }

    @Override
    public String getPath() {
        // The "%s%s" format is plain concatenation. The default base "application/achievements/"
        // with key "first_win" gives "application/achievements/first_win".
        return String.format(PATH_FORMAT, super.getPath(),
                mAchievementKey);
    }
}
