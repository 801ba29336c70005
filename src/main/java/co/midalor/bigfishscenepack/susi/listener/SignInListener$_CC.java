/*
 * Casts an untyped response to SignInResponse and hands it, with the timeout exception, to
 * SignInListener's onResponse.
 */
package co.midalor.bigfishscenepack.susi.listener;

import co.midalor.bigfishscenepack.susi.model.SignInResponse;

import java.net.SocketTimeoutException;

public final class SignInListener$_CC {
    public static void $default$onResponse(SignInListener _this, Object response, SocketTimeoutException exception) {
        _this.onResponse((SignInResponse) response, exception);
    }
}
