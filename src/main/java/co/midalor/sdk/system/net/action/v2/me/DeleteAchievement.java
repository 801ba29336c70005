/*
 * DELETE action for one achievement: the path is the base path with the achievement uuid appended,
 * and the reply is read as BaseResponseEntity. The uuid travels through Externalizable after the
 * superclass's state.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DeleteAchievement extends AbsNetworkAction<Object> {

    private static final String PATH_FORMAT = "%s%s";

    private static final String PATH = "application/achievements/";

    private String mAchievementUuid;

    public DeleteAchievement() {
        // The default base path ends in "/", so the uuid becomes the last path segment.
        this(PATH);
    }

    public DeleteAchievement(String path) {
        super(path, ActionMethod.DELETE, BaseResponseEntity.class);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        mAchievementUuid = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // writeUTF rejects null, so setAchievementUuid must be called before the action is written
        // out.
        out.writeUTF(mAchievementUuid);
    }

    public void setAchievementUuid(String achievementUuid) {
        mAchievementUuid = achievementUuid;
    }

    @Override
    public String getPath() {
        String basePath = super.getPath();
        // Base "application/achievements/" with uuid "a1" gives "application/achievements/a1"; a
        // null uuid appears in the path as the text "null".
        return String.format(PATH_FORMAT, basePath, mAchievementUuid);
    }
}
