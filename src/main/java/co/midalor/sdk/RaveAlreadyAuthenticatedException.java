/*
 * Carries a fixed message and error code 0 through RaveException's message-only constructor.
 */
package co.midalor.sdk;

/** Thrown when a login or sign-up is started while a user is already authenticated. */
public class RaveAlreadyAuthenticatedException extends RaveException {

    public RaveAlreadyAuthenticatedException() {
        super("User is already authenticated");
    }
}
