/*
 * The data of the CheckUser and GetUsersByField answers: a list of User objects under the "users"
 * key. Unknown keys are skipped, and a null list is left out when written.
 */
package co.midalor.sdk.system.net.action.v2.users.pojo;

import co.midalor.sdk.internal.dao.User;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Answer data holding a list of users: <code>{"users": [...]}</code>.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContainerForUsersListEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null, not empty, when the answer has no "users" key.
     */
    private List<User> users;

    @JsonProperty("users")
    public List<User> getUsers() {
        return users;
    }

    @JsonProperty("users")
    public void setUsers(List<User> users) {
        this.users = users;
    }
}
