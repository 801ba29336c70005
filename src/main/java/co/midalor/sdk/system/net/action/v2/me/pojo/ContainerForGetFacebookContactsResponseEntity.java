/*
 * Maps the users key of the answer to a list of FacebookContact. Unknown keys are skipped on read,
 * and a null list is left out on write. The list stays null rather than empty when the key is
 * absent.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Answer data of GetFacebookContacts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContainerForGetFacebookContactsResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<FacebookContact> users;

    @JsonProperty("users")
    public List<FacebookContact> getUsers() {
        return users;
    }

    @JsonProperty("users")
    public void setUsers(List<FacebookContact> users) {
        this.users = users;
    }
}
