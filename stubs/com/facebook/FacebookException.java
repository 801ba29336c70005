// Stand-in for Facebook Android SDK (both APIs): its unchecked error type. Unchecked, as the project code catches it.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException() {
    }

    public FacebookException(String message) {
        super(message);
    }
}
