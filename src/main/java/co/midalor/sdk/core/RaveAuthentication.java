/*
 * Static shortcut that passes connect-state queries to MidaLor.authenticationManager, which is
 * read at each call.
 */
package co.midalor.sdk.core;

import co.midalor.sdk.MidaLor;

/** Static shortcuts to MidaLor.authenticationManager. */
public final class RaveAuthentication {

    private RaveAuthentication() {
    }

    public static void fetchConnectStateOf(String keyName, RaveAuthenticationManager.RaveConnectStateListener listener) {
        MidaLor.authenticationManager.fetchConnectStateOf(keyName, listener);
    }
}
