/*
 * Builds the body from a message plus optional facebook and twitter entities, each under its own
 * key. With NON_NULL inclusion only the fields that were set appear, so setting one entity sends
 * it alone and setting both sends both.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of a message posted to Facebook or Twitter, with the token to post it with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PostMessageRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null message is left out of the JSON altogether, while an empty string is still written.
     */
    private String message;
    /**
     * Nested as whatever FacebookEntity serializes to.
     */
    private FacebookEntity facebook;
    private TwitterEntity twitter;

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("facebook")
    public FacebookEntity getFacebook() {
        return facebook;
    }

    @JsonProperty("facebook")
    public void setFacebook(FacebookEntity facebook) {
        this.facebook = facebook;
    }

    @JsonProperty("twitter")
    public TwitterEntity getTwitter() {
        return twitter;
    }

    @JsonProperty("twitter")
    public void setTwitter(TwitterEntity twitter) {
        this.twitter = twitter;
    }
}
