/*
 * Represents a contact that is either backed by a Rave user or known only by third-party ids,
 * which are kept per provider type in a mutable map. The public constructor builds a contact with
 * one provider and no user. Subclasses use the protected constructor and fill the fields
 * themselves.
 */
package co.midalor.sdk.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A contact: a Rave user, or an account of a third party (keyed by the provider's name, e.g.
 * "Facebook", "Google+") that the user knows.
 */
public class RaveContact {

    /**
     * Keys are provider types, so a contact holds at most one id per provider.
     */
    protected final Map<String, String> externalIds = new HashMap<String, String>();
    protected String displayName;
    protected RaveUser user;

    protected RaveContact() {
    }

    /** A third-party contact: its id under the provider type, and its name. */
    public RaveContact(String type, String externalId, String displayName) {
        externalIds.put(type, externalId);
        this.displayName = displayName;
    }

    /** The contact's ids by provider type. */
    public Map<String, String> getExternalIds() {
        // Returns the live map, so changes a caller makes show up in this contact.
        return externalIds;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The Rave user behind the contact; null for a contact known only to a third party. */
    public RaveUser getUser() {
        return user;
    }
}
