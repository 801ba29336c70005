/*
 * GET action for an application's gift types: the path is the base path, then the app UUID, then
 * "/gifts", and the response is bound to GetGiftTypesResponseEntity.
 */
package co.midalor.sdk.system.net.action.v2.applications;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.applications.pojo.GetGiftTypesResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetGiftTypes extends AbsNetworkAction<Object> {

    private static final String PATH_PATTERN = "%s%s/gifts";
    private static final String APP_UUID = "APP_UUID";

    private String mAppUuid;

    public GetGiftTypes() {
        this("");
    }

    public GetGiftTypes(String path) {
        super(path, ActionMethod.GET, GetGiftTypesResponseEntity.class);
    }

    @Override
    public String getPath() {
        return String.format(PATH_PATTERN, super.getPath(), mAppUuid);
    }

    public void setAppUuid(String appUuid) {
        mAppUuid = appUuid;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        super.readExternal(in);
        // Read after the base fields, in the same order writeExternal writes them.
        mAppUuid = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // setAppUuid must be called before this: writeUTF throws NullPointerException on a null
        // UUID, and getPath would put "null" into the path.
        out.writeUTF(mAppUuid);
    }
}
