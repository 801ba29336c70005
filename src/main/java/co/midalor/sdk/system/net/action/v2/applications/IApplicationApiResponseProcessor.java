/*
 * Callbacks for application responses, one per action class, each named after that action and
 * taking its parsed response entity; the base processor's methods are inherited as well.
 */
package co.midalor.sdk.system.net.action.v2.applications;

import co.midalor.sdk.system.net.action.v2.applications.pojo.GetApplicationResponseEntity;
import co.midalor.sdk.system.net.action.v2.applications.pojo.GetGiftTypesResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.IBaseResponseProcessor;

public interface IApplicationApiResponseProcessor extends IBaseResponseProcessor {
    void GetApplication(GetApplicationResponseEntity entity);
    void GetGiftTypes(GetGiftTypesResponseEntity entity);
}
