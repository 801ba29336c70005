/*
 * Pairs the twitter and user keys of the answer into a TwitterEntity and a User. Unknown keys are
 * skipped on read, and null fields are left out on write, so an answer with only one of the keys
 * still maps and leaves the other null. ContainerForPostTwitterResponseEntity has the same shape.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.User;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Answer data of the current user with the twitter account connected to it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContainerForMeTwitterEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private TwitterEntity twitter;
    private User user;

    @JsonProperty("twitter")
    public TwitterEntity getTwitter() {
        return twitter;
    }

    @JsonProperty("twitter")
    public void setTwitter(TwitterEntity twitter) {
        this.twitter = twitter;
    }

    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }
}
