/*
 * Holds a TwitterEntity under "twitter" and an optional "force" flag, filled by the two-argument
 * constructor or by setters. NON_NULL inclusion drops whichever is null.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of PostTwitter.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PostTwitterRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private TwitterEntity twitter;
    /**
     * Boxed, so null omits "force" and only an explicit true or false is sent.
     */
    private Boolean force;

    /**
     * Jackson uses this constructor when reading, because the two-argument one has no creator
     * annotation.
     */
    public PostTwitterRequestEntity() {
    }

    public PostTwitterRequestEntity(TwitterEntity twitter, Boolean force) {
        this.twitter = twitter;
        this.force = force;
    }

    @JsonProperty("twitter")
    public TwitterEntity getTwitter() {
        return twitter;
    }

    @JsonProperty("twitter")
    public void setTwitter(TwitterEntity twitter) {
        this.twitter = twitter;
    }

    @JsonProperty("force")
    public Boolean getForce() {
        return force;
    }

    @JsonProperty("force")
    public void setForce(Boolean force) {
        this.force = force;
    }
}
