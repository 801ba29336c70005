/*
 * Each validate call builds a Validation. It either uses the cached game token at once, or it
 * registers for the token-available notification and arms a main-thread timeout. Token and error
 * both pass through the synchronized endWait, which lets only the first of them continue. With a
 * token, the code is POSTed as JSON to the service URL, and Volley's success or error callback
 * tells the listener.
 */
package com.telvator.bfglib.promocode.core;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgGameTokenManager.bfgGameTokenManager;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgnetworking.MockableStringRequest;
import com.telvator.bfglib.bfgnetworking.bfgVolley;
import com.telvator.bfglib.bfgutils.bfgAssert;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.promocode.internal.GameTokenReceiver;
import com.telvator.bfglib.promocode.internal.TimeoutGameTokenRunnable;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Promo code validation: sends a code with the game token to the promo code service and reports
 * the service's answer to a Listener. While the game has no token, it waits for one, up to
 * GAME_TOKEN_TIMEOUT_MS, then fails with the timeout.
 */
public class PromoCode {
    private static final String TAG = PromoCode.class.getSimpleName();

    /**
     * A bfgSettings value under this name replaces the default URL; the {GAME_TOKEN} placeholder
     * in whichever URL is used receives the token.
     */
    private static final String SETTINGS_PROMO_CODE_SERVICE_URL = "bfg_promo_code_service_url";
    private static final String DEFAULT_PROMO_CODE_SERVICE_URL = "https://api.publisher.example/promocode/v1/gametoken/{GAME_TOKEN}/validate";
    private static final long GAME_TOKEN_TIMEOUT_MS = 30000;

    /** Receives the server's answer to a promo code validation. */
    public interface Listener {
        void onValidateFailure(String result);

        void onValidateSuccess(String result);
    }

    /**
     * Validates the code; the listener hears once, on the main thread: the service's answer on
     * success, else the error.
     */
    public static void validate(String promoCode, Listener listener) {
        // A null argument is logged and the listener is never called. Because || stops at the
        // first null, a null promo code keeps a null listener out of the log.
        if (bfgAssert.nullParameter(promoCode, "promoCode") || bfgAssert.nullParameter(listener, "listener")) {
            return;
        }
        // Every call gets its own Validation, so concurrent validations share no wait state.
        new Validation(promoCode, listener).start();
    }

    /** Public because NSNotificationCenter calls gameTokenAvailable by reflection. */
    public static class Validation implements GameTokenReceiver {
        private final String mPromoCode;
        private final Listener mListener;
        /**
         * Bound to the main Looper, so the timeout runs on the main thread whatever thread started
         * the validation.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final Runnable mTimeout = new TimeoutGameTokenRunnable(this);
        /**
         * Set by the first endWait call and never cleared; read and written only inside the
         * synchronized endWait.
         */
        private boolean mWaitEnded;

        private Validation(String promoCode, Listener listener) {
            mPromoCode = promoCode;
            mListener = listener;
        }

        void start() {
            String gameToken = bfgGameTokenManager.getCachedToken();
            if (gameToken != null) {
                // A cached token skips the wait entirely: no observer and no timeout are
                // registered.
                onGameTokenReceived(gameToken);
            } else {
                // The method name string must match gameTokenAvailable exactly, since the
                // notification center finds the method by that name.
                NSNotificationCenter.defaultCenter().addObserver(this, "gameTokenAvailable", bfgGameTokenManager.BFGGAMETOKENMANAGER_TOKEN_AVAILABLE_NOTIFICATION, null);
                mHandler.postDelayed(mTimeout, GAME_TOKEN_TIMEOUT_MS);
            }
        }

        public void gameTokenAvailable(NSNotification notification) {
            // The token is read from the manager's cache rather than from the notification itself.
            onGameTokenReceived(bfgGameTokenManager.getCachedToken());
        }

        /**
         * Returns true only to its first caller. For example, a token at 10 s wins and the 30 s
         * timeout is cancelled; if the timeout wins instead, a later token gets false and is
         * dropped.
         */
        private synchronized boolean endWait() {
            boolean first = !mWaitEnded;
            mWaitEnded = true;
            NSNotificationCenter.defaultCenter().removeObserver(this);
            mHandler.removeCallbacks(mTimeout);
            return first;
        }

        @Override
        public void onGameTokenReceived(String gameToken) {
            if (!endWait()) {
                return;
            }
            String url = bfgSettings.getString(SETTINGS_PROMO_CODE_SERVICE_URL, DEFAULT_PROMO_CODE_SERVICE_URL).replace("{GAME_TOKEN}", gameToken);
            Request<String> request = new MockableStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    mListener.onValidateSuccess(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The service explains a refusal in its body; without one, the error says it.
                    String reason = error.networkResponse != null && error.networkResponse.data != null
                            ? new String(error.networkResponse.data, StandardCharsets.UTF_8) : String.valueOf(error);
                    bfgLog.d(TAG, "Promo code not validated: " + reason);
                    mListener.onValidateFailure(reason);
                }
            }) {
                @Override
                public byte[] getBody() {
                    // The body is a one-field JSON object; code SPRING gives
                    // {"promoCode":"SPRING"}, and Gson escapes any quotes in the code.
                    JsonObject body = new JsonObject();
                    body.addProperty("promoCode", mPromoCode);
                    return body.toString().getBytes(StandardCharsets.UTF_8);
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            // Caching is off, so every validation reaches the service instead of reusing an
            // earlier answer.
            request.setShouldCache(false);
            bfgVolley.getInstance().addToRequestQueue(request);
        }

        @Override
        public void onError(Exception exception) {
            if (endWait()) {
                // Only the first end of the wait reports, and the message is null when the
                // exception carries none.
                mListener.onValidateFailure(exception.getMessage());
            }
        }
    }
}
