/*
 * Adapts an untyped response to ForgotPasswordListener by casting it to ForgotPasswordResponse and
 * passing it, with any timeout, to onResponse.
 */
package co.midalor.bigfishscenepack.susi.listener;

import co.midalor.bigfishscenepack.susi.model.ForgotPasswordResponse;

import java.net.SocketTimeoutException;

public final class ForgotPasswordListener$_CC {
    public static void $default$onResponse(ForgotPasswordListener _this, Object response, SocketTimeoutException exception) {
        _this.onResponse((ForgotPasswordResponse) response, exception);
    }
}
