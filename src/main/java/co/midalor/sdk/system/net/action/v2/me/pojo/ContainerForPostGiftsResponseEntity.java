/*
 * Maps the gifts key to a list of Gift entries, the same shape as
 * ContainerForGetGiftsResponseEntity. Unknown keys are skipped on read, and a null list is left
 * out on write.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.Gift;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Answer data of posting gifts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContainerForPostGiftsResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Gift> gifts;

    @JsonProperty("gifts")
    public List<Gift> getGifts() {
        return gifts;
    }

    @JsonProperty("gifts")
    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }
}
