/*
 * Wraps twitter4j's exception, keeping its message and cause, for DialogListener.onTwitterError.
 */
package co.midalor.sdk.login.twitter;

/**
 * An error Twitter answered during sign-in (getting the request or the access token).
 */
public class TwitterError extends Exception {

    public TwitterError(String message, Throwable cause) {
        super(message, cause);
    }
}
