/*
 * Typed answer of GetUsersByUuid: "data" is read into a container that holds one user.
 */
package co.midalor.sdk.system.net.action.v2.users.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of GetUsersByUuid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserByUuidResponseEntity extends BaseResponseEntity<ContainerForUserEntity> {

    private static final long serialVersionUID = 1L;
}
