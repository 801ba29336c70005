/*
 * Declares a GET action at path "check" whose answer is read into CheckUserResponseEntity;
 * UserApiController.checkUser supplies the email query.
 */
package co.midalor.sdk.system.net.action.v2.users;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.CheckUserResponseEntity;

/**
 * Reads the users registered with an e-mail (query "email").
 */
public class CheckUser extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "check";

    public CheckUser() {
        this(PATH);
    }

    /**
     * Lets a caller swap the path while keeping the GET method and the answer type.
     */
    public CheckUser(String path) {
        super(path, ActionMethod.GET, CheckUserResponseEntity.class);
    }
}
