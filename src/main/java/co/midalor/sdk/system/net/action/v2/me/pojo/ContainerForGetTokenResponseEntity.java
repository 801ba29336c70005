/*
 * Maps the single token key of the answer to a String; unknown keys are skipped on read, and the
 * token is left out on write while it is null.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Answer data of GetUserToken.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContainerForGetTokenResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null when the answer carries no token key.
     */
    private String token;

    @JsonProperty("token")
    public String getToken() {
        return token;
    }

    @JsonProperty("token")
    public void setToken(String token) {
        this.token = token;
    }
}
