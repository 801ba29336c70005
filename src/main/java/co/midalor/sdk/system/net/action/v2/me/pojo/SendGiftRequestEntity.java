/*
 * Request body of SendGift, written by Jackson under the keys "app_uuid", "gift_type_key" and
 * "users". With NON_NULL, unset fields are left out of the body, and unknown keys are ignored when
 * it is read back. Jackson builds it through the no-argument constructor and the setters; the
 * three-argument constructor is for callers.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of SendGift.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SendGiftRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appUuid;
    private String giftTypeKey;
    private List<String> users;

    public SendGiftRequestEntity() {
    }

    /**
     * Stores the given list itself, so changes the caller makes to it later show up in the body
     * that is written.
     */
    public SendGiftRequestEntity(String appUuid, String giftTypeKey, List<String> users) {
        this.appUuid = appUuid;
        this.giftTypeKey = giftTypeKey;
        this.users = users;
    }

    @JsonProperty("app_uuid")
    public String getAppUuid() {
        return appUuid;
    }

    @JsonProperty("app_uuid")
    public void setAppUuid(String appUuid) {
        this.appUuid = appUuid;
    }

    @JsonProperty("gift_type_key")
    public String getGiftTypeKey() {
        return giftTypeKey;
    }

    @JsonProperty("gift_type_key")
    public void setGiftTypeKey(String giftTypeKey) {
        this.giftTypeKey = giftTypeKey;
    }

    /**
     * Under NON_NULL, a null list drops the "users" key from the body instead of sending it as
     * null.
     */
    @JsonProperty("users")
    public List<String> getUsers() {
        return users;
    }

    @JsonProperty("users")
    public void setUsers(List<String> users) {
        this.users = users;
    }
}
