/*
 * Forwards an Object response and its SocketTimeoutException to
 * NewsletterSubscriptionListener.onResponse after casting it to NewsletterSubscriptionResponse;
 * any other response type throws ClassCastException.
 */
package co.midalor.bigfishscenepack.susi.listener;

import co.midalor.bigfishscenepack.susi.model.NewsletterSubscriptionResponse;

import java.net.SocketTimeoutException;

public final class NewsletterSubscriptionListener$_CC {
    public static void $default$onResponse(NewsletterSubscriptionListener _this, final Object response, final SocketTimeoutException exception) {
        _this.onResponse((NewsletterSubscriptionResponse) response, exception);
    }
}
