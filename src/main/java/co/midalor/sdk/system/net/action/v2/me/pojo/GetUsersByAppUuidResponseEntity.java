/*
 * The payload is ContainerForUsersListEntity from the users package, so data is read through that
 * container and not through ContainerForUserEntity, which GetMe uses.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.ContainerForUsersListEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action GetUsersByAppUuid.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUsersByAppUuidResponseEntity extends BaseResponseEntity<ContainerForUsersListEntity> {

    private static final long serialVersionUID = 1L;
}
