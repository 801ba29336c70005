/*
 * AbsApiController.dispatch finds these callbacks by name. Each method name must therefore equal
 * the simple class name of its action, and each parameter must accept that action's answer type.
 */
package co.midalor.sdk.system.net.action.v2.users;

import co.midalor.sdk.system.net.action.v2.pojo.IBaseResponseProcessor;
import co.midalor.sdk.system.net.action.v2.users.pojo.CheckUserResponseEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.GetUserByUuidResponseEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.GetUsersByFieldResponseEntity;

/**
 * Receives the answers of UserApiController, one method per action class.
 */
public interface IUserApiResponseProcessor extends IBaseResponseProcessor {

    /**
     * Named after the GetUsersByUuid action class that UserApiController.getUsersByUuid starts.
     */
    void GetUsersByUuid(GetUserByUuidResponseEntity result);

    void GetUsersByField(GetUsersByFieldResponseEntity result);

    /**
     * Gets the answer of the CheckUser action started by UserApiController.checkUser.
     */
    void CheckUser(CheckUserResponseEntity result);
}
