/*
 * Data binds to ContainerGetMeGameRecommendationsResponseEntity, so the answer's data object must
 * match that class. Unknown top-level fields are ignored rather than causing a failure.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of the action GetMeGameRecommendations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMeGameRecommendationsResponseEntity extends BaseResponseEntity<ContainerGetMeGameRecommendationsResponseEntity> {

    private static final long serialVersionUID = 1L;
}
