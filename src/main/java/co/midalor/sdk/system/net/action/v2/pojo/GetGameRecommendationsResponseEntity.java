/*
 * Typed answer of GetGameRecommendations, with a shortcut that reaches the list of recommended
 * applications inside its data.
 */
package co.midalor.sdk.system.net.action.v2.pojo;

import co.midalor.sdk.internal.dao.Application;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerGetMeGameRecommendationsResponseEntity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Answer of GetGameRecommendations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetGameRecommendationsResponseEntity extends BaseResponseEntity<ContainerGetMeGameRecommendationsResponseEntity> {

    private static final long serialVersionUID = 1L;

    /** The recommended applications, or null without data. */
    @JsonIgnore
    public List<Application> getApplications() {
        // The @JsonIgnore above keeps this shortcut from being written out as an "applications"
        // key.
        return getData() == null ? null : getData().getApplications();
    }
}
