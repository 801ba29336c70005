package co.midalor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import co.midalor.sdk.core.RaveAppDataKeysManager;
import co.midalor.sdk.core.RaveAuthenticationManager;
import co.midalor.sdk.core.RaveContactsManager;
import co.midalor.sdk.core.RaveGiftsManager;
import co.midalor.sdk.core.RaveSharingManager;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.core.RaveUsersManager;
import co.midalor.sdk.internal.core.RaveUserImpl;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.sdk.login.RaveLoginStatusListener;
import co.midalor.sdk.login.ReinitOnNetworkAvailableBroadcastReceiver;
import co.midalor.sdk.system.RaveSystemManager;
import co.midalor.sdk.system.net.NetworkUtils;
import co.midalor.sdk.ui.RaveProgressDialog;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.util.logger.RaveLog;

import java.io.InputStream;

/**
 * The static entry point of the social SDK. It starts the system layer (RaveSystemManager) and
 * answers the session questions the rest of the program asks.
 */
public class MidaLor {

    private static final String TAG = "MidaLor";

    /** Told whether a login attempt ended logged in. */
    public interface RaveLoginListener {
        void onComplete(boolean loggedIn, RaveException exception);
    }

    /** The managers of the core layer, created by initialize. */
    public static RaveAuthenticationManager authenticationManager;
    public static RaveUsersManager usersManager;
    public static RaveContactsManager contactsManager;
    public static RaveGiftsManager giftsManager;
    public static RaveSharingManager sharingManager;
    public static RaveAppDataKeysManager appDataKeysManager;

    private static Context appContext;
    private static RaveProgressDisplay progress;
    private static ReinitOnNetworkAvailableBroadcastReceiver networkReceiver;

    public static RaveSystemManager getManager() {
        return RaveSystemManager.getInstance();
    }

    public static void initialize(Context context, RaveCompletionListener listener) {
        initialize(context, null, listener);
    }

    /**
     * Loads the settings (manifest meta-data, then the JSON config stream or the raw "config"
     * resource), opens the database and controllers, then restores or starts the login session;
     * the listener hears when that is done.
     */
    public static void initialize(Context context, InputStream config, RaveCompletionListener listener) {
        appContext = context.getApplicationContext();
        try {
            getManager().init(context, config);
        } catch (Exception e) {
            RaveLog.e(TAG, "Initialization failed", e);
            if (listener != null) {
                listener.onComplete(e instanceof RaveException ? (RaveException) e : RaveException.exception(e.getMessage()));
            }
            return;
        }
        if (networkReceiver == null) {
            networkReceiver = new ReinitOnNetworkAvailableBroadcastReceiver();
            appContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        getManager().getLoginManager().onRaveInit(listener);
    }

    public static boolean isInitialized() {
        return RaveSystemManager.isInitializedInternal();
    }

    public static void onStart(Activity activity) {
        getManager().setCurrentActivity(activity);
        if (isInitialized()) {
            getManager().onStart(activity);
            for (LoginProvider provider : getManager().getLoginProviders()) {
                provider.onStart(activity);
            }
        }
    }

    public static void onStop(Activity activity) {
        if (isInitialized()) {
            for (LoginProvider provider : getManager().getLoginProviders()) {
                provider.onStop();
            }
            getManager().onStop();
        }
    }

    public static void setLoginListener(RaveLoginStatusListener listener) {
        getManager().setLoginListener(listener);
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(appContext);
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && NetworkUtils.isNetworkConnected(context);
    }

    public static boolean isOfflineMode() {
        return !isNetworkAvailable();
    }

    public static String getDeviceId() {
        return getManager().getAuthManager().getDeviceId();
    }

    /** The signed-in user as the me cache holds it, or null when nobody is signed in. */
    public static RaveUser getCurrentUser() {
        String raveId = isInitialized() ? getManager().getLoginManager().getCachedRaveID() : null;
        User user = raveId == null ? null : getManager().getMeManager().getCache().loadUserByUuid(raveId);
        return user == null ? null : new RaveUserImpl(user);
    }

    public static boolean isLoggedIn() {
        return isInitialized() && getManager().getLoginManager().getCachedRaveID() != null
                && getManager().getLoginManager().isSessionActive();
    }

    public static boolean isLoggedInAsGuest() {
        return isLoggedIn() && getManager().getLoginManager().isAnonymous();
    }

    public static void loginAsGuest(RaveCompletionListener listener) {
        getManager().getLoginManager().loginAsGuest(listener);
    }

    public static void logOut() {
        logOut(null);
    }

    public static void logOut(RaveCompletionListener listener) {
        getManager().getLoginManager().logOut(listener);
    }

    public static synchronized RaveProgressDisplay getProgress() {
        if (progress == null) {
            progress = new RaveProgressDialog();
        }
        return progress;
    }
}
