/*
 * Passed to DialogListener.onError with the failing page's description, error code and URL.
 */
package co.midalor.sdk.login.twitter;

/**
 * The sign-in page of the web dialog could not be loaded.
 */
public class DialogError extends Exception {

    public DialogError(String message) {
        super(message);
    }
}
