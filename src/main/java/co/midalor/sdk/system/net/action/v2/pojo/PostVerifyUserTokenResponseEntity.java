package co.midalor.sdk.system.net.action.v2.pojo;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * @see {@link co.midalor.sdk.system.net.action.v2.pojo.ContainerForPostVerifyUserTokenResponseEntity}
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PostVerifyUserTokenResponseEntity extends BaseResponseEntity<ContainerForPostVerifyUserTokenResponseEntity> {


}
