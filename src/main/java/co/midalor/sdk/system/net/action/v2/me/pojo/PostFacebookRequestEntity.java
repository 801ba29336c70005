/*
 * Wraps a FacebookEntity under "facebook" together with an optional "force" flag. Both are set
 * only through setters, and NON_NULL inclusion leaves out whichever one is still null.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of PostFacebook and PostFacebookToken: the Facebook account, and whether it replaces one already connected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PostFacebookRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private FacebookEntity facebook;
    /**
     * Boxed, so there are three states: null omits "force", while true and false are both written
     * out.
     */
    private Boolean force;

    @JsonProperty("facebook")
    public FacebookEntity getFacebook() {
        return facebook;
    }

    @JsonProperty("facebook")
    public void setFacebook(FacebookEntity facebook) {
        this.facebook = facebook;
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
