/*
 * Data binds to ContainerForGetGiftRequestResponseEntity, so the answer's data object must match
 * that container. Unknown top-level fields are skipped.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action GetGiftRequests.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetGiftRequestsResponseEntity extends BaseResponseEntity<ContainerForGetGiftRequestResponseEntity> {

    private static final long serialVersionUID = 1L;
}
