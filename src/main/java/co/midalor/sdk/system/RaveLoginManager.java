/*
 * Runs the SDK's login lifecycle. On start it reads the cached session ID, username, display name,
 * user id and anonymous and logged-out flags from SharedPreferences and asks
 * RaveCrossAppLoginManager for login data shared by other apps. It then picks one path: reuse the
 * cached session offline, fake a local user, register an anonymous user, create a session, or
 * fetch the current user. Network results come back through the handlers that setupSessionCallback
 * and updateAccount install. Sign-up success leads to createSession, session success leads to
 * updateAccount, and that result writes the caches, reports LOGGED_IN and marks start-up done.
 * Each handler must be installed before the call whose result it handles.
 */
package co.midalor.sdk.system;

import android.content.Context;
import android.content.SharedPreferences;

import co.midalor.sdk.RaveAssetsContext;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.sdk.login.RaveLoginStatusListener;
import co.midalor.sdk.internal.dao.Leaderboard;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.system.net.GGServiceManager;
import co.midalor.sdk.system.net.action.v2.auth.AuthApiController;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostRegisterResponseEntity;
import co.midalor.sdk.system.net.action.v2.enums.UserKind;
import co.midalor.sdk.system.net.action.v2.me.MeApiController;
import co.midalor.sdk.system.net.action.v2.users.pojo.ContainerForUserEntity;
import co.midalor.sdk.ui.RaveToast;
import co.midalor.sdk.util.PhoneBookContactsHelper;
import co.midalor.util.logger.RaveLog;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class RaveLoginManager {
    private static final String TAG = "RaveLoginManager";
    
    /**
     * Preferences file holding the session values; tokens live in a second file named this plus
     * ".Tokens", so they can be cleared separately.
     */
    private static final String SHARED_PREFERENCES_NAME = "RaveLoginManager";
    private static final String SHARED_PREFERENCES_TOKENS = SHARED_PREFERENCES_NAME + ".Tokens";
    private static final String SHARED_PREF_KEY_SID = "co.midalor.sdk.sid";
    private static final String SHARED_PREF_KEY_USERNAME = "co.midalor.sdk.username";
    private static final String SHARED_PREF_KEY_DISPLAYNAME = "co.midalor.sdk.displayname";
    private static final String SHARED_PREF_KEY_RAVEID = "co.midalor.sdk.raveid";
    private static final String SHARED_PREF_KEY_IS_ANON = "co.midalor.sdk.isanon";
    /**
     * Under this key sits the comma-separated list of token ids, and each token sits under this
     * key plus "." plus its id, so token ids must not contain commas.
     */
    private static final String SHARED_PREF_KEY_TOKEN_CACHE = "co.midalor.sdk.tokencache";
    /**
     * Set by logOut and cleared only when a non-anonymous user is fetched; while set, start-up
     * skips cross-app lookups.
     */
    private static final String SHARED_PREF_KEY_IS_LOGGED_OUT = "co.midalor.sdk.isloggedout";

    private Context context;
    private boolean isAnonymous;
    /**
     * In-memory copy of the token file, filled by loadCachedTokens and written through by
     * cacheToken.
     */
    private Map<String, String> tokens;
    /**
     * Ids of tokens that survive resetForNewUser; every successful session creation calls
     * setPreserveTokensOnNewSession with no arguments, emptying it.
     */
    private String[] preserveTokenKeys;
    private RaveCrossAppLoginManager calManager;

    /**
     * Held in memory only and reset by clearCache, so each user sees one welcome toast per cache
     * cycle.
     */
    private boolean wasWelcomeBackToastShown;
    /**
     * Set once onRaveInit passes its early returns; until then onNetworkAvailable ignores network
     * changes.
     */
    private boolean didRaveAttemptInitialization;
    private boolean isInitialized;
    /**
     * True while a network start is in flight; a second onRaveInit during it completes its
     * listener at once with no error.
     */
    private boolean isInitializing;
    /**
     * True while the user exists only locally. isSessionActive then returns true, and a later
     * onRaveInit with network registers the user or creates a session.
     */
    private boolean isOfflinePending;
    /**
     * Completion listener parked when an offline start could not finish; onNetworkAvailable hands
     * it back to onRaveInit.
     */
    private RaveCompletionListener pendingCompletionListener;
    RaveLoginStatusListener loginStatusListener;

    public void setLoginStatusListener(RaveLoginStatusListener loginListener) {
        loginStatusListener = loginListener;
    }

    public RaveLoginManager(Context context) {
        this.context = context;
        this.isAnonymous = false;
        this.tokens = new HashMap<String,String>();
        this.preserveTokenKeys = new String[0];
        this.isInitialized = false;
        this.isInitializing = false;
        this.isOfflinePending = false;
        calManager = new RaveCrossAppLoginManager(context);
    }

    /**
     * Retries start-up without the welcome toast. The parked listener is cleared before the call
     * so it cannot be handed over twice.
     */
    public void onNetworkAvailable() {
        if (didRaveAttemptInitialization) {
            RaveCompletionListener listener = pendingCompletionListener;
            pendingCompletionListener = null;
            onRaveInit(false, listener);
        }
        else {
            RaveLog.d(TAG, "Rave not yet initialized - ignoring");
        }
    }

    public void onRaveInit(RaveCompletionListener listener) {
        onRaveInit(true, listener);
    }

    /**
     * The synchronized keyword guards only this body; the flags it tests are also changed later by
     * the asynchronous handlers installed here.
     */
    public synchronized void onRaveInit(boolean showWelcome, RaveCompletionListener listener) {
        if (isInitializing) {
            RaveLog.d(TAG, "Already initializing.");
            safeListenerCallback(listener, null);
            return;
        }
        if (isInitialized) {
            RaveLog.d(TAG, "Already initialized.");
            // Already started with a local-only user: once the network exists, refresh cross-app
            // data, then create a session for its username or register the cached id anonymously.
            if (isOfflinePending && MidaLor.isNetworkAvailable(context)) {
                RaveCrossAppLoginManager.CALResult calData =
                        calManager.update(getCachedUserName(), getCachedRaveID(), getCachedIsAnon());
                if (calData.username != null) {
                    setupSessionCallback(listener);
                    MidaLor.getManager().getAuthManager().createSession(calData.username);
                }
                else {
                    registerPendingAnonUser(listener);
                }
            }
            else {
                safeListenerCallback(listener, null);
            }
            return;
        }

        RaveLog.d(TAG, "onRaveInit");
        // Tokens are restored before any request so the mediator already holds them.
        loadCachedTokens();
        String sid = getCachedSID();
        String username = getCachedUserName();
        String raveId = getCachedRaveID();
        isAnonymous = getCachedIsAnon();
        // needsCrossAppLogin means nothing is cached and the user did not log out, so another
        // app's login may be adopted. checkForCrossAppChange means an anonymous user may have been
        // replaced by a login made in another app.
        boolean needsCrossAppLogin = sid == null && username == null && raveId == null && !isLoggedOut();
        boolean checkForCrossAppChange = isAnonymous && !isLoggedOut();
        if (needsCrossAppLogin || checkForCrossAppChange) {
            RaveCrossAppLoginManager.CALResult calData = calManager.update(username, raveId, checkForCrossAppChange);
            // The cross-app identity replaces the cached one, and the SID is dropped so later
            // branches create a new session. Example: cached anonymous id A, cross-app data gives
            // username u and uuid B; raveId becomes B, username u, sid null, and online start
            // calls createSession(u).
            if (calData.needsNewSID) {
                raveId = calData.uuid;
                username = calData.username;
                isAnonymous = calData.isAnonymous;
                cacheRaveID(raveId);
                cacheUserName(username);
                cacheIsAnon(isAnonymous);
                cacheDisplayName(null);
                sid = null;
            }
        }
        String displayName = getCachedDisplayName();

        // Installing the cached SID makes isSessionActive true and lets requests reuse the
        // session.
        if (sid != null ) {
            RaveLog.d(TAG, "SID is cached");
            MidaLor.getManager().getMediator().getApiController(AuthApiController.class).setSID(sid);
        }

        didRaveAttemptInitialization = true;

        if (!MidaLor.isNetworkAvailable(context)) {
            // Because checkForCrossAppChange is true for any anonymous user who has not logged
            // out, such users never take this shortcut.
            if (sid != null && username != null && raveId != null && displayName != null && !checkForCrossAppChange) {
                // We have a session cached, we're not anon - good enough
                if (showWelcome) {
                    showWelcomeBackMessage(displayName);
                }
                onInitialized();
                safeListenerCallback(listener, null);
            }
            else {
                // With no identity and guest auto-login on, a missing id goes to loginAsGuest,
                // while a known id gets a local anonymous user that is registered when the network
                // returns.
                if (sid == null && username == null && RaveSettings.getAsBoolean("RaveAutoGuestLogin")) {
                    // We dont have a session at all - automatically sign in as guest
                    if (raveId == null) {
                        loginAsGuest(listener);
                        isInitializing = false;
                        return;
                    }
                    // Fake a session for anon usage
                    createOfflineAnonUser(raveId, listener);
                    RaveLog.d(TAG, "Offline Anonymous user still pending reg/session");
                    isOfflinePending = true;
                    isInitializing = false;
                    return;
                }
                else {
                    // A non-empty id with no session gets a local user, so cached data can be
                    // shown; for example, an id taken from cross-app data with a username but no
                    // SID.
                    if (raveId != null && !"".equals(raveId)) {
                        // Fake a session for caching
                        createOfflineCALUser(raveId, username, isAnonymous, listener);
                        isInitializing = false;
                        return;
                    }
                    RaveLog.d(TAG, "Offline user still pending session");
                    isOfflinePending = true;
                }
                // Reached when no usable id exists; the listener waits for onNetworkAvailable and
                // is not called now.
                pendingCompletionListener = listener;
                isInitializing = false;
            }
            return;
        }
        // Online start: the flag stays set until onInitialized or an error handler clears it.
        isInitializing = true;
        setupSessionCallback(listener);
        // An id without a username or SID means an earlier anonymous registration never finished,
        // so it is retried with that same id.
        if (sid == null && username == null && raveId != null) {
            registerPendingAnonUser(listener);
        }
        else {
            if (sid == null && username != null) {
                RaveLog.d(TAG, "Creating session for username " + username);
                MidaLor.getManager().getAuthManager().createSession(username);
            }
            else if (sid != null && (username == null || displayName == null)){
                RaveLog.d(TAG, "Have session but no username or displayName");
                updateAccount(true, true, null, showWelcome, listener);
            }
            else {
                if (sid == null && username == null) {
                    if (RaveSettings.getAsBoolean("RaveAutoGuestLogin")) {
                        RaveLog.d(TAG, "Automatically signing in as guest");
                        loginAsGuest(listener);
                    }
                    else {
                        // Nobody to sign in: the start is done, logged out.
                        onInitialized();
                        safeListenerCallback(listener, null);
                    }
                }
                else {
                    // Full identity cached: refresh it from the server, which may show the
                    // welcome-back toast.
                    RaveLog.d(TAG, "Updating account");
                    updateAccount(true, true, null, showWelcome, listener);
                }
            }
        }
    }

    /**
     * Runs only after start-up and when the user has not logged out. It covers users with no SID
     * and username, and anonymous users. When cross-app data calls for a new SID, it creates a
     * session for the cross-app username, or the cached one, with no completion listener.
     */
    public void recheckCrossAppLogin() {
        RaveLog.d(TAG, "Checking for changes to cross app login data");
        if (isInitialized && !isLoggedOut()) {
            String sid = getCachedSID();
            String username = getCachedUserName();
            String raveId = getCachedRaveID();
            boolean isAnonymous = getCachedIsAnon();
            boolean needsCrossAppLogin = sid == null && username == null;
            if (needsCrossAppLogin || isAnonymous) {
                RaveCrossAppLoginManager.CALResult calData = calManager.update(username, raveId, isAnonymous);
                if (calData.username != null) {
                    username = calData.username;
                }
                if (calData.needsNewSID) {
                    setupSessionCallback(null);
                    MidaLor.getManager().getAuthManager().createSession(username);
                }
            }
        }
    }

    /**
     * The session handler is installed first so the sign-up result reaches it. Each call makes a
     * fresh UUID, so repeated guest logins register distinct users.
     */
    public void loginAsGuest(RaveCompletionListener listener) {
        RaveLog.d(TAG, "loginAsGuest()");
        setupSessionCallback(listener);
        isAnonymous = true;
        cacheIsAnon(true);
        if (MidaLor.isOfflineMode()) {
            createOfflineAnonUser(RaveSessionManager.createUUID(), listener);
        }
        else {
            MidaLor.getManager().getAuthManager().signUpAnonymous(RaveSessionManager.createUUID());
        }
    }

    /**
     * Builds a local anonymous user. resetForNewUser wipes the cached values except the SID, the
     * anonymous flag and preserved tokens; the user is then saved as ACTIVE, and the listener runs
     * before the start is marked done.
     */
    private void createOfflineAnonUser(String uuid, RaveCompletionListener listener) {
        resetForNewUser();
        User user = new User();
        user.setUuid(uuid);
        user.setUsernameState("anonymous");
        RaveLog.d(TAG, "Created Offline Anonymous User: " + user.getUuid());
        isAnonymous = true;
        cacheIsAnon(isAnonymous);
        cacheRaveID (uuid);
        cacheUserName(null);
        cacheDisplayName(null);
        // Cross-app data is not written after an explicit logout.
        if (!isLoggedOut()) {
            calManager.save(user.getUsername(), user.getUuid(), isAnonymous);
        }
        MidaLor.getManager().getMeManager().getCache().saveUser(UserKind.ACTIVE, user);
        isOfflinePending = true;
        safeListenerCallback(listener, null);
        onInitialized();
    }

    /**
     * Non-anonymous users get the state "unknown". The display name is cached as an empty string
     * rather than null, so a later offline start with a cached SID counts the name as present.
     */
    private void createOfflineCALUser(String uuid, String username, boolean isAnonymous, RaveCompletionListener listener) {
        resetForNewUser();
        User user = new User();
        user.setUuid(uuid);
        if (isAnonymous) {
            user.setUsernameState("anonymous");
        }
        else {
            user.setUsernameState("unknown");
        }
        user.setDisplayName("");
        user.setUsername(username);
        cacheIsAnon(isAnonymous);
        cacheRaveID(uuid);
        cacheUserName(username);
        cacheDisplayName("");
        RaveLog.d(TAG, "Created Offline User: " + user.getUuid());
        MidaLor.getManager().getMeManager().getCache().saveUser(UserKind.ACTIVE, user);
        isOfflinePending = true;
        safeListenerCallback(listener, null);
        onInitialized();
    }

    /**
     * Reuses the cached id so the server record matches the local user; a new UUID is made only
     * when none is cached.
     */
    private void registerPendingAnonUser(RaveCompletionListener listener) {
        setupSessionCallback(listener);
        String uuid = getCachedRaveID();
        if (uuid == null) {
            uuid = RaveSessionManager.createUUID();
        }
        MidaLor.getManager().getAuthManager().signUpAnonymous(uuid);
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    /**
     * Also true for a local-only user, although no SID exists yet.
     */
    public boolean isSessionActive() {
        return MidaLor.getManager().getMediator().getApiController(AuthApiController.class).getSID() != null
                || isOfflinePending;
    }

    /**
     * Installs the handler for auth results. A sign-up success caches the new user and creates a
     * session; a session success clears preserved token ids and fetches the user with isReturning
     * false. Both handlers return false.
     */
    protected void setupSessionCallback(final RaveCompletionListener listener) {

        RaveLog.d(TAG, "setupSessionCallback");
        MidaLor.getManager().getAuthManager().setSessionCallbackListener(new RaveSessionManager.SessionsOperationCallback() {
            @Override
            public boolean actionSuccess(RaveSessionManager.SessionState sessionState, Object result) {
                isOfflinePending = false;
                if (sessionState == RaveSessionManager.SessionState.SIGN_UP && result instanceof PostRegisterResponseEntity) {
                    PostRegisterResponseEntity response = (PostRegisterResponseEntity) result;
                    User user = response.getData();
                    RaveLog.d(TAG, "Created Rave User: " + user.getUsername() );
                    // Anonymity is read from the username state string, the same test used in
                    // updateAccount.
                    isAnonymous = "anonymous".equals(user.getUsernameState());
                    cacheIsAnon(isAnonymous);
                    cacheUserName(user.getUsername());
                    cacheDisplayName(user.getDisplayName());
                    if (!isLoggedOut()) {
                        calManager.save(user.getUsername(), user.getUuid(), isAnonymous);
                    }
                    MidaLor.getManager().getAuthManager().createSession(user.getUsername());
                }
                else if (sessionState == RaveSessionManager.SessionState.CREATE_SESSION) {
                    RaveLog.d(TAG, "Session created");
                    setPreserveTokensOnNewSession();
                    updateAccount(true, false, null, true, listener);
                }
                return false;
            }

            @Override
            public boolean actionFailed(RaveSessionManager.SessionState sessionState, String error, int code) {
                // Sign-up failed for a local user: the cached id may already be registered, so it
                // is looked up by uuid and a session is created for the username found.
                if (isOfflinePending && sessionState == RaveSessionManager.SessionState.SIGN_UP) {
                    isOfflinePending = false;
                    final String uuid = getCachedRaveID();
                    if (uuid != null) {
                        MidaLor.getManager().getUsersManager().setOperationCallback(new IOperationManager.IOperationCallback() {
                            @Override
                            public void publishResult(int operationCode, Object resultObj) {
                                isInitializing = false;
                                ContainerForUserEntity ue = (ContainerForUserEntity) resultObj;
                                User user = ue.getUser();
                                cacheUserName(user.getUsername());
                                cacheDisplayName(user.getDisplayName());
                                isAnonymous = "anonymous".equals(user.getUsernameState());
                                cacheIsAnon(isAnonymous);
                                MidaLor.getManager().getAuthManager().createSession(user.getUsername());
                            }

                            @Override
                            public void error(int errorCode, String error) {
                                isInitializing = false;
                                safeLoginStatusChanged(RaveLoginStatusListener.RaveLoginStatus.ERROR, RaveException.exception(error));
                                safeListenerCallback(listener, RaveException.exception(error));
                            }
                        });
                        MidaLor.getManager().getUsersManager().getUsersByUuid(uuid);
                    }
                    else {
                        RaveLog.e(TAG, "Error - " + error);
                        safeLoginStatusChanged(RaveLoginStatusListener.RaveLoginStatus.ERROR, RaveException.exception(error));
                        safeListenerCallback(listener, RaveException.exception(error));
                    }
                }
                else {
                    isOfflinePending = false;
                    isInitializing = false;
                    // Besides the cache clear, logOutAndClearCache may start a guest login when
                    // auto guest login is on, reusing this listener.
                    if (code == 403) {
                        // probably an issue with the device id, so reset
                        RaveLog.e(TAG, "Device ID is unknown, unable to perform cross-app login. Resetting CAL data" + error);
                        calManager.clearCALData();
                        logOutAndClearCache(listener);
                    }
                    else {
                        RaveLog.e(TAG, "Error - " + error);
                        safeLoginStatusChanged(RaveLoginStatusListener.RaveLoginStatus.ERROR, RaveException.exception(error));
                        safeListenerCallback(listener, RaveException.exception(error));
                    }
                }
                // The flags are reset after every failure path, including the uuid lookup whose
                // own handlers run later.
                isOfflinePending = false;
                isInitializing = false;
                return false;
            }
        });
    }

    /**
     * The cache policy is told about login and logout before the listener, and an exception from
     * the listener is logged, not thrown.
     */
    protected void safeLoginStatusChanged(RaveLoginStatusListener.RaveLoginStatus status, RaveException exception) {

        //do internal checks here
        if (status == RaveLoginStatusListener.RaveLoginStatus.LOGGED_IN) {
            MidaLor.getManager().getCachePolicy().onLogin();
        }
        else if (status == RaveLoginStatusListener.RaveLoginStatus.LOGGED_OUT) {
            MidaLor.getManager().getCachePolicy().onLogout();
        }

        if (loginStatusListener != null) {
            try {
                loginStatusListener.onLoginStatusChanged(status, exception);
            } catch (Throwable t) {
                RaveLog.e(TAG, "Error calling onLoginStatus for listener " + loginStatusListener.getClass().getName(), t);
            }
        }
    }

    /**
     * Shorthand that allows the welcome toast and passes no completion listener.
     */
    public void updateAccount(boolean isLoggedIn, boolean isReturning, IOperationManager.IOperationCallback listener) {
        updateAccount(isLoggedIn, isReturning, listener, true, null);
    }

    /**
     * Installs a handler on the me manager and then requests the current user. On success it
     * updates the caches, toasts, status and start-up flags; on error it clears isInitializing and
     * reports to both listeners.
     */
    public void updateAccount(final boolean isLoggedIn,
                              final boolean isReturning,
                              final IOperationManager.IOperationCallback listener,
                              final boolean showWelcomeToast,
                              final RaveCompletionListener compListener) {
        MidaLor.getManager().getMeManager().setOperationCallback(new IOperationManager.IOperationCallback() {
            @Override
            public void publishResult(int operationCode, Object result) {
                if (result instanceof User) {
                    User user = (User)result;
                    // The previous id and anonymous flag are read before the cache is overwritten,
                    // since both the transition check and the user-switch check below depend on
                    // them.
                    String prevUUID = getCachedRaveID();
                    boolean wasAnonymous = getCachedIsAnon();
                    isAnonymous = "anonymous".equals(user.getUsernameState());

                    // An anonymous user who became registered keeps their scores: the cached high
                    // scores are posted for the new account.
                    if (!isAnonymous && wasAnonymous) {
                        handleAnonymousToLoggedInUserTransition(user.getUuid(), prevUUID);
                    }

                    // A different uuid means a user switch, so caches are reset (keeping the SID
                    // and preserved tokens) and the new user saved; with no prior id nothing is
                    // reset.
                    if (!user.getUuid().equals(prevUUID) && prevUUID != null ) {
                        resetForNewUser();
                        MidaLor.getManager().getMeManager().getCache().saveUser(UserKind.ACTIVE, user);
                    }
                    cacheIsAnon(isAnonymous);
                    cacheUserName(user.getUsername());
                    cacheDisplayName(user.getDisplayName());
                    cacheRaveID(user.getUuid());
                    // Cross-app data is written unless the user is both logged out and anonymous,
                    // such as a guest created after logout.
                    if (!isLoggedOut() || !isAnonymous) {
                        calManager.save(user.getUsername(), user.getUuid(), isAnonymous);
                    }
                    // Example: the first login through the session handler passes isReturning
                    // false and shows "Welcome, name"; a start with a cached session passes true
                    // and shows the welcome-back toast. The shown flag limits this to one toast.
                    if (!isAnonymous && isLoggedIn && isReturning && !wasWelcomeBackToastShown() && showWelcomeToast) {
                        showWelcomeBackMessage(user.getDisplayName());
                        setWasWelcomeBackToastShown(true);
                    }
                    else if (!isAnonymous && isLoggedIn && !wasWelcomeBackToastShown() && showWelcomeToast) {
                        showWelcomeMessage(user.getDisplayName());
                        setWasWelcomeBackToastShown(true);
                    }
                    if (isLoggedIn) {
                        safeLoginStatusChanged(RaveLoginStatusListener.RaveLoginStatus.LOGGED_IN, null);
                        if (PhoneBookContactsHelper.isPhoneBookConnected(user.getUuid())) {
                            PhoneBookContactsHelper.sendPhoneBookContacts();
                        }
                    }
                    // Only a registered user clears the logged-out flag; a guest made after logout
                    // leaves it set, so start-up still skips cross-app login.
                    if (!isAnonymous) {
                        setLoggedOut(false);
                    }
                    if (listener != null) {
                        listener.publishResult(operationCode, result);
                    }
                    // The completion listener runs after LOGGED_IN is reported and before the
                    // start is marked done.
                    safeListenerCallback(compListener, null);
                    onInitialized();
                }
            }

            @Override
            public void error(int code, String error) {
                isInitializing = false;
                RaveLog.e(TAG, "Error getting Me - " + error);
                if (listener != null) {
                    listener.error(code, error);
                }
                if (compListener != null) {
                    try {
                        // The error code is kept in the exception, unlike the code-less exceptions
                        // made by the session handler.
                        compListener.onComplete(RaveException.exception(code, error));
                    } catch (Throwable t) {
                        RaveLog.e(TAG, "Error calling onComplete for listener " + compListener.getClass().getName(), t);
                    }
                }
            }
        });
        MidaLor.getManager().getMeManager().getMe();
    }

    /**
     * Builds the text from the localized "Welcome" string, a comma and the name; anonymous users
     * get no toast.
     */
    protected void showWelcomeMessage(String name) {
        if (!isAnonymous) {
            RaveToast.showToast(context,
                    RaveAssetsContext.getInstance()
                            .getString(context, "Welcome") + ", " + name);
        }
    }

    protected  void showWelcomeBackMessage(String name) {
        if (!isAnonymous) {
            RaveToast.showWelcomeUserToast(context, name);
        }
    }

    /**
     * The log line appears only on the first call; later calls just clear isInitializing.
     */
    private void onInitialized() {
        if (!isInitialized) {
            RaveLog.d(TAG, "Initialized.");
        }
        isInitialized = true;
        isInitializing = false;
    }

    public boolean isLoggedOut() {
        // Defaults to false, so a fresh install counts as not logged out.
        return getSharedPrefs().getBoolean(SHARED_PREF_KEY_IS_LOGGED_OUT, false);
    }

    public void setLoggedOut(boolean isLoggedOut) {
        // commit writes synchronously, so the flag is on disk before the caller goes on.
        getSharedPrefs().edit().putBoolean(SHARED_PREF_KEY_IS_LOGGED_OUT, isLoggedOut).commit();
    }

    public String getCachedDisplayName() {
        return getSharedPrefs().getString(SHARED_PREF_KEY_DISPLAYNAME, null);
    }

    public String getCachedUserName() {
        return getSharedPrefs().getString(SHARED_PREF_KEY_USERNAME, null);
    }

    public String getCachedSID() {
        return getSharedPrefs().getString(SHARED_PREF_KEY_SID, null);
    }

    public String getCachedRaveID() {
        return getSharedPrefs().getString(SHARED_PREF_KEY_RAVEID, null);
    }

    public boolean getCachedIsAnon() {
        return getSharedPrefs().getBoolean(SHARED_PREF_KEY_IS_ANON, false);
    }

    /**
     * A null value removes the key, so the getter returns null afterwards; this is how names are
     * cleared.
     */
    public void cacheDisplayName(String displayName) {
        getSharedPrefs().edit().putString(SHARED_PREF_KEY_DISPLAYNAME, displayName).commit();
    }

    public void cacheUserName(String userName) {
        RaveLog.d(TAG, "Caching Username " + userName);
        getSharedPrefs().edit().putString(SHARED_PREF_KEY_USERNAME, userName).commit();
    }

    public void cacheSID(String sid) {
        getSharedPrefs().edit().putString(SHARED_PREF_KEY_SID, sid).commit();
    }

    public void cacheRaveID(String raveId) {
        RaveLog.d(TAG, "Caching RaveID " + raveId);
        getSharedPrefs().edit().putString(SHARED_PREF_KEY_RAVEID, raveId).commit();
    }


    /**
     * Updates the in-memory flag as well, keeping isAnonymous() in step with the file.
     */
    public void cacheIsAnon(boolean isAnon) {
        this.isAnonymous = isAnon;
        getSharedPrefs().edit().putBoolean(SHARED_PREF_KEY_IS_ANON, isAnon).commit();
    }

    /**
     * Rewrites the whole id list on each call. Example: with tokens a and b held, the list becomes
     * "a,b" in the map's iteration order.
     */
    public void cacheToken(String id, String token) {
        RaveLog.d(TAG, "Caching token " + id);
        tokens.put(id, token);
        Set<String> keys = tokens.keySet();
        getTokenSharedPrefs().edit().putString(SHARED_PREF_KEY_TOKEN_CACHE + "." + id, token)
                .putString(SHARED_PREF_KEY_TOKEN_CACHE, getTokenKeyString(keys)).commit();
    }

    /**
     * Reads only the in-memory map, which is empty until loadCachedTokens or cacheToken fills it.
     */
    public String getCachedToken(String id) {
        return tokens.get(id);
    }

    /**
     * Each restored token is also handed to the mediator, so requests can use it without a new
     * login.
     */
    protected void loadCachedTokens() {
        SharedPreferences prefs = getTokenSharedPrefs();
        // An empty default yields an empty set, so a fresh install restores nothing.
        Set<String> keys = getKeysFromString(prefs.getString(SHARED_PREF_KEY_TOKEN_CACHE, ""));
        for (String key : keys) {
            String token = prefs.getString(SHARED_PREF_KEY_TOKEN_CACHE + "." + key, null);
            tokens.put(key, token);
            RaveLog.d(TAG, "Restoring cached token " + key);
            MidaLor.getManager().getMediator().restoreCachedToken(key, token);
        }
    }

    /**
     * Joins with commas and no trailing separator: {a, b} gives "a,b", one key gives "a", and an
     * empty set gives "".
     */
    private String getTokenKeyString(Set<String> keys) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (String s : keys) {
            sb.append(s);
            if (++count < keys.size()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * StringTokenizer skips empty pieces, so "a,,b" gives {a, b} and "" gives an empty set.
     */
    private Set<String> getKeysFromString(String s) {
        StringTokenizer tok = new StringTokenizer(s, ",");
        HashSet<String> set = new HashSet<String>();
        while (tok.hasMoreTokens()) {
            set.add(tok.nextToken());
        }
        return set;
    }

    /**
     * Called with no arguments, it empties the list.
     */
    public void setPreserveTokensOnNewSession(String... keys){
        preserveTokenKeys = keys;
    }

    /**
     * The SID, anonymous flag and preserved tokens are captured first because clearCache erases
     * all three and forces isAnonymous to true. Example: preserving id x with token t writes
     * cacheToken("x", "t") after the clear.
     */
    protected void resetForNewUser() {
        RaveLog.d(TAG, "Resetting cache for user switch");
        String sid = getCachedSID();
        boolean wasAnon = this.isAnonymous;
        // Store preserved tokens
        String[] preservedTokens = new String[this.preserveTokenKeys.length];
        for (int i = 0; i < preservedTokens.length; i++) {
            preservedTokens[i] = getCachedToken(this.preserveTokenKeys[i]);
        }

        clearCache();
        cacheSID(sid);
        this.isAnonymous = wasAnon;
        cacheIsAnon(wasAnon);

        // Recreate preserved tokens
        for (int i = 0; i < preservedTokens.length; i++) {
           cacheToken(this.preserveTokenKeys[i], preservedTokens[i]);
        }
        MidaLor.getManager().getCachePolicy().resetForNewUser();
    }

    /**
     * The cache is cleared before logOut, so any guest login it starts begins from empty
     * preferences.
     */
    public void logOutAndClearCache(RaveCompletionListener listener){
        clearCache();
        logOut(listener);
    }

    /**
     * Logs out of cross-app data and every login provider; a provider's exception is logged so the
     * rest still run. The logged-out flag is saved before LOGGED_OUT is reported. With auto guest
     * login on, the listener goes to loginAsGuest instead of being called here.
     */
    public void logOut(RaveCompletionListener listener) {
        calManager.logOut();
        Collection<LoginProvider> providers = MidaLor.getManager().getLoginProviders();
        for (LoginProvider lp : providers){
            try {
                lp.logOut();
            }
            catch (Throwable t) {
                RaveLog.e(TAG, "There was an error logging out of " + lp.getType(), t);
            }
        }
        setLoggedOut(true);
        safeLoginStatusChanged(RaveLoginStatusListener.RaveLoginStatus.LOGGED_OUT, null);
        if (RaveSettings.getAsBoolean("RaveAutoGuestLogin")) {
            loginAsGuest(listener);
        }
        else if (listener != null) {
            try {
                listener.onComplete(null);
            } catch (Throwable t) {
                RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
            }
        }
    }

    /**
     * Also clears the "settings_cache" preferences, removes scheduled tasks and resets toast
     * flags; isAnonymous becomes true until a user is cached again.
     */
    public void clearCache() {
        clearSharedPrefs();
        removeScheduledTasks();
        resetUidMismatchToastsState();
        setWasWelcomeBackToastShown(false);
        tokens.clear();
        isAnonymous = true;
    }

    private SharedPreferences getSharedPrefs() {
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences getTokenSharedPrefs() {
        return context.getSharedPreferences(SHARED_PREFERENCES_TOKENS, Context.MODE_PRIVATE);
    }

    private void clearSharedPrefs() {
        getSharedPrefs().edit().clear().commit();
        getTokenSharedPrefs().edit().clear().commit();
        context.getSharedPreferences("settings_cache", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Removes each login provider's scheduled tasks and the phone book contacts update task.
     */
    private void removeScheduledTasks() {
        Collection<LoginProvider> providers = MidaLor.getManager().getLoginProviders();
        for (LoginProvider lp : providers){
            lp.removeScheduledTasks();
        }
        GGServiceManager.getInstance().removeScheduledAction(MeApiController.PHONEBOOK_CONTACTS_UPDATE_ON_SCHEDULE_TASK_ID);
    }

    /**
     * Resets each provider's mismatch toast flag so a new user can see that toast again.
     */
    private void resetUidMismatchToastsState() {
        Collection<LoginProvider> providers = MidaLor.getManager().getLoginProviders();
        for (LoginProvider provider : providers) {
            provider.setWasUidMismatchToastShown(false);
        }
    }

    public boolean wasWelcomeBackToastShown() {
        return wasWelcomeBackToastShown;
    }

    public void setWasWelcomeBackToastShown(boolean wasWelcomeBackToastShown) {
        this.wasWelcomeBackToastShown = wasWelcomeBackToastShown;
    }

    /**
     * Null-safe; an exception from the listener is logged so it cannot break the login flow.
     */
    private void safeListenerCallback(RaveCompletionListener listener, RaveException e) {
        if (listener != null) {
            try {
                listener.onComplete(e);
            } catch (Throwable t) {
                RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
            }
        }
    }

    /**
     * The uuids are not used; the transfer reads the cached leaderboards instead.
     */
    private void handleAnonymousToLoggedInUserTransition(String newUuid, String prevUuid) {
        transferAnonScoresToLoggedInUser();
    }

    /**
     * Replaces the me manager's handler with one that only logs errors as warnings, then posts
     * each cached leaderboard's high score with the current time. Leaderboards with no high score
     * are skipped.
     */
    private void transferAnonScoresToLoggedInUser() {
        MidaLor.getManager().getMeManager().setOperationCallback(new IOperationManager.IOperationCallback() {
            @Override
            public void publishResult(int operationCode, Object resultObj) {
                // TODO - do we need to let anyone know about this?
            }

            @Override
            public void error(int errorCode, String message) {
                RaveLog.w(TAG, message);
            }
        });
        List<Leaderboard> lbs = MidaLor.getManager().getMeManager().getCache().loadLeaderboards();
        for (Leaderboard lb : lbs) {
            if (lb.getHighScore() != null) {
                MidaLor.getManager().getMeManager()
                        .postScoreToLeaderboard(lb.getKey(), new Date(), lb.getHighScore());
            }
        }
    }

}
