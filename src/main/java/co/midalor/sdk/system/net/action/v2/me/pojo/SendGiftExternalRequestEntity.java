/*
 * Holds a gift type key and two uid lists, one written as facebook_uids and one as gplus_uids.
 * Null fields are omitted, so a caller can fill just one list and the other key does not appear.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of SendGiftExternal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SendGiftExternalRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String giftTypeKey;
    /**
     * Both lists are stored by reference, so a list changed after construction is sent in its
     * changed form. An empty list is written as [], while null drops the key.
     */
    private List<String> facebookUids;
    private List<String> gplusUids;

    /**
     * Jackson calls this constructor when reading, because the three-argument one has no creator
     * annotation; setters then fill the fields.
     */
    public SendGiftExternalRequestEntity() {
    }

    public SendGiftExternalRequestEntity(String giftTypeKey, List<String> facebookUids, List<String> gplusUids) {
        this.giftTypeKey = giftTypeKey;
        this.facebookUids = facebookUids;
        this.gplusUids = gplusUids;
    }

    @JsonProperty("gift_type_key")
    public String getGiftTypeKey() {
        return giftTypeKey;
    }

    @JsonProperty("gift_type_key")
    public void setGiftTypeKey(String giftTypeKey) {
        this.giftTypeKey = giftTypeKey;
    }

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
