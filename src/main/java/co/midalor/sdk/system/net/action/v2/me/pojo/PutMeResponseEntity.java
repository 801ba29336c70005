/*
 * The payload is ContainerForUserEntity from the users package, so this answer is read the same
 * way as GetMe, and changes to that container affect both.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.ContainerForUserEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action PutMe.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PutMeResponseEntity extends BaseResponseEntity<ContainerForUserEntity> {

    private static final long serialVersionUID = 1L;
}
