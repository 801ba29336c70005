/*
 * Each callback's parameter type matches the return class its action passes to the superclass. For
 * example, PostDevice answers arrive as PostDeviceResponseEntity, and DeleteSessions answers
 * arrive as the plain BaseResponseEntity.
 */
package co.midalor.sdk.system.net.action.v2.auth;

import co.midalor.sdk.system.net.action.v2.auth.pojo.PostDeviceResponseEntity;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostRegisterResponseEntity;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostSessionsResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.IBaseResponseProcessor;

/**
 * Receives the answers of AuthApiController, one method per action class.
 */
public interface IAuthApiResponseProcessor extends IBaseResponseProcessor {

    void DeleteSessions(BaseResponseEntity entity);

    void PostRegister(PostRegisterResponseEntity entity);

    void PostSessions(PostSessionsResponseEntity entity);

    void PostDevice(PostDeviceResponseEntity entity);
}
