/*
 * Declares a GET action with an empty path whose answer is read into
 * GetUsersByFieldResponseEntity; the field and keyword arrive as a query from
 * UserApiController.getUsersByField.
 */
package co.midalor.sdk.system.net.action.v2.users;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.GetUsersByFieldResponseEntity;

/**
 * Searches users: the query holds the field to match and the keyword.
 */
public class GetUsersByField extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "";

    public GetUsersByField() {
        this(PATH);
    }

    /**
     * Lets a caller supply a path while keeping the GET method and the answer type.
     */
    public GetUsersByField(String path) {
        super(path, ActionMethod.GET, GetUsersByFieldResponseEntity.class);
    }
}
