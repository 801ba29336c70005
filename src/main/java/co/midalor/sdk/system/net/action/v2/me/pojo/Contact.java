/*
 * Holds one contact as a User under the JSON key user. Unknown keys are skipped when an answer is
 * read, and a null user is left out when the object is written.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.internal.dao.User;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A contact of the current user, as the contacts answers list it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Contact implements Serializable {

    /**
     * Changing this value makes Contact objects serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public User user;

    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }

    /** The contact as a user; also read directly. */
}
