/*
 * Notifies a listener of changes to the login status, passing an exception along with the new
 * status.
 */
package co.midalor.sdk.login;

import co.midalor.sdk.RaveException;

public interface RaveLoginStatusListener {

    enum RaveLoginStatus {
        LOGGED_IN,
        LOGGED_OUT,
        ERROR
    }

    void onLoginStatusChanged(RaveLoginStatus status, RaveException exception);
}
