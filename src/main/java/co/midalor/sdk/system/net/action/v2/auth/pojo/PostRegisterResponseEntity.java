/*
 * The payload is read as a User. Unmapped JSON fields are ignored, and serialVersionUID stays
 * fixed for Java serialization.
 */
package co.midalor.sdk.system.net.action.v2.auth.pojo;

import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of PostRegister: the registered user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostRegisterResponseEntity extends BaseResponseEntity<User> {

    private static final long serialVersionUID = 1L;
}
