/*
 * Builds the PostContacts body from independent optional fields, each setter filling one JSON key.
 * NON_NULL inclusion drops every field left null, so only what the caller set is sent. The code
 * enforces no combination: all of uuids, usernames and emails can be sent together, or none at
 * all.
 */
package co.midalor.sdk.system.net.action.v2.me.pojo;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of PostContacts: the source and the contacts, as ids, user names or e-mails, or the token to read them with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PostContactsRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String source;
    /**
     * Written as "app_uuid" while the Java name is camelCase, so the getter and setter annotations
     * must change together.
     */
    private String appUuid;
    /**
     * The facebook and gplus fields are nested under their own keys as whatever FacebookEntity and
     * GplusEntity serialize to.
     */
    private FacebookEntity facebook;
    private GplusEntity gplus;
    /**
     * An empty list is still non-null, so it is sent as []. A null list omits the key entirely.
     */
    private List<String> uuids;
    private List<String> usernames;
    private List<String> emails;

    @JsonProperty("source")
    public String getSource() {
        return source;
    }

    @JsonProperty("source")
    public void setSource(String source) {
        this.source = source;
    }

    @JsonProperty("app_uuid")
    public String getAppUuid() {
        return appUuid;
    }

    @JsonProperty("app_uuid")
    public void setAppUuid(String appUuid) {
        this.appUuid = appUuid;
    }

    @JsonProperty("facebook")
    public FacebookEntity getFacebook() {
        return facebook;
    }

    @JsonProperty("facebook")
    public void setFacebook(FacebookEntity facebook) {
        this.facebook = facebook;
    }

    @JsonProperty("gplus")
    public GplusEntity getGplus() {
        return gplus;
    }

    @JsonProperty("gplus")
    public void setGplus(GplusEntity gplus) {
        this.gplus = gplus;
    }

    @JsonProperty("uuids")
    public List<String> getUuids() {
        return uuids;
    }

    @JsonProperty("uuids")
    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

    @JsonProperty("usernames")
    public List<String> getUsernames() {
        return usernames;
    }

    @JsonProperty("usernames")
    public void setUsernames(List<String> usernames) {
        this.usernames = usernames;
    }

    @JsonProperty("emails")
    public List<String> getEmails() {
        return emails;
    }

    @JsonProperty("emails")
    public void setEmails(List<String> emails) {
        this.emails = emails;
    }
}
