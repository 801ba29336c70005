/*
 * A read-mostly view of a user: ids, names, e-mail, picture and provider ids, with setters only
 * for display name and e-mail, plus a guest flag and an account state.
 */
package co.midalor.sdk.core;

/** A Rave user as the public API shows it. */
public interface RaveUser {

    enum RaveUserState {
        NONE,
        ANONYMOUS,
        PERSONALIZED,
        AUTHENTICATED
    }

    String getRaveId();

    String getUsername();

    String getDisplayName();

    void setDisplayName(String displayName);

    String getEmail();

    void setEmail(String email);

    String getPictureURL();

    String getThirdPartyId();

    String getFacebookId();

    String getGooglePlusId();

    boolean isGuest();

    RaveUserState getAccountState();
}
