/*
 * GET action for an application's config: the path is the base path, then the app UUID, then
 * "/config", and the response is bound to GetApplicationResponseEntity. The UUID is externalized
 * after the base fields.
 */
package co.midalor.sdk.system.net.action.v2.applications;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.applications.pojo.GetApplicationResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetApplication extends AbsNetworkAction<Object> {

    private static final String PATH_PATTERN = "%s%s/config";
    private static final String APP_UUID = "APP_UUID";

    private String mAppUuid;

    public GetApplication() {
        this("");
    }

    public GetApplication(String path) {
        super(path, ActionMethod.GET, GetApplicationResponseEntity.class);
    }

    @Override
    public String getPath() {
        // Example: base path "v2/" and UUID "abc" give "v2/abc/config"; no slash is added between
        // the two. An unset UUID puts "null" into the path.
        return String.format(PATH_PATTERN, super.getPath(), mAppUuid);
    }

    public void setAppUuid(String appUuid) {
        mAppUuid = appUuid;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        mAppUuid = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeUTF(mAppUuid);
    }
}
