/*
 * Holds the SDK's process-wide state in static fields and exposes it through static calls.
 * initialize must run first: it stores the application context, starts the system manager, creates
 * the core managers and login providers once, and passes the listener to the core layer's init.
 * onStart and onStop forward an activity's lifecycle to the system manager, every login provider
 * and every connect plugin. The session queries combine the login manager's cached rave id, its
 * session flag and the meta user's state, and any call through authenticationManager or core()
 * needs initialize to have created them.
 */
package co.midalor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.core.RaveAppDataKeysManager;
import co.midalor.sdk.core.RaveAuthenticationManager;
import co.midalor.sdk.core.RaveContactsManager;
import co.midalor.sdk.core.RaveGiftsManager;
import co.midalor.sdk.core.RaveLocale;
import co.midalor.sdk.core.RaveSharingManager;
import co.midalor.sdk.core.RaveTwoFactorAuthentication;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.core.RaveUsersManager;
import co.midalor.sdk.internal.RaveSafeCallbackExecutor;
import co.midalor.sdk.internal.core.RaveAppDataKeysManagerImpl;
import co.midalor.sdk.internal.core.RaveAuthenticationManagerImpl;
import co.midalor.sdk.internal.core.RaveContactsManagerImpl;
import co.midalor.sdk.internal.core.RaveCoreAuthentication;
import co.midalor.sdk.internal.core.RaveGiftsManagerImpl;
import co.midalor.sdk.internal.core.RaveSharingManagerImpl;
import co.midalor.sdk.internal.core.RaveTwoFactorChallengeDialog;
import co.midalor.sdk.internal.core.RaveUserImpl;
import co.midalor.sdk.internal.core.RaveUsersManagerImpl;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.internal.plugin.RaveGplusConnectPlugin;
import co.midalor.sdk.login.FacebookLoginProvider;
import co.midalor.sdk.login.GplusLoginProvider;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.sdk.login.LoginProviderCallbackListener;
import co.midalor.sdk.login.LoginProviderProfile;
import co.midalor.sdk.login.RaveLoginStatusListener;
import co.midalor.sdk.login.ReinitOnNetworkAvailableBroadcastReceiver;
import co.midalor.sdk.login.twitter.TwitterLoginProvider;
import co.midalor.sdk.system.RaveSystemManager;
import co.midalor.sdk.system.net.NetworkUtils;
import co.midalor.sdk.ui.RaveMessageDisplay;
import co.midalor.sdk.ui.RaveProgressDialog;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.util.logger.RaveLog;

import java.io.InputStream;
import java.util.Locale;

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

    /**
     * Only the application context is stored here, never an activity. It stays null until
     * initialize, which makes isNetworkAvailable() report false.
     */
    private static Context appContext;
    private static RaveProgressDisplay progress;
    private static RaveMessageDisplay messageDisplay;
    /**
     * Registered once per process; later initialize calls reuse it.
     */
    private static ReinitOnNetworkAvailableBroadcastReceiver networkReceiver;

    public static RaveSystemManager getManager() {
        return RaveSystemManager.getInstance();
    }

    public static void initialize(Context context, RaveCompletionListener listener) {
        initialize(context, null, listener);
    }

    /**
     * Loads the settings (manifest meta-data, then the JSON config stream or the raw "config"
     * resource), opens the database and controllers, creates the core managers, then starts the
     * connect plugins and restores or starts the login session; the listener hears when that is
     * done.
     */
    public static void initialize(Context context, InputStream config, RaveCompletionListener listener) {
        appContext = context.getApplicationContext();
        try {
            // Any exception from the system manager's init stops initialization. A RaveException
            // goes to the listener unchanged, any other exception is wrapped with its message, and
            // nothing after this point runs.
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
            // Registered on the application context for CONNECTIVITY_ACTION broadcasts, so the
            // registration does not depend on any activity.
            appContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // The managers are created only on the first successful initialize, all sharing the
        // application context; later calls keep the same instances.
        if (authenticationManager == null) {
            RaveAuthenticationManagerImpl authentication = new RaveAuthenticationManagerImpl(appContext);
            authenticationManager = authentication;
            usersManager = new RaveUsersManagerImpl(appContext);
            contactsManager = new RaveContactsManagerImpl(appContext);
            giftsManager = new RaveGiftsManagerImpl(appContext);
            sharingManager = new RaveSharingManagerImpl(appContext);
            appDataKeysManager = new RaveAppDataKeysManagerImpl(appContext);
        }
        // A challenge policy set before initialize is kept; only a missing one is replaced by the
        // dialog.
        if (RaveTwoFactorAuthentication.getChallengePolicy() == null) {
            RaveTwoFactorAuthentication.setChallengePolicy(new RaveTwoFactorChallengeDialog());
        }
        addLoginProviders(appContext);
        // The listener is wrapped by RaveSafeCallbackExecutor.safeExecuteOnSameThread and hears
        // the outcome of the core layer's init.
        core().onRaveInit(RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener));
    }

    private static RaveCoreAuthentication core() {
        // Returns null before initialize, so every use of core() depends on initialize having run.
        return (RaveCoreAuthentication) authenticationManager;
    }

    /**
     * The Facebook and Google+ (each with its connect plugin) and Twitter login providers, each when
     * its settings are present, and the phone book's connect plugin; one added by an earlier
     * initialize stays.
     */
    private static void addLoginProviders(Context context) {
        // Facebook is enabled by its application id alone, and its connect plugin is registered by
        // name on every call.
        if (RaveSettings.isSet(RaveSettings.Facebook.ApplicationId)) {
            addLoginProvider(new FacebookLoginProvider(context));
            ((RaveAuthenticationManagerImpl) authenticationManager).registerConnectPlugin("Facebook");
        }
        if (RaveSettings.isSet(RaveSettings.GooglePlus.ClientID)) {
            addLoginProvider(new GplusLoginProvider(context));
            // The Google+ plugin is registered only when none of its type exists, so repeated
            // calls do not add a second one.
            if (authenticationManager.getConnectPlugin(RaveGplusConnectPlugin.TYPE) == null) {
                authenticationManager.registerConnectPlugin(new RaveGplusConnectPlugin());
            }
        }
        // Twitter needs both the key and the secret, and no connect plugin is registered for it
        // here.
        if (RaveSettings.isSet(RaveSettings.Twitter.ConsumerKey) && RaveSettings.isSet(RaveSettings.Twitter.ConsumerSecret)) {
            addLoginProvider(new TwitterLoginProvider(context));
        }
        ((RaveAuthenticationManagerImpl) authenticationManager).registerConnectPlugin("Phonebook");
    }

    private static void addLoginProvider(LoginProvider provider) {
        // The first provider of a type stays; a later one of the same type is discarded.
        if (getManager().getLoginProvider(provider.getType()) == null) {
            getManager().addLoginProvider(provider);
        }
    }

    public static boolean isInitialized() {
        return RaveSystemManager.isInitializedInternal();
    }

    public static void onStart(Activity activity) {
        // The current activity is recorded even before initialize. Providers, plugins and the core
        // layer are told only once initialized.
        getManager().setCurrentActivity(activity);
        if (isInitialized()) {
            getManager().onStart(activity);
            for (LoginProvider provider : getManager().getLoginProviders()) {
                provider.onStart(activity);
            }
            // Plugins come back as Object and are cast, so each registered one must be a
            // RaveConnectPlugin.
            for (Object plugin : authenticationManager.getConnectPlugins()) {
                ((RaveConnectPlugin) plugin).onStart(activity);
            }
            // The core layer's onStart is given no listener.
            core().onStart(null);
        }
    }

    public static void onStop(Activity activity) {
        if (isInitialized()) {
            // Providers and plugins are stopped before the system manager.
            for (LoginProvider provider : getManager().getLoginProviders()) {
                provider.onStop();
            }
            for (Object plugin : authenticationManager.getConnectPlugins()) {
                ((RaveConnectPlugin) plugin).onStop();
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
        // A null context reports no network instead of throwing, so isNetworkAvailable() and
        // isOfflineMode() report offline before initialize.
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
        // Null is returned when not initialized, when there is no cached rave id, or when the
        // cache has no record for it. Each call builds a new RaveUserImpl around the loaded
        // record.
        String raveId = isInitialized() ? getManager().getLoginManager().getCachedRaveID() : null;
        User user = raveId == null ? null : getManager().getMeManager().getCache().loadUserByUuid(raveId);
        return user == null ? null : new RaveUserImpl(user);
    }

    public static boolean isLoggedIn() {
        // Needs both a cached rave id and an active session; a cached id with an inactive session
        // counts as logged out.
        return isInitialized() && getManager().getLoginManager().getCachedRaveID() != null
                && getManager().getLoginManager().isSessionActive();
    }

    /** A guest without an outside account or e-mail (one with them is personalized). */
    public static boolean isLoggedInAsGuest() {
        // isLoggedInAsGuest, isAuthenticated and isPersonalized compare the same meta user state
        // with different values, so at most one of them is true, and all are false when not logged
        // in.
        return isLoggedIn() && core().getMetaUser().getState() == RaveUser.RaveUserState.ANONYMOUS;
    }

    /** Logged in with an account of its own (not a guest, personalized or not). */
    public static boolean isAuthenticated() {
        return isLoggedIn() && core().getMetaUser().getState() == RaveUser.RaveUserState.AUTHENTICATED;
    }

    /** Logged in as a guest who has connected an outside account. */
    public static boolean isPersonalized() {
        return isLoggedIn() && core().getMetaUser().getState() == RaveUser.RaveUserState.PERSONALIZED;
    }

    /** The rave id, or before there is one, the id this installation will be known by meanwhile. */
    public static String getVolatileRaveId() {
        return core().getVolatileRaveId();
    }

    /** Signs in with the connect plugin of that name (a new session, or a new account). */
    public static void loginWith(String pluginKeyName, RaveCompletionListener listener) {
        authenticationManager.loginWith(pluginKeyName, listener);
    }

    /**
     * Connects the current account with the connect plugin of that name; where no plugin has
     * that name, the login provider of that name connects it.
     */
    public static void connectTo(String keyName, final RaveCompletionListener listener) {
        if (authenticationManager.getConnectPlugin(keyName) != null) {
            authenticationManager.connectTo(keyName, listener);
            return;
        }
        LoginProvider provider = getManager().getLoginProvider(keyName);
        if (provider == null) {
            // With neither a plugin nor a provider of that name, the listener gets an exception at
            // once, so it must not be null here.
            listener.onComplete(new RaveException("No connect plugin or login provider named " + keyName));
            return;
        }
        // The listener removes itself on the first result it hears, so later logins through the
        // same provider do not reach it.
        provider.addListener(new LoginProviderCallbackListener() {
            @Override
            public void onLoginResult(LoginProvider source, LoginProvider.LoginResult loginResult,
                    LoginProvider.PostLoginResult postLoginResult) {
                source.removeListener(this);
                // Only CONNECTED_TO_EXISTING_RAVE_ACCOUNT counts as success. Any other post-login
                // result, even after a successful login, yields an exception naming both results.
                listener.onComplete(postLoginResult == LoginProvider.PostLoginResult.CONNECTED_TO_EXISTING_RAVE_ACCOUNT ? null
                        : new RaveException("Connecting " + source.getType() + " failed: " + loginResult + ", " + postLoginResult));
            }

            @Override
            public void onProfileRetrieved(LoginProviderProfile profile) {
            }
        });
        // The provider is asked to connect to the existing account, never to create a new session.
        provider.login(LoginProvider.PostLoginAction.CONNECT_TO_EXISTING_RAVE_ACCOUNT);
    }

    /** Asks the login provider of that name whether it can be used now. */
    public static void checkReadinessOf(String providerName, LoginProvider.RaveReadinessListener listener) {
        LoginProvider provider = getManager().getLoginProvider(providerName);
        if (provider == null) {
            // An unknown provider name answers NOT_READY_UNKNOWN instead of failing.
            listener.onComplete(LoginProvider.RaveReadyStatus.NOT_READY_UNKNOWN);
        } else {
            provider.checkReadiness(listener);
        }
    }

    public static synchronized RaveMessageDisplay getMessageDisplay() {
        // Created on first use; synchronized so concurrent first calls share one instance.
        if (messageDisplay == null) {
            messageDisplay = new RaveMessageDisplay();
        }
        return messageDisplay;
    }

    /** The region of the device's locale. */
    public static RaveLocale getLocale() {
        // The lambda reads the default locale each time it is asked, so a returned RaveLocale
        // reflects later locale changes.
        return () -> Locale.getDefault().getCountry();
    }

    public static void loginAsGuest(RaveCompletionListener listener) {
        getManager().getLoginManager().loginAsGuest(listener);
    }

    public static void logOut() {
        // Same as logOut with no listener to hear the result.
        logOut(null);
    }

    /** Ends the session on the server and in both layers, and logs the plugins out. */
    public static void logOut(RaveCompletionListener listener) {
        ((RaveAuthenticationManagerImpl) authenticationManager).logOut(listener);
    }

    public static synchronized RaveProgressDisplay getProgress() {
        // Created on first use like the message display, backed by a RaveProgressDialog.
        if (progress == null) {
            progress = new RaveProgressDialog();
        }
        return progress;
    }
}
