/*
 * GET action that lists contacts for an application, with the reply read as
 * GetFriendsForApplicationResponseEntity. Its base path is itself a format pattern, and getPath
 * fills that pattern's placeholder with the app uuid. The uuid is also carried through
 * Externalizable after the superclass's state.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetFriendsForApplicationResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetFriendsForApplication extends AbsNetworkAction<Object> {

    /**
     * Needs exactly one %s: getPath supplies one argument, so a second %s would throw
     * MissingFormatArgumentException.
     */
    private static final String PATH = "applications/%s/contacts";

    private String mAppUuid;

    public GetFriendsForApplication() {
        this(PATH);
    }

    public GetFriendsForApplication(String path) {
        super(path, ActionMethod.GET, GetFriendsForApplicationResponseEntity.class);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        mAppUuid = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // mAppUuid must be non-null before writing, because writeUTF rejects null.
        out.writeUTF(mAppUuid);
    }

    public void setAppUuid(String appUuid) {
        mAppUuid = appUuid;
    }

    public String getAppUuid() {
        return mAppUuid;
    }

    @Override
    public String getPath() {
        String basePath = super.getPath();
        // Base "applications/%s/contacts" with uuid "abc" gives "applications/abc/contacts".
        return String.format(basePath, mAppUuid);
    }
}
