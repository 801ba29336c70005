/*
 * Built only through byEmail, since the constructor is private; the e-mail is kept as given, null
 * included.
 */
package co.midalor.sdk.core;

/** Names a user to look up (RaveUsersManager.fetchUser) by one of its attributes. */
public class RaveUserReference {

    private final String email;

    private RaveUserReference(String email) {
        this.email = email;
    }

    public static RaveUserReference byEmail(String email) {
        return new RaveUserReference(email);
    }

    public String getEmail() {
        return email;
    }
}
