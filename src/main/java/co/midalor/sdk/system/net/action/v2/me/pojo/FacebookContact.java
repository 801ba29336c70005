/*
 * Maps one Facebook friend entry between the snake_case JSON keys fb_uid, display_name and
 * picture_url and three string fields. Keys missing from the JSON leave their fields null.
 * NON_NULL inclusion then leaves those fields out again when the object is written.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A Facebook friend of the current user who is not (yet) a contact.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FacebookContact implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fbUid;
    private String displayName;
    private String pictureUrl;

    /**
     * Getter and setter carry the same name so the JSON key matches in both directions; renaming
     * only one side would break a write-then-read round trip.
     */
    @JsonProperty("fb_uid")
    public String getFbUid() {
        return fbUid;
    }

    @JsonProperty("fb_uid")
    public void setFbUid(String fbUid) {
        this.fbUid = fbUid;
    }

    @JsonProperty("display_name")
    public String getDisplayName() {
        return displayName;
    }

    @JsonProperty("display_name")
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @JsonProperty("picture_url")
    public String getPictureUrl() {
        return pictureUrl;
    }

    @JsonProperty("picture_url")
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
