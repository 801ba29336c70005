/*
 * Wraps the MidaLor sign-in SDK and its scene pack in one singleton. It starts the SDK lazily from
 * the UI thread, shows the sign-in, profile, newsletter and sign-out scenes, and passes their
 * outcomes and login-status changes to one bfgRaveDelegate. Initialization is asynchronous: its
 * completion listener marks the instance initialized, opens the background-init gateway and drains
 * two listener queues, "started" and "ready". The ready queue is retried until a Rave ID is known.
 * A showing-modal flag in bfgRaveInternal stops these scenes from stacking, while login changes
 * update CachedRaveIds and may log a rave_login_change event. App data key state is polled on a
 * timer, and account deletion files a Zendesk ticket and reports its result as a notification.
 */
package com.telvator.bfglib.bfgreporting;

import android.app.Activity;
import android.content.Context;

import co.midalor.bigfishscenepack.BigFishSceneCompleteListener;
import co.midalor.bigfishscenepack.BigFishScenePack;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveAccountInfoScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveAuthHomeScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveSignOutScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveSignUpEmailScene;
import co.midalor.sdk.RaveCallbackResult;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.core.RaveAppDataKeys;
import co.midalor.sdk.core.RaveAppDataKeysManager;
import co.midalor.sdk.core.RaveToast;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.core.RaveUsersManager;
import co.midalor.sdk.login.RaveLoginStatusListener;
import co.midalor.sdk.ui.RaveSceneViewManager;
import co.midalor.sdk.ui.RaveToastDisplay;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgConnectivity;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgutils.Gateway;
import com.telvator.bfglib.bfgutils.bfgAssert;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;
import com.telvator.bfglib.bfgutils.bfgUtils;
import com.telvator.bfglib.config.Config;
import com.telvator.bfglib.newsletter.BFGNewsletter;
import com.telvator.bfglib.rave.AuthenticationProvider;
import com.telvator.bfglib.rave.RaveProvider;
import com.telvator.bfglib.zendesk.ZendeskManager;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.StringBufferInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

import zendesk.core.Zendesk;
import zendesk.support.CreateRequest;
import zendesk.support.CustomField;
import zendesk.support.ProviderStore;
import zendesk.support.Request;
import zendesk.support.Support;

/**
 * The instance implements both SDK observer interfaces itself. initialize registers it as the
 * login listener, and setRaveAppDataKeyDelegate registers it as the app data key state observer.
 */
@SuppressWarnings("WeakerAccess")
public class bfgRave implements RaveLoginStatusListener, RaveAppDataKeysManager.RaveAppDataKeysStateObserver
{
    /**
     * This interface receives every user-facing outcome. A callback is made only when a delegate
     * is set; otherwise isDelegateSet logs and the event is dropped, not queued. The sign-in
     * callbacks also report the newsletter scene's outcome. The display-name callbacks fire both
     * from changeRaveDisplayName and from a profile scene that closes with a new name.
     */
    public interface bfgRaveDelegate
    {
        void bfgRaveUserLoginError(Exception e);
        void bfgRaveUserDidLogin(LoginDetails details);
        void bfgRaveUserDidLogout();

        void bfgRaveSignInCOPPAResult(boolean isCOPPA);
        void bfgRaveSignInFailedWithError(Exception e);
        void bfgRaveSignInCancelled();
        void bfgRaveSignInSucceeded();

        void bfgRaveProfileFailedWithError(Exception e);
        void bfgRaveProfileCanceled();
        void bfgRaveProfileSucceeded();

        void bfgRaveChangeDisplayNameDidSucceed();
        void bfgRaveChangeDisplayNameDidFailWithError(Exception e);
    }

    /**
     * The constructor is protected so callers go through sharedInstance; the one instance is built
     * eagerly in sSharedInstance.
     */
    protected bfgRave() { }

    private static final String TAG = bfgRave.class.getSimpleName();
    private static final String CACHED_RAVE_IDS_KEY = "CachedRaveIds";
    private static final String RAVE_PREFS = "RAVEPREFS";

    /**
     * Parallel to DEFAULT_VALUES: entry i of one array pairs with entry i of the other, so both
     * must keep the same length and order (twelve entries each). addRaveDefaultsToConfig fills in
     * only the keys the loaded config lacks.
     */
    private static final String[] DEFAULT_KEYS = new String[] {
        "RaveSettings.General.ServerURL",
        "RaveSettings.General.ConfigUpdateInterval",
        "RaveSettings.General.ContactsUpdateInterval",
        "RaveSettings.General.AllowForceDisconnect",
        "RaveSettings.Facebook.ReadPermissions",
        "RaveSettings.General.AutoCrossAppLogin",
        "RaveSettings.General.AutoGuestLogin",
        "RaveSettings.General.ThirdPartySource",
        "RaveSettings.General.AutoInstallConfigUpdates",
        "RaveSettings.General.LogLevel",
        "BigFishSettings.General.NewsletterName",
        "RaveSettings.Facebook.AlwaysUseLiveContacts"
    };

    /**
     * Values go into the config map with their own types, String or Boolean, unchanged.
     */
    private static final Object[] DEFAULT_VALUES = new Object[] {
        "https://client.rave-api.com",
        "3600",
        "21600",
        false,
        "public_profile,email,user_friends",
        true,
        true,
        "telvator",
        false,
        "Error",
        "FREE TO PLAY NEWSLETTER",
        true
    };

    private static final bfgRave sSharedInstance = new bfgRave();
    /**
     * One-shot setting: the first setGoogleLoginEnabled call stores its value and sets
     * sHasSetGoogleLoginState, and the value cannot change after that.
     */
    private static boolean sEnableGoogleLogin = false;
    private static boolean sHasSetGoogleLoginState = false;

    private static final short MAX_CACHED_IDS = 10;

    /**
     * Period of the fixed-rate timer in retryUpdateADKStateLater; it is used both as the first
     * delay and as the gap between attempts.
     */
    private static final long RETRY_UPDATE_STATE_CHANGE_DELAY_MS = 1000;

    /**
     * INIT_LOCK guards mIsInitialized, the pending app data key delegate and the hand-off between
     * them. STATE_CHANGE_RETRY_TIMER_LOCK serializes app data key state handling. The last three
     * guard the one-time init flag and the two listener queues.
     */
    private static final Object INIT_LOCK = new Object();
    private static final Object STATE_CHANGE_RETRY_TIMER_LOCK = new Object();
    private static final Object RAVE_HAS_BEEN_INITIALIZED_LOCK = new Object();
    private static final Object RAVE_STARTED_LISTENERS_LOCK = new Object();
    private static final Object RAVE_READY_LISTENERS_LOCK = new Object();

    /**
     * Always returns the same eagerly built instance; the synchronized modifier adds no setup.
     */
    public static synchronized bfgRave sharedInstance()
    {
        return sSharedInstance;
    }

    /**
     * Every authentication query here goes through this static provider: initialized,
     * personalized, cached user and plugin tokens. Replacing it with setAuthProvider therefore
     * changes all of them at once. It defaults to RaveProvider.
     */
    private static AuthenticationProvider authProvider = new RaveProvider();
    public static void setAuthProvider(AuthenticationProvider provider)
    {
        authProvider = provider;
    }

    private bfgRaveDelegate mDelegate;
    private RaveLoginStatusListener mExternalLoginStatusListener;
    /**
     * mAppDataKeyDelegate receives app data key events once installed. mPendingAppDataKeyDelegate
     * holds a delegate registered before initialization completes; the init completion listener
     * moves it over.
     */
    private bfgRaveAppDataKeyDelegate mAppDataKeyDelegate = null;
    private bfgRaveAppDataKeyDelegate mPendingAppDataKeyDelegate = null;
    private boolean mIsInitialized = false;
    /**
     * Copied into LoginDetails.loginViaCAL on each login callback and cleared right after.
     */
    private boolean mCalRequested = false;
    /**
     * Set when presentProfile has to sign the user in first. The sign-in scene's success path then
     * opens the profile and clears the flag; cancel or error only clear it.
     */
    private boolean mHasProfileRedirect = false;
    /**
     * Stays true until the first app data key state with a key or unresolved keys is handled.
     * While it is true, results fetched by the retry timer are fed into appDataKeyStateChanged.
     */
    private boolean mWaitingForFirstAppDataKeyStateChanged = true;
    private Timer mRetryUpdateADKStateTimer = null;
    /**
     * Created lazily by getBackgroundInitGateway and opened when the init completion listener
     * runs, on success or failure. Once it is open, initializeIfNotAlreadyInitialized returns at
     * once.
     */
    private Gateway mBackgroundInitGateway = null;

    /**
     * Runs initialize at most once, and only from the UI thread; calls from other threads log and
     * return without starting anything. The double check on mRaveHasBeenInitialized under its lock
     * stops two callers from both running initialize. The flag is set as soon as initialize
     * returns, before the SDK reports completion, so a failed start is not begun again from here.
     * Unit-test runs skip initialization entirely.
     */
    private void initializeIfNotAlreadyInitialized()
    {
        if (getBackgroundInitGateway().isOpen() || bfgUtils.unitTesting())
        {
            return;
        }

        if (!bfgUtils.onUiThread())
        {
            bfgLog.e(TAG, "Attempt to call initializeIfNotAlreadyInitialized from non-UI thread");
            return;
        }

        if (!mRaveHasBeenInitialized)
        {
            synchronized (RAVE_HAS_BEEN_INITIALIZED_LOCK)
            {
                if (!mRaveHasBeenInitialized)
                {
                    bfgLog.debug(TAG, "Initializing bfgRave");
                    initialize();
                    mRaveHasBeenInitialized = true;
                }
            }
        }
    }

    /**
     * Returns true once the init completion listener has run, whether or not the SDK started
     * without error.
     */
    public synchronized boolean isBackgroundInitFinished()
    {
        return getBackgroundInitGateway().isOpen();
    }

    /**
     * Only triggers initialization on the calling thread and waits for nothing itself; readiness
     * is reported through listenForRaveReady.
     */
    public static void waitForRaveReady()
    {
        sSharedInstance.initializeIfNotAlreadyInitialized();
    }

    /**
     * Starts the SDK asynchronously. It builds the completion listener, merges defaults and
     * fallbacks into the configured settings and hands them to the scene pack, then registers the
     * CAL event logger and this instance as the login listener. Only the completion listener
     * changes initialization state, so nothing here marks the instance initialized.
     */
    private void initialize()
    {
        bfgLog.d(TAG, "BFG SDK - Rave initialization starting.");

        // Both toast hooks are no-ops, so the SDK shows no toasts of its own.
        RaveToast.setImplementation(new RaveToastDisplay()
        {
            @Override
            public void showToast(Context context, String message){ /* No-Op */ }

            @Override
            public void showWelcomeUserToast(Context context, String message){ /* No-Op */ }
        });

        RaveCompletionListener completionListener = new RaveCompletionListener()
        {
            @Override
            public void onComplete(RaveException e)
            {
                // On error only the log runs. The gateway is still opened and ready listeners
                // still processed below, with mIsInitialized left false.
                if (e != null)
                {
                    bfgLog.e(TAG, "Error initializing Rave", e);
                }
                else
                {
                    // The volatile ID is stored before the started listeners run, so they can read
                    // it from bfgRaveInternal.
                    bfgRaveInternal.sharedInstance().setVolatileRaveId(MidaLor.getVolatileRaveId());
                    processRaveStartedListeners();

                    bfgRave rave = bfgRave.sharedInstance();
                    // The lock is held while mIsInitialized is set and the pending delegate is
                    // handed over. setRaveAppDataKeyDelegate takes the same lock, so it sees
                    // either the pending path or the installed path and a delegate cannot fall
                    // between them. Java monitors are reentrant, so the nested call below does not
                    // block.
                    synchronized (INIT_LOCK)
                    {
                        bfgLog.d(TAG, "BFG SDK - Rave initialized.");
                        rave.mIsInitialized = true;

                        // A delegate already set when start-up completes is told of the current
                        // login here, in addition to the login callbacks sent from
                        // onLoginStatusChanged.
                        if (rave.isDelegateSet())
                        {
                            LoginDetails details = new LoginDetails();
                            details.loginViaCAL = rave.mCalRequested;
                            details.previousRaveId = CachedRaveIds.getInstance().getPriorRaveId();
                            rave.mDelegate.bfgRaveUserDidLogin(details);
                            rave.mCalRequested = false;
                        }

                        bfgRaveInternal raveInternal = bfgRaveInternal.sharedInstance();
                        String volatileRaveId = raveInternal.getVolatileRaveId();
                        // The volatile ID is cleared only when it equals raveInternal.raveId(); a
                        // different one is kept.
                        if (volatileRaveId != null && volatileRaveId.equals(raveInternal.raveId()))
                        {
                            raveInternal.clearVolatileId();
                        }

                        // Google login is enabled only when this setting is true and a client ID
                        // is configured. setGoogleLoginEnabled throws if the state was already
                        // fixed; that is logged and ignored here.
                        Boolean googleLoginEnable = RaveSettings.getAsBoolean("BigFishSettings.Android.GoogleLoginEnabled");
                        if (googleLoginEnable)
                        {
                            String clientId = RaveSettings.get(RaveSettings.Google.ClientID);
                            if (clientId != null)
                            {
                                try
                                {
                                    bfgRave.sharedInstance().setGoogleLoginEnabled(true);
                                }
                                catch (RaveException exception)
                                {
                                    bfgLog.e(TAG, "Exception trying to set Google Login Enabled");
                                    exception.printStackTrace();
                                }
                            }
                            else
                            {
                                bfgLog.e(TAG, "Missing valid ClientID value for Google Authentication.");
                            }
                        }

                        if (mPendingAppDataKeyDelegate != null)
                        {
                            bfgRave.setRaveAppDataKeyDelegate(mPendingAppDataKeyDelegate);
                            mPendingAppDataKeyDelegate = null;
                        }
                    }
                }
                // Runs on success and failure alike, after the state above, so on success the
                // ready listeners already see mIsInitialized set.
                getBackgroundInitGateway().open();
                processRaveReadyListeners();
                bfgLog.d(TAG, "Rave is started, but not yet fully ready");
            }
        };

        // Init Rave
        RaveSettings.set(RaveSettings.General.AutoInstallConfigUpdates, false);
        // AutoInstallConfigUpdates has just been forced to false before either path. With a
        // non-empty config, defaults fill the gaps and the map is serialized to JSON for the scene
        // pack; with no config, the scene pack starts without one.
        Map<String, Object> raveConfig = Config.Companion.getInstance().getRaveConfigSettings();
        if (raveConfig.size() > 0)
        {
            addRaveDefaultsToConfig(raveConfig);
            Context baseContext = bfgManager.getBaseContext();

            // The Facebook application ID is filled only when the config lacks it: first from the
            // app's facebook_app_id string resource, otherwise from a fixed fallback so the key is
            // always present. A resource ID of 0 is treated as no resource.
            if (raveConfig.get("RaveSettings.Facebook.ApplicationId") == null)
            {
                int resId = bfgUtils.getResourceId(baseContext, "string", "facebook_app_id");
                String facebookAppId = "";
                if (resId != 0)
                {
                    facebookAppId = baseContext.getResources().getString(resId);
                }
                if (!bfgTextUtils.isEmpty(facebookAppId))
                {
                    raveConfig.put("RaveSettings.Facebook.ApplicationId", facebookAppId);
                }
                else
                {
                    bfgLog.e(TAG, "facebook_app_id was not found. The user won't be able to sign in using Facebook.");
                    raveConfig.put("RaveSettings.Facebook.ApplicationId", "000000000000");
                }
            }

            // Check if we should disable Rave's permission check
            Boolean disablePermissionCheck = (Boolean) raveConfig.get("RaveSettings.Android.SkipPermissionChecks");
            // Only an explicit true in the config skips the checks; a missing key or false leaves
            // the SDK setting untouched.
            if ((disablePermissionCheck != null) && (disablePermissionCheck == true))
            {
                bfgLog.w(TAG, "BFG SDK - Skipping Rave's permission checks.");
                RaveSettings.set(RaveSettings.Android.SkipPermissionChecks, true);
            }

            String jsonConfig = bfgSettings.writeToJSON(raveConfig);
            // The JSON string is wrapped in a stream because the scene pack's config entry point
            // reads one. completionListener fires when the SDK finishes starting.
            StringBufferInputStream stringBuffer = new StringBufferInputStream(jsonConfig);
            BigFishScenePack.initializeScenePackWithConfig(bfgManager.getBaseContext(), stringBuffer, completionListener);
        }
        else
        {
            BigFishScenePack.initializeScenePack(bfgManager.getBaseContext(), completionListener);
            bfgLog.e(TAG, "Attempting to initialize Rave without configuration, this will likely fail.");
        }

        // Register BF CAL Event Listener
        BigFishScenePack.BFCALEventListener eventListener = new BigFishScenePack.BFCALEventListener()
        {
            @Override
            public void onEvent(String message)
            {
                bfgLog.d(TAG, message);
            }
        };
        // CAL events are only logged.
        BigFishScenePack.registerCALEventListener(eventListener);
        // From here on, login status changes arrive in onLoginStatusChanged on this singleton.
        MidaLor.setLoginListener(sSharedInstance);
    }

    /**
     * Adds each default whose key the map lacks. Presence is tested with containsKey, so a key
     * already present wins even if its value is null. Example: a config holding only
     * RaveSettings.General.LogLevel = Debug keeps Debug and gains the other eleven defaults,
     * ServerURL included.
     */
    private static void addRaveDefaultsToConfig(Map<String, Object> config)
    {
        for (int i=0; i < DEFAULT_KEYS.length; i++)
        {
            if (!config.containsKey(DEFAULT_KEYS[i]))
            {
                config.put(DEFAULT_KEYS[i], DEFAULT_VALUES[i]);
            }
        }
    }

    /**
     * Returns null until init completes, or when no user is current. A call from a non-UI thread
     * does not start init, so it keeps returning null there until init happens elsewhere.
     */
    public static String currentRaveDisplayName()
    {
        bfgRave rave = sharedInstance();
        rave.initializeIfNotAlreadyInitialized();
        return (rave.mIsInitialized && MidaLor.getCurrentUser() != null) ? MidaLor.getCurrentUser().getDisplayName() : null;
    }

    /**
     * Checks the name locally before any network call: null and out-of-range lengths fail through
     * the delegate at once. The length bounds apply to the raw string, while the value pushed is
     * trimmed. The push result arrives later in the listener and reaches the delegate as success
     * or failure.
     */
    public static void changeRaveDisplayName(String displayName)
    {
        bfgRave rave = sharedInstance();
        rave.initializeIfNotAlreadyInitialized();

        if (displayName == null)
        {
            bfgLog.e(TAG, "Attempt to change Rave display name failed, new display name cannot be null.");
            if (rave.isDelegateSet())
            {
                rave.mDelegate.bfgRaveChangeDisplayNameDidFailWithError(new RaveException("Null display name"));
            }
        }
        else if ((displayName.length() < 4) || (displayName.length() > 15))
        {
            bfgLog.e(TAG, "Rave display name must be between 4 and 16 characters");
            if (rave.isDelegateSet())
            {
                rave.mDelegate.bfgRaveChangeDisplayNameDidFailWithError(new RaveException("Display name must be 4-16 characters."));
            }
        }
        else
        {
            RaveUsersManager.RaveUserChanges userChanges = new RaveUsersManager.RaveUserChanges();
            userChanges.displayName = displayName.trim();
            // The listener uses sSharedInstance instead of rave; both refer to the same singleton.
            MidaLor.usersManager.pushUserChanges(userChanges, new RaveUsersManager.RaveUserUpdateListener()
            {
                @Override
                public void onComplete(List<String> changedFields, RaveException e)
                {
                    if (e != null)
                    {
                        bfgLog.e(TAG, "Error: Rave display name not changed.");
                        if (sSharedInstance.isDelegateSet())
                        {
                            sSharedInstance.mDelegate.bfgRaveChangeDisplayNameDidFailWithError(e);
                        }
                    }
                    else
                    {
                        if (sSharedInstance.isDelegateSet())
                        {
                            bfgLog.e(TAG, "BFG SDK - Rave display name changed.");
                            sSharedInstance.mDelegate.bfgRaveChangeDisplayNameDidSucceed();
                        }
                    }
                }
            });
        }
    }

    /**
     * Same null rules as currentRaveDisplayName; the result prefills the newsletter scene.
     */
    public String getCurrentEmail()
    {
        bfgRave rave = sharedInstance();
        rave.initializeIfNotAlreadyInitialized();
        return (rave.mIsInitialized && MidaLor.getCurrentUser() != null) ? MidaLor.getCurrentUser().getEmail() : null;
    }

    /**
     * Fixes the Google login setting without changing its value, so a later setGoogleLoginEnabled
     * throws even if it was never called before.
     */
    public static void finalizeGoogleLoginStatus()
    {
        sHasSetGoogleLoginState = true;
    }

    /**
     * Becomes true only after a successful init completion; it does not depend on the background
     * gateway.
     */
    public boolean isRaveInitialized()
    {
        return mIsInitialized;
    }

    /**
     * The external listener is called after this class has handled each login status change and
     * informed the delegate.
     */
    public void setupLoginStatusCallbackWithExternalCallback(RaveLoginStatusListener externalLoginStatusListener)
    {
        mExternalLoginStatusListener = externalLoginStatusListener;
    }

    public void setDelegate(bfgRaveDelegate delegate)
    {
        mDelegate = delegate;
    }

    /**
     * A guest is neither authenticated nor personalized; both checks may trigger init.
     */
    public boolean isCurrentGuest()
    {
        return (!isCurrentAuthenticated() && !isCurrentPersonalized());
    }

    /**
     * Triggers init first, then asks the auth provider; returns false while the provider reports
     * itself uninitialized.
     */
    public boolean isCurrentPersonalized()
    {
        sSharedInstance.initializeIfNotAlreadyInitialized();
        return authProvider.isInitialized() && authProvider.isPersonalized();
    }

    /**
     * Answers from CachedRaveIds. Init is triggered only when no current ID is cached, and the
     * cached answer is returned either way, so the first call can still see the state from before
     * init.
     */
    public boolean isCurrentAuthenticated()
    {
        CachedRaveIds cachedRaveIds = CachedRaveIds.getInstance();
        // If current ID is null, Rave has not been initialized yet
        boolean isAuthenticated = false;
        if (cachedRaveIds.getCurrentRaveId() == null)
        {
            sSharedInstance.initializeIfNotAlreadyInitialized();
        }

        isAuthenticated = cachedRaveIds.isCurrentAuthenticated();
        return isAuthenticated;
    }

    /**
     * Reads the provider's cached user without triggering init. It returns null before the
     * provider is ready or when no user is cached.
     */
    public String currentRaveId()
    {
        String rid = null;
        RaveUser user;
        if (authProvider.isInitialized() && (user = authProvider.getCachedCurrentUser()) != null)
        {
            rid = user.getRaveId();
        }

        if (rid == null)
        {
            bfgLog.d(TAG, "Rave ID requested but Rave was not initialized");
        }

        return rid;
    }

    /**
     * Triggers init, then returns whatever the SDK holds as the current user, which may be null
     * before init completes.
     */
    public RaveUser getCurrentUser()
    {
        initializeIfNotAlreadyInitialized();
        return MidaLor.getCurrentUser();
    }

    /**
     * The prior ID and prior guest flag come from CachedRaveIds, which onLoginStatusChanged
     * updates through setNewRaveId.
     */
    public String lastRaveId()
    {
        return CachedRaveIds.getInstance().getPriorRaveId();
    }

    public boolean isLastGuest()
    {
        return CachedRaveIds.getInstance().isPriorGuest();
    }

    /**
     * Passes a null scene pack name, so authOrigin is reset to null for the next reported event.
     */
    public void presentSignIn(Activity activity)
    {
        sSharedInstance.initializeIfNotAlreadyInitialized();
        presentSignIn(activity, null);
    }

    /**
     * Records scenePackName as authOrigin, reported as current_auth_origin with the next login
     * event, even when no scene is shown. Nothing happens, and no callback is made, while another
     * modal is showing. Otherwise modalCanShow gates the scene, and any error goes to
     * bfgRaveSignInFailedWithError.
     */
    public void presentSignIn(final Activity activity, String scenePackName)
    {
        if (!bfgAssert.isNotNull(activity, "activity parameter cannot be null in presentSignIn"))
        {
            if (isDelegateSet())
            {
                mDelegate.bfgRaveSignInFailedWithError(new RaveException("activity parameter cannot be null"));
            }
            return;
        }

        sSharedInstance.initializeIfNotAlreadyInitialized();

        this.authOrigin = scenePackName;
        if (!bfgRaveInternal.sharedInstance().showingRaveModal())
        {
            mCalRequested = false;
            Exception error = modalCanShow("Sign In");
            if (error == null)
            {
                showSignIn(activity, scenePackName);
            }
            else if (isDelegateSet())
            {
                mDelegate.bfgRaveSignInFailedWithError(error);
            }
        }
    }

    /**
     * Same as the two-argument form with no scene pack name.
     */
    public void presentProfile(final Activity activity)
    {
        sSharedInstance.initializeIfNotAlreadyInitialized();
        presentProfile(activity, null);
    }

    /**
     * Guests and signed-out users go through sign-in first, with mHasProfileRedirect set so the
     * profile opens after a successful sign-in. In every other case, including when a modal is
     * already showing, modalCanShow decides, and any error goes to bfgRaveProfileFailedWithError.
     */
    public void presentProfile(final Activity activity, String scenePackName)
    {
        if (!bfgAssert.isNotNull(activity, "activity param cannot be null in presentProfile"))
        {
            if (isDelegateSet())
            {
                mDelegate.bfgRaveProfileFailedWithError(new RaveException("activity parameter cannot be null"));
            }
            return;
        }

        sSharedInstance.initializeIfNotAlreadyInitialized();

        if (!bfgRaveInternal.sharedInstance().showingRaveModal() &&
                (!MidaLor.isLoggedIn() || MidaLor.isLoggedInAsGuest()))
        {
            // If guest or not logged in, present sign in first then profile
            mHasProfileRedirect = true;
            presentSignIn(activity, scenePackName);
        }
        else
        {
            mCalRequested = false;
            Exception error = modalCanShow("Profile");
            if (error == null)
            {
                showProfile(activity);
            }
            else if (isDelegateSet())
            {
                mDelegate.bfgRaveProfileFailedWithError(error);
            }
        }
    }

    /**
     * Returns null when a modal may show, else an Exception whose message names the modal and the
     * reason. Example: modalCanShow("Profile") before init gives "Unable to display Profile modal
     * view. Rave is not initialized."
     */
    private Exception modalCanShow(String modalName)
    {
        String errorFormat = "Unable to display %s modal view. %s";

        if (!mIsInitialized)
        {
            return new Exception(String.format(errorFormat, modalName, "Rave is not initialized."));
        }
        else if (bfgRaveInternal.sharedInstance().showingRaveModal())
        {
            return new Exception(String.format(errorFormat, modalName, "A Rave modal is already being displayed."));
        }

        return null;
    }

    /**
     * Calls logOut only for authenticated or personalized users; for a guest nothing happens.
     */
    public void logoutCurrentUser()
    {
        sSharedInstance.initializeIfNotAlreadyInitialized();
        if (isCurrentAuthenticated() || isCurrentPersonalized())
        {
            MidaLor.logOut();
        }
    }

    public void logoutCurrentUserWithScene(final Activity activity) throws RaveException
    {
        sSharedInstance.initializeIfNotAlreadyInitialized();
        logoutCurrentUserWithScene(activity,null);
    }

    /**
     * Unlike the other present methods, a null activity is thrown as a RaveException instead of
     * being reported to the delegate. Guests and an already showing modal make it return silently.
     * The scene's completion is only logged, and the completion listener always clears the
     * showing-modal flag.
     */
    public void logoutCurrentUserWithScene(final Activity activity, final String scenePackName) throws RaveException
    {
        sSharedInstance.initializeIfNotAlreadyInitialized();
        if (activity == null)
        {
            throw new RaveException("NullPointerException: Activity instance cannot be null.");
        }

        if (!bfgRaveInternal.sharedInstance().showingRaveModal() && !isCurrentGuest())
        {
            RaveSignOutScene signOutScene = new RaveSignOutScene(activity);
            signOutScene.setSceneCompleteListener(new BigFishSceneCompleteListener()
            {
                @Override
                public void onSceneComplete(RaveCallbackResult raveCallbackResult, RaveException e)
                {
                    if (isDelegateSet() && e==null)
                    {
                        bfgLog.debug(TAG, String.format(Locale.US, "SignOut scene completed with status %s", raveCallbackResult.toString()));
                    }
                    finishAuthSceneTracking();
                }
            });

            startRaveScreenFlow(signOutScene);
            signOutScene.show();
        }
    }


    /**
     * Opens the newsletter sign-up. A null activity, and the outcome, are reported through the
     * sign-in callbacks.
     */
    public void presentNewsletterSignUp(Activity activity)
    {
        sSharedInstance.initializeIfNotAlreadyInitialized();
        if (activity == null)
        {
            String errorMsg = "Cannot present newsletter scene, activity instance cannot be null.";
            bfgLog.e(TAG, errorMsg);

            RaveException exception = new RaveException("NullPointerException: Activity instance cannot be null.");
            if (isDelegateSet())
            {
                mDelegate.bfgRaveSignInFailedWithError(exception);
            }
            return;
        }

        // Returns without any callback while another modal is showing.
        if (!bfgRaveInternal.sharedInstance().showingRaveModal())
        {
            try
            {
                // The sign-up form without a password; it ends like the sign-in.
                RaveSignUpEmailScene newsletterScene = new RaveSignUpEmailScene(activity, getCurrentEmail(), true);
                // Outcomes map onto the sign-in callbacks; any result other than success or cancel
                // is passed on as an error with e.
                newsletterScene.setSceneCompleteListener(new BigFishSceneCompleteListener()
                {
                    @Override
                    public void onSceneComplete(RaveCallbackResult raveCallbackResult, RaveException e)
                    {
                        if (isDelegateSet())
                        {
                            if (raveCallbackResult == RaveCallbackResult.RESULT_SUCCESSFUL)
                            {
                                mDelegate.bfgRaveSignInSucceeded();
                            }
                            else if (raveCallbackResult == RaveCallbackResult.RESULT_CANCELED)
                            {
                                mDelegate.bfgRaveSignInCancelled();
                            }
                            else
                            {
                                mDelegate.bfgRaveSignInFailedWithError(e);
                            }
                        }
                        finishAuthSceneTracking();
                    }
                });
                startRaveScreenFlow(newsletterScene);
                newsletterScene.show();
            }
            catch (Exception e)
            {
                // startRaveScreenFlow may already have set the modal flag when show throws, so the
                // flag is cleared here before the failure is reported.
                bfgRaveInternal.sharedInstance().setShowingRaveModal(false);
                bfgLog.e(TAG, "Failed to show Rave newsletter view", e);
                if (isDelegateSet())
                {
                    mDelegate.bfgRaveSignInFailedWithError(e);
                }
            }
        }
    }

    /**
     * Shows the auth home scene only when no modal is showing and the user is not already
     * authenticated; otherwise it returns without any callback. The newsletter opt-in inside the
     * scene is handled by a BFGNewsletter bound to the same activity.
     */
    private void showSignIn(final Activity activity, String scenePackName)
    {
        if (activity == null)
        {
            String errorMsg = "Cannot show sign in scene, activity instance cannot be null.";
            bfgLog.e(TAG, errorMsg);

            RaveException exception = new RaveException("NullPointerException: Activity instance cannot be null.");
            if (isDelegateSet())
            {
                mDelegate.bfgRaveSignInFailedWithError(exception);
            }
            return;
        }

        if (!bfgRaveInternal.sharedInstance().showingRaveModal() && !MidaLor.isAuthenticated())
        {
            RaveAuthHomeScene authHomeScene = new RaveAuthHomeScene(activity);
            authHomeScene.setNewsletterOptInListener(new BFGNewsletter(activity));
            authHomeScene.setSceneCompleteListener(new BigFishSceneCompleteListener()
            {
                @Override
                public void onSceneComplete(RaveCallbackResult raveCallbackResult, RaveException e)
                {
                    // Clears the modal flag before the callbacks, so the presentProfile call on
                    // the success path passes its showingRaveModal check.
                    finishAuthSceneTracking();
                    if (isDelegateSet())
                    {
                        switch (raveCallbackResult)
                        {
                            case RESULT_CANCELED:
                            {
                                bfgLog.d(TAG, "BFG SDK - Rave sign in cancelled.");
                                mHasProfileRedirect = false;
                                mDelegate.bfgRaveSignInCancelled();
                                break;
                            }
                            case RESULT_ERROR:
                            {
                                bfgLog.d(TAG, "BFG SDK - Rave sign in failed.");
                                mHasProfileRedirect = false;
                                mDelegate.bfgRaveSignInFailedWithError(e);
                                break;
                            }
                            case RESULT_SUCCESSFUL:
                            {
                                mDelegate.bfgRaveSignInSucceeded();
                                bfgLog.d(TAG, "BFG SDK - Rave sign in succeeded.");
                                // Completes the redirect started by presentProfile. presentProfile
                                // is called again and, once the user is no longer a guest, takes
                                // its profile branch.
                                if (mHasProfileRedirect)
                                {
                                    presentProfile(activity);
                                    mHasProfileRedirect = false;
                                }
                                break;
                            }
                        }
                    }
                }
            });

            try
            {
                startRaveScreenFlow(authHomeScene);
                authHomeScene.show();
            }
            catch (Exception e)
            {
                // The modal flag set by startRaveScreenFlow is cleared so a later sign-in attempt
                // is not refused.
                bfgRaveInternal.sharedInstance().setShowingRaveModal(false);
                bfgLog.e(TAG, "Failed to show Rave SignIn view", e);
                if (isDelegateSet())
                {
                    mDelegate.bfgRaveSignInFailedWithError(e);
                }
            }
        }
    }

    /**
     * Shows the account-info scene with its layout from ACCOUNT_INFO_XML_FILE_FORMAT. The display
     * name is saved just before show and compared on success, so a name edited in the scene also
     * fires bfgRaveChangeDisplayNameDidSucceed.
     */
    private void showProfile(final Activity activity)
    {
        if (activity == null)
        {
            String errorMsg = "Cannot show profile scene, activity instance cannot be null.";
            bfgLog.e(TAG, errorMsg);

            RaveException exception = new RaveException("NullPointerException: Activity instance cannot be null.");
            if (isDelegateSet())
            {
                mDelegate.bfgRaveProfileFailedWithError(exception);
            }
            return;
        }

        if (!bfgRaveInternal.sharedInstance().showingRaveModal())
        {
            RaveAccountInfoScene accountInfoScene = new RaveAccountInfoScene(activity);
            accountInfoScene.setXmlFilename(ACCOUNT_INFO_XML_FILE_FORMAT);
            accountInfoScene.setSceneCompleteListener(new BigFishSceneCompleteListener()
            {
                @Override
                public void onSceneComplete(RaveCallbackResult raveCallbackResult, RaveException e)
                {
                    // A null result is reported as a profile failure, carrying whatever exception
                    // came with it.
                    boolean hasResult = bfgAssert.isNotNull(raveCallbackResult, "result parameter cannot be null in onSceneComplete");
                    if (!hasResult)
                    {
                        if (isDelegateSet())
                        {
                            mDelegate.bfgRaveProfileFailedWithError(e);
                        }
                    }
                    else if (isDelegateSet())
                    {
                        switch (raveCallbackResult)
                        {
                            case RESULT_CANCELED:
                            {
                                mDelegate.bfgRaveProfileCanceled();
                                break;
                            }
                            case RESULT_ERROR:
                            {
                                mDelegate.bfgRaveProfileFailedWithError(e);
                                break;
                            }
                            case RESULT_SUCCESSFUL:
                            {
                                mDelegate.bfgRaveProfileSucceeded();
                                if (MidaLor.getCurrentUser() != null)
                                {
                                    String newDisplayName = MidaLor.getCurrentUser().getDisplayName();
                                    // Example: saved name Fish1, name after the scene Fish2, so
                                    // the delegate gets bfgRaveProfileSucceeded and then
                                    // bfgRaveChangeDisplayNameDidSucceed. An empty or unchanged
                                    // name gives only the first callback.
                                    if (!bfgTextUtils.isEmpty(newDisplayName) && !newDisplayName.equals(mCurrentDisplayName))
                                    {
                                        mDelegate.bfgRaveChangeDisplayNameDidSucceed();
                                    }
                                }
                                break;
                            }
                        }
                    }

                    // Unlike sign-in, the modal flag is cleared here after the callbacks.
                    finishAuthSceneTracking();
                }
            });

            try
            {
                startRaveScreenFlow(accountInfoScene);
                // The name is saved after startRaveScreenFlow and before show, so the name
                // compared on success is the one the scene opened with.
                if (MidaLor.getCurrentUser() != null)
                {
                    mCurrentDisplayName = MidaLor.getCurrentUser().getDisplayName();
                }
                accountInfoScene.show();
            }
            catch (Exception e)
            {
                // Same reset as in showSignIn: the flag set before show is cleared when show
                // throws.
                bfgRaveInternal.sharedInstance().setShowingRaveModal(false);
                bfgLog.e(TAG, "Failed to show Rave Profile view", e);
                if (isDelegateSet())
                {
                    mDelegate.bfgRaveProfileFailedWithError(e);
                }
            }
        }
    }

    //// RaveLoginStatusListener Interface Methods /////

    private boolean mRaveHasBeenInitialized = false;
    /**
     * Drained once by processRaveStartedListeners when init succeeds; listeners added later run at
     * once because mRaveIsStarted is then true.
     */
    private final ConcurrentLinkedQueue<RaveStartedListener> mRaveStartedListeners = new ConcurrentLinkedQueue<RaveStartedListener>();
    private boolean mRaveIsStarted = false;

    /**
     * Keeps the cached IDs current, notifies the delegate and then the external listener, and
     * finally decides whether to log a rave_login_change event. The user, ID and account state are
     * read before the switch, so the reporting decision uses the account the provider returned
     * when this status arrived.
     */
    @Override
    public void onLoginStatusChanged(RaveLoginStatus raveLoginStatus, RaveException error)
    {
        boolean hasStatus = bfgAssert.isNotNull(raveLoginStatus, "raveLoginStatus parameter cannot be null in onLoginStatusChanged");
        if (!hasStatus)
        {
            return;
        }

        // A status change can arrive before init was requested; this starts init if needed, from
        // the UI thread only.
        initializeIfNotAlreadyInitialized();

        RaveUser user = authProvider.getCurrentUser();
        // With no user, the state defaults to NONE and the old ID to null. Duplicate suppression
        // then never matches and no reported ID is stored.
        RaveUser.RaveUserState initialState = user != null ? user.getAccountState() : RaveUser.RaveUserState.NONE;
        String oldRaveId = (user != null ? user.getRaveId() : null);
        boolean sameIds = (user != null && user.getRaveId().equals(CachedRaveIds.getInstance().getCurrentRaveId()));
        bfgLog.debug(TAG, "Rave Login status changed: Status - " + raveLoginStatus + " | RaveID -  " + oldRaveId  + " | User " + user );
        // RaveIdChanged is posted only when the ID differs from the cached one, so a repeat status
        // for the same ID posts nothing; it still refreshes the cached authentication state.
        if (user != null && !sameIds)
        {
            CachedRaveIds.getInstance().setNewRaveId(user);
            NSNotificationCenter.defaultCenter().postNotificationWithName("RaveIdChanged", null, 0);
        }
        else if (user != null)
        {
            CachedRaveIds.getInstance().setNewRaveId(user);
        }

        switch (raveLoginStatus)
        {
            case ERROR:
            {
                bfgLog.e(TAG, "BFG SDK - Rave error when login status changed.");
                if (isDelegateSet())
                {
                    mDelegate.bfgRaveUserLoginError(error);
                }
                break;
            }
            case LOGGED_IN:
            {
                if (isDelegateSet())
                {
                    // previousRaveId is read after the cache update above.
                    LoginDetails details = new LoginDetails();
                    details.loginViaCAL = mCalRequested;
                    details.previousRaveId = CachedRaveIds.getInstance().getPriorRaveId();
                    mDelegate.bfgRaveUserDidLogin(details);
                    mCalRequested = false;
                }
                break;
            }
            case LOGGED_OUT:
            {
                if (isDelegateSet())
                {
                    mDelegate.bfgRaveUserDidLogout();
                }
                // Clearing the last reported ID lets the next login of the same account be
                // reported again.
                lastAuthenticatedLoggedInRaveIdReported = null;
                break;
            }
        }

        if (mExternalLoginStatusListener != null)
        {
            mExternalLoginStatusListener.onLoginStatusChanged(raveLoginStatus, error);
        }

        // Example: an authenticated user with ID A logs in outside a cold start, so the event is
        // reported and A is stored. A second LOGGED_IN for A is then skipped until a LOGGED_OUT
        // clears the stored ID.
        boolean shouldReportEventToMTS = shouldReportEventToMTS(oldRaveId, raveLoginStatus);

        if (shouldReportEventToMTS)
        {
            reportRaveStateChangedEventToMTS();

            if (RaveUser.RaveUserState.AUTHENTICATED.equals(initialState))
            {
                lastAuthenticatedLoggedInRaveIdReported = oldRaveId;
            }
        }
    }

    /**
     * Holds the ID of the last reported login whose account was authenticated. Only that case is
     * stored, so it never suppresses logins from other states.
     */
    private static String lastAuthenticatedLoggedInRaveIdReported = null;

    /**
     * Three gates in order: a cold start for the RaveStateChange key, an ID already reported, then
     * a status other than LOGGED_IN. Only a call that passes all three returns true.
     */
    private boolean shouldReportEventToMTS(String oldRaveId, RaveLoginStatus raveLoginStatus)
    {
        boolean isColdStart = bfgManager.sharedInstance().isColdStart("RaveStateChange");
        if (isColdStart)
        {
            bfgLog.debug(TAG,"Not logging to MTS because cold-start");
            return false;
        }

        if (lastAuthenticatedLoggedInRaveIdReported != null && lastAuthenticatedLoggedInRaveIdReported.equals(oldRaveId))
        {
            bfgLog.debug(TAG,"Not logging to MTS because we've already logged an event for this ID");
            return false;
        }

        if (!RaveLoginStatus.LOGGED_IN.equals(raveLoginStatus))
        {
            bfgLog.debug(TAG,"Not logging to MTS because this isn't a LOGIN event");
            return false;
        }

        bfgLog.debug(TAG, "Logging event to MTS");
        return true;
    }

    private void reportRaveStateChangedEventToMTS()
    {
        Hashtable<String, Object> attributes = createEventDataForRaveStateChange();
        bfgReporting.sharedInstance().logBfgCustomEvent("rave_login_change", attributes);
    }

    private String authOrigin = null;
    /**
     * Values are read when the event is reported: current ID and plugin from the auth provider,
     * state from getAuthState, and the origin last set by presentSignIn. A missing origin or
     * previous ID becomes an empty string.
     */
    private Hashtable<String, Object> createEventDataForRaveStateChange()
    {
        String currentRaveId = currentRaveId() != null ? currentRaveId() : "00000000000000000000000000000000"; // all zeros when no Rave ID is available yet
        String authOriginString = authOrigin == null ? "" : authOrigin;
        String previousRaveId = CachedRaveIds.getInstance().getPriorRaveId() != null ? CachedRaveIds.getInstance().getPriorRaveId() : "";

        Hashtable<String, Object> data = new Hashtable<String, Object>();
        data.put("current_raveid", currentRaveId);
        data.put("current_auth_type",getCurrentAuthenticatedPlugin());
        data.put("current_auth_state",getAuthState());
        data.put("current_auth_origin",authOriginString);
        data.put("previous_raveid", previousRaveId);

        return data;
    }

    /**
     * Guest is tested first, then personalized, so an account that is both authenticated and
     * personalized reports personalized.
     */
    private String getAuthState()
    {
        if (isCurrentGuest())
        {
            return "anonymous";
        }
        else if (isCurrentPersonalized())
        {
            return "personalized";
        }
        else
        {
            return "authenticated";
        }
    }

    /**
     * Logs on every miss, so each dropped callback leaves a log line.
     */
    private boolean isDelegateSet()
    {
        if (mDelegate == null)
        {
            bfgLog.e(TAG, "bfgRaveDelegate is not set.  The bfgRaveDelegate must be set to receive any callbacks from Rave");
            return false;
        }
        return true;
    }

    /**
     * The value is fixed by the first setGoogleLoginEnabled or finalizeGoogleLoginStatus call;
     * before that it reads false.
     */
    public boolean getGoogleLoginEnabled()
    {
        sSharedInstance.initializeIfNotAlreadyInitialized();
        return sEnableGoogleLogin;
    }

    /**
     * Only the first call takes effect; any later call throws, with a message naming the state
     * already fixed. Init completion calls this when the Google login setting is on, so an earlier
     * call by the app decides the value instead.
     */
    public void setGoogleLoginEnabled(boolean enable) throws RaveException
    {
        sSharedInstance.initializeIfNotAlreadyInitialized();
        if (!sHasSetGoogleLoginState)
        {
            sEnableGoogleLogin = enable;
            finalizeGoogleLoginStatus();
        }
        else
        {
            String errorMsg = "Rave already initialized with Google Login ";
            errorMsg += sEnableGoogleLogin ? "Enabled. " : "Disabled. ";
            errorMsg += "Cannot reset Google support after initialization.";

            throw new RaveException(errorMsg);
        }
    }

    //// ADK Code

    private final ConcurrentLinkedQueue<RaveReadyListener> mRaveReadyListeners = new ConcurrentLinkedQueue<RaveReadyListener>();
    /**
     * Last app data key stored by appDataKeyStateChanged; it is passed along when unresolved keys
     * are reported.
     */
    private String mCurrentAppDataKey;
    /**
     * Display name captured before the profile scene opens, compared when the scene closes.
     */
    private String mCurrentDisplayName;

    private static final String ACCOUNT_INFO_XML_FILE_FORMAT = "AccountInfoScene.xml";
    private static final int ERRORCODE_FAILED_TO_ACQUIRE_RAVE_ID = 2;
    private static final long RAVE_READY_RETRY_DELAY_MS = 1000;
    /**
     * Retries left for processRaveReadyListeners while no ID is known. It is static and only
     * decremented, so once spent, later calls deliver at once. With 10 retries a second apart,
     * listeners wait about ten seconds at most before receiving a null ID.
     */
    private static int sRaveReadyRetryCount =  10;
    private Timer mRaveReadyTimer;

    private static final String REQUEST_ACCOUNT_DELETION_CUSTOM_TAG = "apple_deletion";

    private static final String REQUEST_ACCOUNT_DELETION_SUBJECT =
            "Big Fish Account Deletion Request";
    private static final String REQUEST_ACCOUNT_DELETION_SUBJECT_TEST =
            "sdktest123 - Big Fish Account Deletion Request";
    private static final String REQUEST_ACCOUNT_DELETION_MESSAGE =
            "A player has requested that their account be deleted via an in-game dialogue.";

    public static final String BFG_RAVE_ACCOUNT_DELETION_REQUEST_SUCCEEDED =
            "BFG_RAVE_ACCOUNT_DELETION_REQUEST_SUCCEEDED";
    public static final String BFG_RAVE_ACCOUNT_DELETION_REQUEST_FAILED =
            "BFG_RAVE_ACCOUNT_DELETION_REQUEST_FAILED";

    /**
     * getValue is what failure notifications carry under the result key, for example
     * NetworkUnavailable as 2 and FailedToSend as 3.
     */
    public enum AccountDeletionRequestResult
    {
        Success(0),
        FailedForAuth(1),
        NetworkUnavailable(2),
        FailedToSend(3);

        private final int value;
        AccountDeletionRequestResult(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    /**
     * Receives the Rave ID, the volatile ID when no Rave ID exists yet, or null once retries are
     * spent.
     */
    public interface RaveReadyListener
    {
        void onComplete(String raveId);
    }

    public interface RaveStartedListener
    {
        void onComplete();
    }

    /**
     * Passed to bfgRaveUserDidLogin; previousRaveId comes from CachedRaveIds.
     */
    public static class LoginDetails
    {
        public boolean loginViaCAL = false;
        public String previousRaveId;
    }

    /**
     * Before init, the delegate is parked and later installed by the init completion listener.
     * After init, it is installed only when getRaveAdkEnabled is on; otherwise the call has no
     * effect. Installing also registers this instance as the state observer and starts the polling
     * timer, which fetches the current state until a first usable one arrives.
     */
    public static void setRaveAppDataKeyDelegate(bfgRaveAppDataKeyDelegate adkDelegate)
    {
        bfgRave rave = sSharedInstance;
        synchronized (INIT_LOCK)
        {
            if (rave.mIsInitialized)
            {
                Config config = Config.Companion.getInstance();

                if (config.getUserAuthenticationConfig().getRaveAdkEnabled())
                {
                    rave.mAppDataKeyDelegate = adkDelegate;
                    RaveAppDataKeys.setStateObserver(rave);
                    rave.retryUpdateADKStateLater();
                }
            }
            else
            {
                String errorMsg =
                        "Attempt to register RaveAppDataKeyDelegate before Rave has been initialized." +
                        " Deferring until Rave is initialized.";
                bfgLog.d(TAG, errorMsg);
                rave.mPendingAppDataKeyDelegate = adkDelegate;
            }
        }
    }

    /**
     * The result goes to whichever app data key delegate is set when the SDK answers; with none
     * set it is dropped.
     */
    public static void selectRaveAppDataKey(String appDataKey)
    {
        sSharedInstance.initializeIfNotAlreadyInitialized();
        RaveAppDataKeys.selectKey(appDataKey, new RaveCompletionListener()
        {
            @Override
            public void onComplete(RaveException e)
            {
                bfgRaveAppDataKeyDelegate delegate = sSharedInstance.mAppDataKeyDelegate;
                if (delegate != null)
                {
                    if (e == null)
                    {
                        delegate.bfgRaveSelectAppDataKeyDidSucceed();
                    }
                    else
                    {
                        delegate.bfgRaveSelectAppDataKeyDidFailWithError(e);
                    }
                }
            }
        });
    }

    /**
     * A non-null key counts as success; only a null key reports failure, passing e.
     */
    public static void fetchCurrentAppDataKey()
    {
        sSharedInstance.initializeIfNotAlreadyInitialized();
        RaveAppDataKeys.fetchSelected(new RaveAppDataKeysManager.AppDataKeyListener()
        {
            @Override
            public void onComplete(String s, RaveException e)
            {
                bfgRaveAppDataKeyDelegate delegate = sSharedInstance.mAppDataKeyDelegate;
                if (delegate != null)
                {
                    if (s != null)
                    {
                        delegate.bfgRaveFetchCurrentAppDataKeyDidSucceed(s);
                    }
                    else
                    {
                        delegate.bfgRaveFetchCurrentAppDataKeyDidFailWithError(e);
                    }
                }
            }
        });
    }

    /**
     * Three outcomes. A non-null key with no unresolved keys is stored, reported only when it
     * differs from the previous key (the first report passes oldKey as null), and ends the
     * first-state wait. One or more unresolved keys are reported together with the current key and
     * also end the wait. Everything else, a null key with no unresolved keys, falls to the retry
     * branch.
     */
    @Override
    public void appDataKeyStateChanged(String appDataKey, List<String> unresolvedKeys)
    {
        // Serializes this handler with the state results that the retry timer feeds in.
        synchronized (STATE_CHANGE_RETRY_TIMER_LOCK)
        {
            if (appDataKey != null && (unresolvedKeys == null || unresolvedKeys.size() == 0))
            {
                String oldKey = mCurrentAppDataKey;
                mCurrentAppDataKey = appDataKey;
                if (mAppDataKeyDelegate != null && !appDataKey.equals(oldKey))
                {
                    mAppDataKeyDelegate.bfgRaveAppDataKeyDidChange(appDataKey, oldKey);
                }
                noLongerWaitingForFirstADKStateChange();
            }
            else if (unresolvedKeys != null && unresolvedKeys.size() > 0)
            {
                if (mAppDataKeyDelegate != null)
                {
                    mAppDataKeyDelegate.bfgRaveAppDataKeyDidReturnUnresolvedKeys(unresolvedKeys, mCurrentAppDataKey);
                }
                noLongerWaitingForFirstADKStateChange();
            }
            else
            {
                String errorMsg = "appDataKeyStateChanged returned null ADK and empty unresolvedKeys. Retry again later";
                bfgLog.d(TAG, errorMsg);
                // A timer is started only when none is running, so repeated empty states do not
                // stack timers.
                if (mRetryUpdateADKStateTimer == null)
                {
                    retryUpdateADKStateLater();
                }
            }
        }
    }

    /**
     * Replaces any running timer with one that fires every second. Each tick waits until the
     * background gateway opens; the first tick after that stops the timer and fetches the current
     * state once. An empty result starts a new timer through appDataKeyStateChanged, so polling
     * goes on until a key or unresolved keys arrive. Example: the gateway opens at 2.5 s, so the
     * ticks at 1 s and 2 s log and wait, and the fetch happens at 3 s.
     */
    private void retryUpdateADKStateLater()
    {
        if (mRetryUpdateADKStateTimer != null)
        {
            mRetryUpdateADKStateTimer.cancel();
        }
        mRetryUpdateADKStateTimer = new Timer();
        mRetryUpdateADKStateTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                bfgRave rave = sharedInstance();
                if (rave.getBackgroundInitGateway().isOpen())
                {
                    if (mRetryUpdateADKStateTimer != null)
                    {
                        mRetryUpdateADKStateTimer.cancel();
                        mRetryUpdateADKStateTimer = null;
                    }
                    RaveAppDataKeys.fetchCurrentState(new RaveAppDataKeysManager.RaveAppDataKeysStateListener()
                    {
                        @Override
                        public void onComplete(String appDataKey, List<String> selectableKeys, List<String> unresolvedKeys, RaveException e)
                        {
                            if (e == null)
                            {
                                synchronized (STATE_CHANGE_RETRY_TIMER_LOCK)
                                {
                                    // Results that arrive after the first state was handled are
                                    // ignored.
                                    if (mWaitingForFirstAppDataKeyStateChanged)
                                    {
                                        appDataKeyStateChanged(appDataKey, unresolvedKeys);
                                    }
                                }
                            }
                            else
                            {
                                // A failed fetch is logged; the timer was already stopped above.
                                String errorMessage = "Exception while attempting to fetch ADK state";
                                bfgLog.d(TAG, errorMessage, e);
                            }
                        }
                    });
                }
                else
                {
                    bfgLog.debug(TAG, "Waiting for bfgRave to initialize before fetching current state");
                }
            }
        }, RETRY_UPDATE_STATE_CHANGE_DELAY_MS, RETRY_UPDATE_STATE_CHANGE_DELAY_MS);
    }

    /**
     * Stops polling; once the flag is false, late fetch results are ignored.
     */
    private void noLongerWaitingForFirstADKStateChange()
    {
        if (mRetryUpdateADKStateTimer != null)
        {
            mRetryUpdateADKStateTimer.cancel();
            mRetryUpdateADKStateTimer = null;
        }

        mWaitingForFirstAppDataKeyStateChanged = false;
    }

    //// Rave Screen Flow Tracking

    private void startRaveScreenFlow(ModalWindowScene scene)
    {
        // Marks a modal as showing before the scene is shown. It also starts the SDK's scene view
        // manager with the scene's activity, but only when the manager is in the STOPPED state. A
        // null scene changes nothing.
        boolean hasScene = bfgAssert.isNotNull(scene, "scene parameter cannot be null in startAuthSceneTracking");
        if (!hasScene)
        {
            return;
        }

        bfgRaveInternal.sharedInstance().setShowingRaveModal(true);
        if (MidaLor.getManager().getSceneViewManager().getState() == RaveSceneViewManager.ViewManagerState.STOPPED)
        {
            MidaLor.onStart(scene.getActivity());
        }
    }

    /**
     * Every scene completion listener calls this, so the next present call is no longer refused.
     */
    private void finishAuthSceneTracking()
    {
        bfgRaveInternal.sharedInstance().setShowingRaveModal(false);
    }

    /**
     * String form of getCurrentAuthenticatedPluginType.
     */
    public String getCurrentAuthenticatedPlugin()
    {
        return getCurrentAuthenticatedPluginType().toString();
    }

    /**
     * One string per type, in the order of getAllCurrentAuthenticatedPluginTypes.
     */
    public String[] getAllCurrentAuthenticatedPlugins()
    {
        List<RavePluginType> pluginTypes = getAllCurrentAuthenticatedPluginTypes();
        String[] outString = new String[pluginTypes.size()];

        int i = 0;
        for (i=0; i<pluginTypes.size(); i++)
        {
            outString[i] = pluginTypes.get(i).toString();
        }

        return outString;
    }

    /**
     * Picks one plugin by fixed priority, BigFish then Facebook then Google: the first holding an
     * access token wins. Authenticated with no token gives UNKNOWN; not authenticated gives
     * NOT_AUTHENTICATED.
     */
    public RavePluginType getCurrentAuthenticatedPluginType()
    {
        bfgRave rave = bfgRave.sharedInstance();
        if (rave.isCurrentAuthenticated())
        {
            if (authProvider.getCurrentTokenFromPlugin("BigFish", RaveConnectPlugin.RaveTokenType.ACCESS) != null)
            {
                return RavePluginType.BIG_FISH_EMAIL;
            }
            else if (authProvider.getCurrentTokenFromPlugin("Facebook", RaveConnectPlugin.RaveTokenType.ACCESS) != null)
            {
                return RavePluginType.FACEBOOK;
            }
            else if (authProvider.getCurrentTokenFromPlugin("Google", RaveConnectPlugin.RaveTokenType.ACCESS) != null)
            {
                return RavePluginType.GOOGLE;
            }

            return RavePluginType.UNKNOWN;
        }

        return RavePluginType.NOT_AUTHENTICATED;
    }

    /**
     * Lists every plugin holding an access token, in the same priority order. The list is never
     * empty: it holds UNKNOWN or NOT_AUTHENTICATED when no plugin qualifies. Example: BigFish and
     * Google tokens give [BIG_FISH_EMAIL, GOOGLE].
     */
    public List<RavePluginType> getAllCurrentAuthenticatedPluginTypes()
    {
        List<RavePluginType> status = new ArrayList<>();

        bfgRave rave = bfgRave.sharedInstance();
        if (rave.isCurrentAuthenticated())
        {
            if (authProvider.getCurrentTokenFromPlugin("BigFish", RaveConnectPlugin.RaveTokenType.ACCESS) != null)
            {
                status.add(RavePluginType.BIG_FISH_EMAIL);
            }
            if (authProvider.getCurrentTokenFromPlugin("Facebook", RaveConnectPlugin.RaveTokenType.ACCESS) != null)
            {
               status.add(RavePluginType.FACEBOOK);
            }
            if (authProvider.getCurrentTokenFromPlugin("Google", RaveConnectPlugin.RaveTokenType.ACCESS) != null)
            {
                status.add(RavePluginType.GOOGLE);
            }
            if (status.size() == 0)
            {
                status.add(RavePluginType.UNKNOWN);
            }
        }
        else
        {
            status.add(RavePluginType.NOT_AUTHENTICATED);
        }

        return status;
    }

    /**
     * A null callback is rejected. Once started, a new listener is drained at once, on the
     * caller's thread and while the lock is held.
     */
    public void listenForRaveStarted(RaveStartedListener callback)
    {
        boolean hasCallback = bfgAssert.isNotNull(callback, "listener param cannot be null in listenForRaveStarted");
        if (!hasCallback)
        {
            return;
        }

        synchronized (RAVE_STARTED_LISTENERS_LOCK)
        {
            mRaveStartedListeners.add(callback);
            if (mRaveIsStarted)
            {
                processRaveStartedListeners();
            }
        }
    }

    /**
     * Runs each queued listener inline, in registration order, under the lock. mRaveIsStarted is
     * set only after the queue is empty, so a listener added from inside one of these callbacks on
     * the same thread is drained by the same loop.
     */
    private void processRaveStartedListeners()
    {
        synchronized (RAVE_STARTED_LISTENERS_LOCK)
        {
            RaveStartedListener listener = mRaveStartedListeners.poll();
            while (listener != null)
            {
                bfgLog.debug(TAG, String.format(Locale.US, "Calling RaveStarted listener for %s", listener.toString()));
                listener.onComplete();
                listener = mRaveStartedListeners.poll();
            }

            mRaveIsStarted = true;
        }
    }

    /**
     * Drained at once only after a successful init. Before that it waits for the init completion
     * listener, which drains the queue even on failure.
     */
    public void listenForRaveReady(RaveReadyListener callback)
    {
        boolean hasCallback = bfgAssert.isNotNull(callback, "listener param cannot be null in listenForRaveReady");
        if (!hasCallback)
        {
            return;
        }

        synchronized (RAVE_READY_LISTENERS_LOCK)
        {
            mRaveReadyListeners.add(callback);
            if (mIsInitialized)
            {
                processRaveReadyListeners();
            }
        }
    }

    private void processRaveReadyListeners()
    {
        processRaveReadyListeners(false);
    }

    /**
     * Delivers the queue once a Rave ID, or failing that the volatile ID, is known. Without one,
     * while retries remain, it schedules a retry a second later and returns; a pending retry makes
     * any other call return at once. When retries are spent it delivers anyway with a null ID,
     * logging a generic error only on the forced path from the timer.
     */
    private void processRaveReadyListeners(boolean forceLogError)
    {
        synchronized (RAVE_READY_LISTENERS_LOCK)
        {
            if (mRaveReadyTimer != null)
            {
                return;
            }

            String rid = bfgRave.sharedInstance().currentRaveId();
            rid = (rid != null) ? rid : MidaLor.getVolatileRaveId();
            boolean haveRave = (rid != null);
            if (sRaveReadyRetryCount > 0 && !haveRave)
            {
                sRaveReadyRetryCount--;
                bfgLog.debug(TAG, String.format(Locale.US, "Calling RaveReady with %d retries left", sRaveReadyRetryCount));
                retryRaveReady();
                return;
            }
            else if (!haveRave && forceLogError)
            {
                bfgLog.debug(TAG, "Attempted to report RaveReady event when Rave ID is not available");
                Hashtable<String, Object> attributes = new Hashtable<String, Object>();
                attributes.put("errorDescription", "Failed to acquire a authProvider id after Rave initialization.");
                attributes.put("errorCode", ERRORCODE_FAILED_TO_ACQUIRE_RAVE_ID);
                bfgReporting.sharedInstance().logGenericError("listenForRaveReadyError", attributes);
            }

            // Copied into a final local because the posted runnable reads it later.
            String finalRaveId = rid;

            if (finalRaveId == null)
            {
                bfgLog.d(TAG, "Rave is initialized but Rave id is null", new IllegalStateException("Rave is initialized but Rave id is null"));
            }

            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (RAVE_READY_LISTENERS_LOCK)
                    {
                        RaveReadyListener listener = mRaveReadyListeners.poll();
                        while (listener != null)
                        {
                            bfgLog.debug(TAG, String.format(Locale.US, "Calling RaveReady listener for %s, have raveId: %s", listener.toString(), (finalRaveId == null ? "NO" : "YES")));
                            listener.onComplete(finalRaveId);
                            listener = mRaveReadyListeners.poll();
                        }
                    }
                }
            };
            // Listeners run from the posted runnable, not on this thread. The runnable drains the
            // queue as it stands when it runs, so listeners added in the meantime are included.
            bfgManager.postRunnable(runnable);

            if (mRaveReadyTimer != null)
            {
                mRaveReadyTimer.cancel();
                mRaveReadyTimer = null;
            }
        }
    }

    /**
     * One-shot timer. It clears mRaveReadyTimer before calling back, because otherwise the
     * early-return guard in processRaveReadyListeners would skip the retry.
     */
    private void retryRaveReady()
    {
        mRaveReadyTimer = new Timer();
        mRaveReadyTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                mRaveReadyTimer = null;
                processRaveReadyListeners(true);
            }
        }, RAVE_READY_RETRY_DELAY_MS);
    }

    /**
     * Posts a NetworkUnavailable failure notification when no network is available; otherwise
     * files the deletion ticket, whose result is posted later.
     */
    public void requestAccountDeletion()
    {
        boolean failedForAuth = false;
        boolean failedForNetwork = false;
        AccountDeletionRequestResult result = AccountDeletionRequestResult.Success;

        if (bfgConnectivity.networkIsAvailable() == false)
        {
            failedForNetwork = true;
            result = AccountDeletionRequestResult.NetworkUnavailable;
        }

        if (failedForAuth || failedForNetwork)
        {
            bfgRaveAccountDeletionRequested(result);
        }
        else
        {
            sendRequestAccountDeletionTicketAndLogout();
        }
    }

    /**
     * Builds a ticket carrying the current Rave ID in a custom field, plus a form ID and a fixed
     * tag; the test debugging config only swaps the subject. An anonymous Zendesk identity is set
     * up when none exists. Success logs the user out and posts the success notification; a send
     * error or a missing provider store posts FailedToSend.
     */
    private void sendRequestAccountDeletionTicketAndLogout()
    {
        List<CustomField> customFields = new ArrayList<>();

        //Appends the current user's Rave ID to the ticket
        //id is for Request Account Deletion - Raveid Database Field
        customFields.add(new CustomField(41096169803409L, sharedInstance().currentRaveId()));

        boolean testRequestAccountDeletion = Config.Companion.getInstance().getInternalSDKDebuggingConfig().isTestRequestAccountDeletion();

        String subject = REQUEST_ACCOUNT_DELETION_SUBJECT;
        if (testRequestAccountDeletion)
        {
            subject = REQUEST_ACCOUNT_DELETION_SUBJECT_TEST;
        }
        String message = REQUEST_ACCOUNT_DELETION_MESSAGE;

        CreateRequest createRequest = new CreateRequest();

        createRequest.setSubject(subject);
        createRequest.setDescription(message);

        //Request Account Deletion Form ID
        Long ticketFormId = 40773837226897L;

        createRequest.setTicketFormId(ticketFormId);
        createRequest.setTags(Arrays.asList(REQUEST_ACCOUNT_DELETION_CUSTOM_TAG));
        createRequest.setCustomFields(customFields);

        ZendeskManager.getInstance();

        //If not SignedIn
        if (Zendesk.INSTANCE.getIdentity() == null)
        {
            ZendeskManager.authenticateAnonymousUser();
        }
        Support supportService = Support.INSTANCE;
        ProviderStore store = supportService.provider();
        if (store != null)
        {
            bfgLog.debug(TAG, String.format("Sending account deletion request Zendesk ticket with Subject: %s, Message: %s, RaveID: %s",
                    subject, message, sharedInstance().currentRaveId()));

            store.requestProvider().createRequest(createRequest, new ZendeskCallback<Request>()
            {
                @Override
                public void onSuccess(Request createdRequest)
                {
                    // Logout happens before the success notification is posted.
                    MidaLor.logOut();

                    bfgRaveAccountDeletionRequested(AccountDeletionRequestResult.Success);
                    if (!testRequestAccountDeletion)
                    {
                        bfgLog.d(TAG, "Account deletion request submitted successfully");
                    }
                    else
                    {
                        bfgLog.d(TAG, "Test - Account deletion request submitted successfully");
                    }
                }

                @Override
                public void onError(ErrorResponse errorResponse)
                {
                    AccountDeletionRequestResult result = AccountDeletionRequestResult.FailedToSend;
                    bfgRaveAccountDeletionRequested(result);

                    if (errorResponse != null)
                    {
                        int errorStatus = errorResponse.getStatus();
                        // A missing reason is logged as an empty string.
                        String errorReason = errorResponse.getReason() == null ? "" : errorResponse.getReason();

                        bfgLog.e(TAG, "Zendesk error occurred while requesting account deletion: " +
                                "\nError Status: " + errorStatus +
                                "\nError Reason: " + errorReason);
                    }
                }
            });
        }
        else
        {
            AccountDeletionRequestResult result = AccountDeletionRequestResult.FailedToSend;
            bfgLog.debug(TAG, String.format(Locale.US, "No Store Provider - requestAccountDeletion: %s - %d", result, result.getValue()));
            bfgRaveAccountDeletionRequested(result);
        }
    }

    /**
     * Success posts the succeeded notification with no user info. Every other result posts the
     * failed notification with the enum's int under result, for example NetworkUnavailable gives
     * result 2.
     */
    private void bfgRaveAccountDeletionRequested(AccountDeletionRequestResult result)
    {
        NSNotification notif = null;

        if (result == AccountDeletionRequestResult.Success)
        {
            notif = NSNotification.notificationWithName(BFG_RAVE_ACCOUNT_DELETION_REQUEST_SUCCEEDED, null);
        }
        else
        {
            Hashtable<String, Object> resultInfo = new Hashtable<String, Object>();
            resultInfo.put("result", result.getValue());
            notif = NSNotification.notificationWithName(BFG_RAVE_ACCOUNT_DELETION_REQUEST_FAILED, resultInfo);
        }

        NSNotificationCenter.defaultCenter().postNotification(notif, 0);
    }

    /**
     * Created on first use under the instance lock, which the synchronized
     * isBackgroundInitFinished also takes, so every caller gets the same Gateway.
     */
    private Gateway getBackgroundInitGateway()
    {
        synchronized(this)
        {
            if (mBackgroundInitGateway == null)
            {
                mBackgroundInitGateway = new Gateway(TAG);
            }
        }
        return mBackgroundInitGateway;
    }
}
