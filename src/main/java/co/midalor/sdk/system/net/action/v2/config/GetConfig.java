/*
 * GET action for an app's SDK configuration, with the reply decoded as SdkConfigEntity. Its path
 * is the inherited base path, then the app uuid, then "/config". The uuid is carried through
 * Externalizable after the superclass's state.
 */
package co.midalor.sdk.system.net.action.v2.config;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.config.pojo.SdkConfigEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetConfig extends AbsNetworkAction<Object> {

    private static final String PATH_PATTERN = "%s%s/config";

    private static final String APP_UUID = "APP_UUID";

    private String mAppUuid;

    public GetConfig() {
        // Starts with an empty base path, so the uuid leads the path.
        this("");
    }

    public GetConfig(String path) {
        super(path, ActionMethod.GET, SdkConfigEntity.class);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        mAppUuid = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // Written after super's fields and read back in the same order; mAppUuid must be non-null
        // here because writeUTF rejects null.
        out.writeUTF(mAppUuid);
    }

    @Override
    public String getPath() {
        String basePath = super.getPath();
        // For base path "" and uuid "abc", the result is "abc/config".
        return String.format(PATH_PATTERN, basePath, mAppUuid);
    }

    public void setAppUuid(String appUuid) {
        mAppUuid = appUuid;
    }
}
