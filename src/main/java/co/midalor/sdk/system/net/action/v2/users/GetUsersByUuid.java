/*
 * Network GET action that fetches one user by uuid. The request path is the base path with the
 * uuid appended directly after it. The uuid is serialized after the base class state, so
 * readExternal and writeExternal must keep the same order.
 */
package co.midalor.sdk.system.net.action.v2.users;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.GetUserByUuidResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetUsersByUuid extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH_FORMAT = "%s%s";

    private String mUsersUuid;

    public GetUsersByUuid() {
        // An empty base path means getPath yields just the uuid.
        this("");
    }

    public GetUsersByUuid(String path) {
        super(path, ActionMethod.GET, GetUserByUuidResponseEntity.class);
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException,
            ClassNotFoundException {
        super.readExternal(input);
        mUsersUuid = input.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        super.writeExternal(output);
        // Written after the base fields, which is the same order readExternal reads them back.
        output.writeUTF(mUsersUuid);
    }

    public void setUserUuid(String userUuid) {
        this.mUsersUuid = userUuid;
    }

    @Override
    public String getPath() {
        // No separator is added. For example, a base path of users/ and a uuid of abc give
        // users/abc.
        return String.format(PATH_FORMAT, super.getPath(), mUsersUuid);
    }

}
