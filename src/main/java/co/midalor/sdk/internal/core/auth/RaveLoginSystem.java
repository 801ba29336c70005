/*
 * Connects the core auth layer to RaveLoginManager's cache, the manager that is looked up again on
 * every call. Session changes go through setSid, which updates that cache and then the registered
 * AuthApiController. Account kind, a per-installation fallback id and the cross-app login opt-out
 * are worked out from the cache and from a private preferences file. Most lifecycle methods either
 * pass to the login manager or finish their listener at once.
 */
package co.midalor.sdk.internal.core.auth;

import android.content.Context;
import android.content.SharedPreferences;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.internal.core.RaveAuthenticationManagerImpl;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.system.RaveLoginManager;
import co.midalor.sdk.system.net.action.v2.auth.AuthApiController;

/**
 * The core layer's view of the one login state, RaveLoginManager's cache (session id, rave id,
 * guest flag): what it reads comes from there and what it changes is written there, so the
 * system managers and the core managers see the same login.
 */
public class RaveLoginSystem {

    /**
     * Its own preferences file, separate from the plugin tokens file, so clearing tokens leaves
     * these keys in place.
     */
    private static final String PREFS_NAME = "RaveLoginSystem";
    private static final String KEY_VOLATILE_RAVE_ID = "volatileRaveId";
    private static final String KEY_CAL_OPT_OUT = "calOptOut";

    /**
     * Not final; setContext can replace it, and prefs() always uses the current one.
     */
    private Context context;
    private final RaveAuthenticationManagerImpl authManager;
    private final RaveAuthRESTAPI restAPI;
    /**
     * Only set and read through the two accessors below; nothing in this class changes it
     * otherwise.
     */
    private boolean hasCurrentUserData;

    public RaveLoginSystem(Context context, RaveAuthenticationManagerImpl authManager, RaveAuthRESTAPI restAPI) {
        this.context = context;
        this.authManager = authManager;
        this.restAPI = restAPI;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Looked up on every call, not stored, so the calls always reach the manager currently
     * installed.
     */
    private static RaveLoginManager loginManager() {
        return MidaLor.getManager().getLoginManager();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Sets the session id in the cache and in the controllers that send it. */
    private static void setSid(String sid) {
        // The cache is written first. If no AuthApiController is registered, only the cache
        // changes.
        loginManager().cacheSID(sid);
        AuthApiController auth = MidaLor.getManager().getRegisteredController(AuthApiController.class);
        if (auth != null) {
            auth.setSID(sid);
        }
    }

    /**
     * NONE without a rave id; a guest is PERSONALIZED once an outside account or an e-mail is on
     * the cached user, else ANONYMOUS; any other user is AUTHENTICATED.
     */
    public RaveMetaUser getMetaUser() {
        RaveLoginManager login = loginManager();
        String raveId = login.getCachedRaveID();
        RaveUser.RaveUserState state;
        if (raveId == null) {
            state = RaveUser.RaveUserState.NONE;
        } else if (!login.getCachedIsAnon()) {
            state = RaveUser.RaveUserState.AUTHENTICATED;
        } else {
            // Only guests cost a cache read. If the cache has no row for the id, the guest counts
            // as ANONYMOUS.
            User user = MidaLor.getManager().getMeManager().getCache().loadUserByUuid(raveId);
            // For example, a guest whose cached row has an fb uid is PERSONALIZED; one with only a
            // uuid is ANONYMOUS.
            boolean personalized = user != null && (user.getThirdPartyId() != null || user.getFbUid() != null
                    || user.getGplusUid() != null || user.getTwUid() != null || user.getEmail() != null);
            state = personalized ? RaveUser.RaveUserState.PERSONALIZED : RaveUser.RaveUserState.ANONYMOUS;
        }
        return new RaveMetaUser(login.getCachedSID(), raveId, state);
    }

    /** Restores or starts the session (RaveLoginManager.onRaveInit). */
    public void didInitialize(RaveCompletionListener listener) {
        loginManager().onRaveInit(listener);
    }

    public void didNetworkChange(RaveCompletionListener listener) {
        // The listener is always completed, online or not, and it must not be null.
        if (MidaLor.isNetworkAvailable()) {
            loginManager().onNetworkAvailable();
        }
        listener.onComplete(null);
    }

    /** The server refused the session id: it is dropped, so that the next login opens a new one. */
    public void invalidSID(RaveCompletionListener completion) {
        onSIDDeleted(completion);
    }

    public void onStart(RaveCompletionListener listener) {
        listener.onComplete(null);
    }

    /** The rave id, or before there is one, an id made once and kept for this installation. */
    public void initVolatileRaveId() {
        // The id is made only once, when there is neither a rave id nor a stored fallback. commit
        // writes it before returning.
        if (loginManager().getCachedRaveID() == null && prefs().getString(KEY_VOLATILE_RAVE_ID, null) == null) {
            prefs().edit().putString(KEY_VOLATILE_RAVE_ID, RaveAuthenticationManagerImpl.createUUID()).commit();
        }
    }

    public String getVolatileRaveId() {
        String raveId = loginManager().getCachedRaveID();
        if (raveId != null) {
            return raveId;
        }
        // Ensures a fallback exists, so the read below returns the stored one, or a new one when
        // there is no rave id.
        initVolatileRaveId();
        return prefs().getString(KEY_VOLATILE_RAVE_ID, null);
    }

    /** The user (just registered or connected) becomes the login state's user. */
    public void onUserUpdated(User user, RaveCompletionListener listener) {
        RaveLoginManager login = loginManager();
        // Nothing is cached for the username state beyond whether it equals anonymous.
        login.cacheRaveID(user.getUuid());
        login.cacheUserName(user.getUsername());
        login.cacheDisplayName(user.getDisplayName());
        login.cacheIsAnon("anonymous".equals(user.getUsernameState()));
        if (listener != null) {
            listener.onComplete(null);
        }
    }

    /**
     * A new session: its id goes into the login state, then the account is read (/me) into the
     * caches, which announces the login. partialLogin: the guest was merged into the account.
     */
    public void onNewSID(String sid, String pluginKeyName, boolean partialLogin, RaveCompletionListener listener) {
        // The session id is set before updateAccount, so the account read runs with the new
        // session.
        setSid(sid);
        loginManager().updateAccount(true, partialLogin, null, false, listener);
    }

    public void onSIDDeleted(RaveCompletionListener listener) {
        // The listener may be null.
        setSid(null);
        if (listener != null) {
            listener.onComplete(null);
        }
    }

    /** Clears the login state; the plugins' tokens stay when keepPluginTokens. */
    public void clearCache(boolean keepPluginTokens) {
        // The login cache is cleared first, then the session id in the controller. Plugin tokens
        // go only when keepPluginTokens is false.
        loginManager().clearCache();
        setSid(null);
        if (!keepPluginTokens) {
            authManager.getPluginPersistenceManager().clear();
        }
    }

    public void logOutAndClearCache(RaveCompletionListener listener) {
        // The session id is dropped before the logout starts.
        setSid(null);
        loginManager().logOutAndClearCache(listener);
    }

    public void setHasCurrentUserData(boolean hasCurrentUserData) {
        this.hasCurrentUserData = hasCurrentUserData;
    }

    public boolean hasCurrentUserData() {
        return hasCurrentUserData;
    }

    public void checkCAL(RaveCompletionListener listener) {
        if (getCALState() == RaveCALState.ENABLED) {
            // The recheck is only started; the listener is completed right away, without waiting
            // for it.
            loginManager().recheckCrossAppLogin();
        }
        listener.onComplete(null);
    }

    public RaveCALState getCALState() {
        // The setting wins: with it off the state is DISABLED, even when the user has opted out.
        if (!RaveSettings.getAsBoolean(RaveSettings.General.AutoCrossAppLogin)) {
            return RaveCALState.DISABLED;
        }
        return prefs().getBoolean(KEY_CAL_OPT_OUT, false) ? RaveCALState.OPTED_OUT : RaveCALState.ENABLED;
    }

    public void setCALOptOut(boolean optOut) {
        // Recorded even while the setting is off, and takes effect when the setting is on.
        prefs().edit().putBoolean(KEY_CAL_OPT_OUT, optOut).commit();
    }
}
