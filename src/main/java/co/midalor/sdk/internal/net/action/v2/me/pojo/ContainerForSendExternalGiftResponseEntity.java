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

    private List<String> facebookUids;
    private List<String> gplusUids;

    @JsonProperty("facebook_uids")
    public List<String> getFacebookUids() {
        return facebookUids;
    }

    @JsonProperty("facebook_uids")
    public void setFacebookUids(List<String> facebookUids) {
        this.facebookUids = facebookUids;
    }

    @JsonProperty("gplus_uids")
    public List<String> getGplusUids() {
        return gplusUids;
    }

    @JsonProperty("gplus_uids")
    public void setGplusUids(List<String> gplusUids) {
        this.gplusUids = gplusUids;
    }
}
