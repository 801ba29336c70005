/*
 * The data of a GetUsersByUuid answer: one User under the "user" key. Unknown keys are skipped,
 * and a null user is left out when the object is written.
 */
package co.midalor.sdk.system.net.action.v2.users.pojo;

import co.midalor.sdk.internal.dao.User;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Answer data holding one user: <code>{"user": {...}}</code>.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContainerForUserEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the answer has no "user" key.
     */
    private User user;

    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }
}
