/*
 * Maps the JSON keys activities and current_time onto a list of Activity entries and a Date.
 * Unknown keys are skipped on read, and null fields are left out on write. Either field stays null
 * when its key is absent from the answer.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.Activity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Answer data of GetActivities: the entries and the server time.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContainerForGetActivitiesByQueryResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Activity> activities;
    /**
     * The server time read from current_time; how the JSON value becomes a Date is left to the
     * Jackson mapper's settings.
     */
    private Date currentTime;

    @JsonProperty("activities")
    public List<Activity> getActivities() {
        return activities;
    }

    @JsonProperty("activities")
    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }

    @JsonProperty("current_time")
    public Date getCurrentTime() {
        return currentTime;
    }

    @JsonProperty("current_time")
    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }
}
