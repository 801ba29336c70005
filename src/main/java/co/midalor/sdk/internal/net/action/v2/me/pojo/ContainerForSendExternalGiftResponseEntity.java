/*
 * Jackson maps the snake_case keys facebook_uids and gplus_uids onto the two lists through the
 * annotated accessors. Unknown keys in the answer are ignored, and null lists are left out when
 * the object is written.
 */
package co.midalor.sdk.internal.net.action.v2.me.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Answer data of SendGiftExternal: the external ids the gift went to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContainerForSendExternalGiftResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A list is null, not empty, when the answer lacks its key.
     */
    public List<String> facebook_uids;
    public List<String> gplus_uids;

    @JsonProperty("facebook_uids")
    public List<String> getFacebookUids() {
        return facebook_uids;
    }

    @JsonProperty("facebook_uids")
    public void setFacebookUids(List<String> facebookUids) {
        this.facebook_uids = facebookUids;
    }

    @JsonProperty("gplus_uids")
    public List<String> getGplusUids() {
        return gplus_uids;
    }

    @JsonProperty("gplus_uids")
    public void setGplusUids(List<String> gplusUids) {
        this.gplus_uids = gplusUids;
    }
}
