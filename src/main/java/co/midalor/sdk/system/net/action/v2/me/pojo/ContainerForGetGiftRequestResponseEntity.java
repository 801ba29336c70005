/*
 * Maps the requests key of the answer to a list of GiftRequest entries. Unknown keys are skipped
 * on read, and a null list is left out on write. The field stays null when the key is absent, so a
 * missing key is not the same as an empty list.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.GiftRequest;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Answer data of GetGiftRequests.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContainerForGetGiftRequestResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<GiftRequest> requests;

    @JsonProperty("requests")
    public List<GiftRequest> getRequests() {
        return requests;
    }

    @JsonProperty("requests")
    public void setRequests(List<GiftRequest> requests) {
        this.requests = requests;
    }
}
