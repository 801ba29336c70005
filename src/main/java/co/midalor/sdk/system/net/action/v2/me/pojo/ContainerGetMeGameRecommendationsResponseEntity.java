/*
 * Maps the applications key of the answer to a list of Application entries. Unknown keys are
 * skipped on read, and a null list is left out on write. The list stays null rather than empty
 * when the key is absent.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.Application;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Answer data of the game recommendations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContainerGetMeGameRecommendationsResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Application> applications;

    @JsonProperty("applications")
    public List<Application> getApplications() {
        return applications;
    }

    @JsonProperty("applications")
    public void setApplications(List<Application> applications) {
        this.applications = applications;
    }
}
