/*
 * Maps the users key to the full contact list and the lists key to a nested Lists object, whose
 * popular and recent fields each hold a list of Contact. Unknown keys are skipped on read at both
 * levels. Only the outer class leaves out null fields when written. Lists has no such setting, so
 * under Jackson's default a null popular or recent list is written as null.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Answer data of GetContacts: the contacts, and the popular and recent ones.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ContainerForGetContactsResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Contact> users;
    /**
     * Null when the answer has no lists key, so a caller must check it before reading popular or
     * recent.
     */
    private Lists lists;

    @JsonProperty("users")
    public List<Contact> getUsers() {
        return users;
    }

    @JsonProperty("users")
    public void setUsers(List<Contact> users) {
        this.users = users;
    }

    @JsonProperty("lists")
    public Lists getLists() {
        return lists;
    }

    @JsonProperty("lists")
    public void setLists(Lists lists) {
        this.lists = lists;
    }

    /** The popular and recent contacts. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Lists implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<Contact> popular;
        private List<Contact> recent;

        @JsonProperty("popular")
        public List<Contact> getPopular() {
            return popular;
        }

        @JsonProperty("popular")
        public void setPopular(List<Contact> popular) {
            this.popular = popular;
        }

        @JsonProperty("recent")
        public List<Contact> getRecent() {
            return recent;
        }

        @JsonProperty("recent")
        public void setRecent(List<Contact> recent) {
            this.recent = recent;
        }
    }
}
