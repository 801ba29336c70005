// Stand-in for Facebook Android SDK (3.x API): the user canceled a login or dialog.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
