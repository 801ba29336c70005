/*
 * Caches an access token in private shared preferences and passes it to an AccessTokenListener,
 * asking the SDK's me manager for a new one when the cached token is stale. fetchAccessToken reads
 * the stored token and expiry and, if they are usable, calls the listener at once. Otherwise it
 * installs a callback adapter on the me manager and then requests a token. The adapter stores a
 * newly received token with a fresh expiry before notifying the listener, and on error it passes a
 * RaveException instead. clearCache empties the same preferences file, so the next fetch always
 * requests a new token.
 */
package co.midalor.sdk.system;

import android.content.Context;
import android.content.SharedPreferences;

import co.midalor.sdk.RaveException;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.core.AccessTokenListener;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForGetTokenResponseEntity;
import co.midalor.util.logger.RaveLog;

public class RaveAccessTokenManager
{
    private static final long DAY_MS = 1000 * 60 * 60 * 24;
    /**
     * Expiry given to a newly received token is 7 × 86,400,000 = 604,800,000 ms. Because
     * fetchAccessToken reuses a token only while at least a day remains, a fresh token is reused
     * for about six days.
     */
    private static final long ACCESS_TOKEN_VALIDITY_PERIOD = 7 * DAY_MS;

    private static final String TAG = "RaveAccessTokenManager";

    /**
     * The preferences file name and the key prefix both come from TAG, so changing TAG leaves
     * tokens already stored under the old name unread.
     */
    private static final String SHARED_PREFS_KEY = TAG;
    private static final String SHARED_PREFS_KEY_ACCESS_TOKEN_EXPIRE = SHARED_PREFS_KEY + ".AccessTokenExpire";
    private static final String SHARED_PREFS_KEY_ACCESS_TOKEN = SHARED_PREFS_KEY + ".AccessToken";

    /** Receives whether the cached access token is still valid, and until when. */
    public interface RaveAccessTokenValidationListener
    {
        void onComplete(boolean valid, java.util.Date expiry, RaveException exception);
    }

    public static void clearCache(Context context)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFS_KEY, 0);
        // commit writes synchronously. Afterwards the expiry reads as 0 and the token as null.
        sharedPrefs.edit()
            .clear()
            .commit();
    }

    public static void fetchAccessToken(final Context context, final AccessTokenListener listener)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFS_KEY, 0);

        // A missing expiry defaults to 0, which makes expireTime - now negative, so an absent
        // entry always leads to a new request.
        long expireTime = sharedPrefs.getLong(SHARED_PREFS_KEY_ACCESS_TOKEN_EXPIRE, 0);
        String accessToken = sharedPrefs.getString(SHARED_PREFS_KEY_ACCESS_TOKEN, null);

        long now = System.currentTimeMillis();

        // If we've got a cached accessToken and it's valid for at least another 24 hours, return it
        if (accessToken != null && (expireTime - now) >= DAY_MS)
        {
            RaveLog.d(TAG, "Returning existing token");

            // The listener may be null. Anything it throws is logged and not rethrown to the
            // caller of fetchAccessToken.
            if (listener != null)
            try
            {
                listener.onComplete(accessToken, null);
            }
            catch (Throwable t)
            {
                RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
            }
        }
        else
        {
            RaveLog.d(TAG, "Getting new token");
            // The callback is set before getUserToken, so the adapter is in place when the result
            // or error is published.
            MidaLor.getManager().getMeManager().setOperationCallback(createAccessTokenListenerCallbackAdapter(context, listener));
            MidaLor.getManager().getMeManager().getUserToken();
        }
    }

    /**
     * Bridges the operation-callback interface to the AccessTokenListener, with the context kept
     * for writing the new token to preferences.
     */
    private static IOperationManager.IOperationCallback createAccessTokenListenerCallbackAdapter(final Context context, final AccessTokenListener listener)
    {
        return new IOperationManager.IOperationCallback()
        {
            /** {@inheritDoc} */
            @Override
            public void publishResult(int operationID, Object result)
            {
                if (listener == null) return;

                // Only a token response entity is handled. Any other result type leaves the cache
                // unchanged and the listener is not called.
                if (result instanceof ContainerForGetTokenResponseEntity)
                {
                    String newAccessToken = ((ContainerForGetTokenResponseEntity)result).getToken();

                    SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFS_KEY, 0);
                    // Expiry is measured from the time the response is received, not from any
                    // value in the response.
                    sharedPrefs.edit()
                        .putLong(SHARED_PREFS_KEY_ACCESS_TOKEN_EXPIRE, System.currentTimeMillis() + ACCESS_TOKEN_VALIDITY_PERIOD)
                        .putString(SHARED_PREFS_KEY_ACCESS_TOKEN, newAccessToken)
                        .commit();

                    try
                    {
                        listener.onComplete(newAccessToken, null);
                    }
                    catch (Throwable t)
                    {
                        RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
                    }
                }
            }

            /** {@inheritDoc} */
            @Override
            public void error(int operationID, String error)
            {
                // The operation ID and error text are wrapped in a RaveException and passed along
                // with a null token.
                if (listener != null)
                {
                    try
                    {
                        listener.onComplete(null, RaveException.exception(operationID, error));
                    }
                    catch (Throwable t)
                    {
                        RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
                    }
                }
            }
        };
    }
}
