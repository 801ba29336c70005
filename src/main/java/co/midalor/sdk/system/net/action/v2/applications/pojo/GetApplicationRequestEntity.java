/*
 * Carries a single app UUID and externalizes it as one UTF string. writeExternal hands the field
 * straight to writeUTF, so a non-null UUID must be set before writing.
 */
package co.midalor.sdk.system.net.action.v2.applications.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetApplicationRequestEntity implements Externalizable {
    private String appUuid;

    public String getAppUuid() {
        return appUuid;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        appUuid = in.readUTF();

    }

    public void setAppUuid(String appUuid) {
        this.appUuid = appUuid;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeUTF(appUuid);
    }

}
