/*
 * Gives concrete plugins a base they extend, so a subclass mainly supplies its identity, tokens
 * and account id. Tokens are stored in the authentication manager's plugin persistence manager.
 * The friends sync choice and the last sync time are stored in a private SharedPreferences file,
 * under entries prefixed with the plugin's key name. checkReadiness keeps its outcome in
 * lastKnownReadiness until the next check or logOut. Activities are started through
 * RaveSceneContext with a one-shot listener that routes the matching result back to
 * onActivityResult. initialize must run before any preference method, because prefs() uses the
 * stored context.
 */
package co.midalor.sdk.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSceneContext;
import co.midalor.sdk.core.RaveAuthenticationManager;
import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.core.RaveContactsManager;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.internal.core.RaveCoreAuthentication;
import co.midalor.sdk.internal.core.auth.RavePluginPersistenceManager;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.ui.ProxyResultListener;
import co.midalor.util.logger.RaveLog;

import java.util.Date;
import java.util.List;

/**
 * What connect plugins share: their tokens kept by the plugin persistence manager, readiness (a
 * token whose account is the one connected to the user), the friends sync state and date kept
 * per plugin, and starting activities whose results come back to onActivityResult. A plugin
 * without a capability (contacts, share, post) answers that it has none.
 */
public abstract class RaveConnectPluginBase implements RaveConnectPlugin {

    private static final String TAG = "RaveConnectPluginBase";
    /**
     * All plugins share this one preferences file, and each entry is prefixed with getKeyName() so
     * plugins do not overwrite each other.
     */
    private static final String PREFS_NAME = "RaveConnectPlugins";

    /** Hears whether the token's account is the one connected to the current user. */
    public interface UIDMatchListener {
        void onCompletion(boolean matches, RaveException exception);
    }

    /**
     * Set by initialize, and the preference methods need it set before they run.
     */
    private Context context;
    /**
     * Holds the result of the last checkReadiness: false until a check completes, and set back to
     * false by logOut.
     */
    private boolean lastKnownReadiness;

    @Override
    public void initialize(Context context) {
        // The application context is kept rather than the passed one, so this long-lived reference
        // does not hold an activity.
        this.context = context.getApplicationContext();
    }

    protected Context getContext() {
        return context;
    }

    private static RavePluginPersistenceManager tokens() {
        // Casts the public authentication manager to its core type to reach the shared token
        // store, looking it up again on every call.
        return ((RaveCoreAuthentication) MidaLor.authenticationManager).getPluginPersistenceManager();
    }

    protected void cacheToken(String tokenKey, String token) {
        tokens().setToken(tokenKey, token);
    }

    protected String getCachedToken(String tokenKey) {
        return tokens().getToken(tokenKey);
    }

    /** Takes over a token the login manager kept under the same key (older storage). */
    protected void migrateV2TokenStorage(String tokenKey) {
        // Copies the old token only when the plugin store has none, so a token already there is
        // never overwritten; for example old "a" with new null caches "a", while old "a" with new
        // "b" leaves "b".
        String old = MidaLor.getManager().getLoginManager().getCachedToken(tokenKey);
        if (old != null && getCachedToken(tokenKey) == null) {
            cacheToken(tokenKey, old);
        }
    }

    @Override
    public String getCurrentToken() {
        // Uses the access type, and subclasses implement the typed overload.
        return getCurrentToken(RaveTokenType.ACCESS);
    }

    @Override
    public String getThirdPartySource() {
        return null;
    }

    @Override
    public void useTokenForRaveUpgrade(String token) {
        // Stores the token under the plugin's key name, so getCachedToken(getKeyName()) returns it
        // afterwards.
        cacheToken(getKeyName(), token);
    }

    @Override
    public boolean getLastKnownReadiness() {
        return lastKnownReadiness;
    }

    /** Ready: a token is there and its account is the one connected to the current user. */
    @Override
    public void checkReadiness(final RaveAuthenticationManager.RaveReadinessListener listener) {
        // With no token there is nothing to match, so readiness is false with no error and no
        // account check runs.
        if (getCurrentToken() == null) {
            lastKnownReadiness = false;
            listener.onComplete(false, null);
            return;
        }
        // A subclass may answer later, so readiness is stored inside the callback before the
        // listener is told, which keeps getLastKnownReadiness consistent with what the listener
        // saw.
        checkTokenUidMatchesRaveId((matches, exception) -> {
            // An exception forces not-ready even when matches is true.
            lastKnownReadiness = matches && exception == null;
            listener.onComplete(lastKnownReadiness, exception);
        });
    }

    /** By default the plugin's account id is compared with the one the current user is connected to. */
    protected void checkTokenUidMatchesRaveId(UIDMatchListener listener) {
        RaveUser user = MidaLor.getCurrentUser();
        String uid = getCurrentUid();
        // A user must be logged in, and then the check passes when the plugin reports no uid or
        // the uid equals the user's connected id; for example uid "42" with connected id "42"
        // gives true, a null uid gives true, and no current user gives false.
        listener.onCompletion(user != null && (uid == null || uid.equals(getConnectedId(user))), null);
    }

    @Override
    public boolean isServiceAvailable() {
        return true;
    }

    @Override
    public void logOut() {
        lastKnownReadiness = false;
    }

    @Override
    public boolean supportsExternalContacts() {
        return false;
    }

    @Override
    public void fetchExternalContacts(RaveContactsManager.RaveContactsListener listener) {
        // The missing capability is reported through the listener, with null contacts, instead of
        // being thrown.
        callSafely(TAG, listener, null, new RaveException(getDisplayName() + " has no contacts"));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public RaveFriendsSyncState getFriendsSyncState() {
        // An absent entry reads as DEFAULT, and the stored value is the constant's name, so
        // renaming enum constants changes how saved entries read back.
        return RaveFriendsSyncState.valueOf(prefs().getString(getKeyName() + ".friendsSync", RaveFriendsSyncState.DEFAULT.name()));
    }

    @Override
    public void setFriendsSyncEnabled(boolean enabled) {
        // commit writes before it returns, so a following getFriendsSyncState already sees the new
        // value.
        prefs().edit().putString(getKeyName() + ".friendsSync",
                (enabled ? RaveFriendsSyncState.ENABLED : RaveFriendsSyncState.DISABLED).name()).commit();
    }

    @Override
    public Date getLastFriendsSyncDate() {
        long time = prefs().getLong(getKeyName() + ".lastFriendsSync", 0L);
        // Zero marks the absence of a saved date, so a plugin that never synced gets null rather
        // than the epoch.
        return time == 0L ? null : new Date(time);
    }

    protected void saveLastFriendsSyncDate() {
        // Saves the current wall-clock time in milliseconds.
        prefs().edit().putLong(getKeyName() + ".lastFriendsSync", System.currentTimeMillis()).commit();
    }

    /** The me manager's callback for a friends sync: the sync date is saved on success, then the listener is told. */
    protected IOperationManager.IOperationCallback friendsSyncCallback(final RaveCompletionListener listener) {
        return new IOperationManager.IOperationCallback() {
            @Override
            public void error(int code, String description) {
                // The server's code and description are wrapped in a RaveException for the
                // listener.
                callSafely(TAG, listener, RaveException.exception(code, description));
            }

            @Override
            public void publishResult(int code, Object object) {
                // Any published result counts as success and its code and object are ignored; the
                // date is saved first so the listener already sees the new getLastFriendsSyncDate.
                saveLastFriendsSyncDate();
                callSafely(TAG, listener, null);
            }
        };
    }

    @Override
    public void syncFriends(RaveCompletionListener listener) {
        // The default reports failure through the guarded call instead of throwing.
        callSafely(TAG, listener, new RaveException(getDisplayName() + " has no friends to sync"));
    }

    @Override
    public boolean supportsShare() {
        return false;
    }

    @Override
    public void share(List<String> userIds, String message, String link, RaveConnectPluginShareRequestsListener listener) {
        // The listener is called directly here rather than through callSafely, so it must be
        // non-null.
        listener.onComplete(null, null, new RaveException(getDisplayName() + " can not share"));
    }

    @Override
    public void post(String message, String caption, String filePath, RaveCompletionListener listener) {
        callSafely(TAG, listener, new RaveException(getDisplayName() + " can not post"));
    }

    @Override
    public String getShareInstallId() {
        return null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // By default no result is claimed; a subclass that starts activities overrides this for
        // its request codes.
        return false;
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop() {
    }

    /** The result comes back to onActivityResult; starting needs a current activity. */
    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = MidaLor.getManager().getCurrentActivity();
        // The method fails before any listener is registered, so a failed start leaves no listener
        // behind.
        if (activity == null) {
            throw new RuntimeException("No context available!");
        }
        // The listener is registered before the activity starts, so the result cannot arrive
        // before anything is listening.
        RaveSceneContext.addProxyResultListener(resultListener(requestCode));
        RaveSceneContext.startProxyActivityForResult(activity, intent, requestCode);
    }

    /**
     * Follows the same flow as startActivityForResult, but for an IntentSender, with the fill-in
     * intent and the flags passed through unchanged.
     */
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask,
            int flagsValues, int extraFlags) {
        Activity activity = MidaLor.getManager().getCurrentActivity();
        if (activity == null) {
            throw new RuntimeException("No context available!");
        }
        RaveSceneContext.addProxyResultListener(resultListener(requestCode));
        RaveSceneContext.startProxyIntentSenderForResult(activity, intent, requestCode, fillInIntent, flagsMask,
                flagsValues, extraFlags);
    }

    private ProxyResultListener resultListener(final int requestCode) {
        return new ProxyResultListener() {
            @Override
            public void onActivityResult(int resultRequestCode, int resultCode, Intent data) {
                // Results with other request codes are ignored and leave this listener registered.
                if (resultRequestCode == requestCode) {
                    // The listener is removed before forwarding, so each start delivers at most
                    // one result, and a new start from inside onActivityResult registers its own
                    // listener without the old one firing again.
                    RaveSceneContext.removeProxyResultListener(this);
                    RaveConnectPluginBase.this.onActivityResult(resultRequestCode, resultCode, data);
                }
            }
        };
    }

    /**
     * Null listeners are skipped, and anything the listener throws is logged under the tag instead
     * of reaching the caller.
     */
    protected void callSafely(String tag, RaveCompletionListener listener, RaveException e) {
        if (listener != null) {
            try {
                listener.onComplete(e);
            } catch (Throwable t) {
                RaveLog.e(tag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
            }
        }
    }

    /**
     * Applies the same guard to contacts listeners, passing contacts and the error together.
     */
    protected void callSafely(String tag, RaveContactsManager.RaveContactsListener listener, List<RaveContact> contacts,
            RaveException e) {
        if (listener != null) {
            try {
                listener.onComplete(contacts, e);
            } catch (Throwable t) {
                RaveLog.e(tag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
            }
        }
    }
}
