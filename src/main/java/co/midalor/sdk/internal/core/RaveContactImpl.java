/*
 * Builds contacts from four sources: a connect plugin's person or a Facebook contact through the
 * superclass constructor, a cached Contact by copying its User's name, picture and Facebook and
 * Google+ ids into the fields of RaveContact, and a phone book entry through fromPhoneBook. Only
 * the picture URL is held here.
 */
package co.midalor.sdk.internal.core;

import co.midalor.sdk.Constants;
import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.system.net.action.v2.me.pojo.Contact;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookContact;

/**
 * A contact: a rave user from the contacts cache, a Facebook friend, a connect plugin's person or
 * a phone book entry. The external ids are keyed by the plugin's key name.
 */
public class RaveContactImpl extends RaveContact {

    private static final String PHONE_BOOK = "Phonebook";

    private String pictureUrl;

    /** A person of a connect plugin: the plugin's key name, the person's id there, name and picture. */
    public RaveContactImpl(String pluginKeyName, String externalId, String displayName, String pictureUrl) {
        super(pluginKeyName, externalId, displayName);
        this.pictureUrl = pictureUrl;
    }

    /**
     * Skips the three-argument superclass constructor and fills the inherited user, displayName
     * and externalIds directly; a contact without a user throws NullPointerException at the first
     * getter.
     */
    public RaveContactImpl(Contact contact) {
        User user = contact.getUser();
        this.user = new RaveUserImpl(user);
        this.displayName = user.getDisplayName();
        this.pictureUrl = user.getPImageUrl();
        // Only the ids that are set are added, so externalIds ends up with zero to two entries.
        if (user.getFbUid() != null) {
            externalIds.put(Constants.SOCIAL_PROVIDER_FACEBOOK, user.getFbUid());
        }
        if (user.getGplusUid() != null) {
            externalIds.put(Constants.SOCIAL_PROVIDER_GPLUS, user.getGplusUid());
        }
    }

    public RaveContactImpl(FacebookContact contact) {
        super(Constants.SOCIAL_PROVIDER_FACEBOOK, contact.getFbUid(), contact.getDisplayName());
        this.pictureUrl = contact.getPictureUrl();
    }

    /** A phone book entry, known by its e-mail address. */
    public static RaveContactImpl fromPhoneBook(String name, String lastName, String displayName, String email) {
        // An explicit display name wins; otherwise first and last name are joined with a space
        // only when both exist, e.g. ("Jo", null) gives "Jo", (null, "Doe") gives "Doe" and (null,
        // null) gives "".
        String shown = displayName != null ? displayName
                : (name == null ? "" : name) + (lastName == null ? "" : (name == null ? "" : " ") + lastName);
        // The e-mail becomes the external id under the "Phonebook" key, with no picture.
        return new RaveContactImpl(PHONE_BOOK, email, shown, null);
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
