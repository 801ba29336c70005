/*
 * Binds the base response type's parameter to ApplicationConfigEntity for GetApplication.
 */
package co.midalor.sdk.system.net.action.v2.applications.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

public class GetApplicationResponseEntity extends BaseResponseEntity<ApplicationConfigEntity> {

}
