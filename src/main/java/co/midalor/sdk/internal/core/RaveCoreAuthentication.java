/*
 * Declares the internal contract behind MidaLor.authenticationManager. RaveCoreSupport casts to it
 * after an instanceof check and calls onUserUpdated when a saved user should carry the login state
 * along; the other hooks start the system, react to network and session changes, and reach plugin
 * tokens and conflicting accounts.
 */
package co.midalor.sdk.internal.core;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.core.RaveMergeUser;
import co.midalor.sdk.internal.core.auth.RaveMetaUser;
import co.midalor.sdk.internal.core.auth.RavePluginPersistenceManager;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.login.RaveLoginStatusListener;

/**
 * What the SDK itself asks of the authentication manager, beyond its public API: the start,
 * network and session hooks, the login state (meta user, volatile rave id) and plugin tokens.
 */
public interface RaveCoreAuthentication {

    /** Hears the account that a plugin's credentials belong to, when they conflict with the user's. */
    interface RaveConflictUserInfoListener {
        /**
         * The user comes back as a RaveMergeUser, the type a RaveMergePolicy is asked about.
         */
        void onComplete(RaveMergeUser user, RaveException exception);
    }

    void onRaveInit(RaveCompletionListener listener);

    void didNetworkChange(RaveCompletionListener listener);

    void setLoginSystemRunListener(RaveCompletionListener listener);

    void invalidSID(RaveCompletionListener completion);

    void onStart(RaveCompletionListener listener);

    /**
     * isAnonymous answers at once, without a listener.
     */
    boolean isAnonymous();

    RaveMetaUser getMetaUser();

    RavePluginPersistenceManager getPluginPersistenceManager();

    void initVolatileRaveId();

    String getVolatileRaveId();

    /**
     * saveToCurrentUser passes a null listener here, so an implementation has to accept null.
     */
    void onUserUpdated(User user, RaveCompletionListener listener);

    void registerDeviceId(String applicationId, RaveCompletionListener listener);

    /**
     * Both plugin calls take the plugin object itself rather than its key name.
     */
    void acquireToken(RaveConnectPlugin plugin, RaveCompletionListener listener);

    void fetchConflictUserInfo(RaveConnectPlugin plugin, RaveConflictUserInfoListener listener);

    /**
     * Takes only the new status and returns nothing.
     */
    void fireLoginStatusUpdated(RaveLoginStatusListener.RaveLoginStatus newStatus);
}
