/*
 * Tracks the app's Activities and turns their lifecycle into app-level pause and resume, session
 * start and end, and startup notifications for the rest of the SDK. setup resets the tracking
 * tables and registers a policy listener. It then passes a list of initializer Runnables to
 * BackgroundInitialization and posts a task that waits for Rave before releasing any deferred
 * MidaLor.onStart. The per-Activity hooks update mActivityStates and mActivityStack; when nothing
 * is left alive a resign is attempted, and the first unlocked resume dispatches bfg_app_resume.
 * Observers registered during initialization send bfg_app_resume to
 * notification_application_resumed, which starts sessions and play sessions, and bfg_app_pause to
 * notification_application_resigned, which ends them. A purchase in progress holds back both
 * transitions, and one-time flags kept by isColdStart tell cold starts from warm ones.
 */
package com.telvator.bfglib;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.Handler;

import co.midalor.sdk.MidaLor;

import com.telvator.bfglib.DeepLinkAttribution.DeepLinkAttributionMgr;
import com.telvator.bfglib.backgroundinitialization.BackgroundInitialization;
import com.telvator.bfglib.backgroundinitialization.ClassDependency;
import com.telvator.bfglib.bfgGdpr.bfgPolicyListener;
import com.telvator.bfglib.bfgPush.bfgPushManager;
import com.telvator.bfglib.bfgInterstitials.WhitelistManager;
import com.telvator.bfglib.bfgnetworking.MockVolley;
import com.telvator.bfglib.bfgnetworking.bfgVolley;
import com.telvator.bfglib.bfgpurchase.bfgPurchase;
import com.telvator.bfglib.bfgpurchase.bfgPurchaseGoogle;
import com.telvator.bfglib.bfgpurchase.bfgPurchaseInternal;
import com.telvator.bfglib.bfgreporting.FirebaseAnalyticsPolicyEnforcement;
import com.telvator.bfglib.bfgreporting.bfgCrashlytics;
import com.telvator.bfglib.bfgreporting.bfgGameReporting;
import com.telvator.bfglib.bfgreporting.bfgMTSEventQueueManager;
import com.telvator.bfglib.bfgreporting.bfgRave;
import com.telvator.bfglib.bfgreporting.bfgReporting;
import com.telvator.bfglib.bfgreporting.gdprReporting;
import com.telvator.bfglib.bfgAuthFlow.WelcomeToast;
import com.telvator.bfglib.bfgutils.PerfMon;
import com.telvator.bfglib.bfgutils.bfgAlertUtils;
import com.telvator.bfglib.bfgutils.bfgAppUtils;
import com.telvator.bfglib.bfgutils.bfgAssert;
import com.telvator.bfglib.bfgutils.bfgKeyboardUtils;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgUtils;
import com.telvator.bfglib.config.Config;
import com.telvator.bfglib.config.ConfigFileLoader;
import com.telvator.bfglib.startupsetting.StartupSettingsRequestManager;
import com.telvator.bfglib.zendesk.ZendeskManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields used but not declared here, such as mActivityStates, mActivityStack,
 * mNoKeyboardClosingActivityTable, mGdprManager, mRootController and sSharedInstance, are
 * inherited from bfgManager and shared with it.
 */
public class bfgManagerInternal extends bfgManager {

    private static final String TAG = "bfgManager";

    /**
     * Each key is consumed by its first isColdStart call and returns false afterwards. The keys
     * are independent of each other and of the "coldstart_flag" key used by
     * sendStartupNotifications, so using one never uses up another.
     */
    private static final String ONETIME_SHOW_WELCOME_TOAST  = "onetimeShowWelcomeToast";
    private static final String ONETIME_GET_PLAYSTORE_KEY   = "onetimeGetPlaystoreKey";
    private static final String ONETIME_APPLICATION_RESUMED = "onetimeApplicationResumed";

    /**
     * PerfMon timer keys; each start must be paired with a stop under the same key for the
     * measurement to close.
     */
    private static final String PERFMON_START  = "onStart";
    private static final String PERFMON_RESUME = "onResume";

    /**
     * Times how long bfgRave.waitForRaveReady takes to return inside the task posted by
     * deferInitRaveOnUIThread.
     */
    private static final String PERFMON_RAVE   = "RaveIsReady";

    private static final boolean SHOW_ACTIVITY_TRACKING = false;

    /**
     * Rewritten by every startNewSession from the "opened_from_push" extra of the resumed
     * Activity's intent, and cleared when that intent is missing, has no extras or was already
     * consumed.
     */
    private static boolean sFromBFPush;
    /**
     * The single Intent whose push or deep-link extras have already been turned into a session
     * start type; a newer call replaces it, so only the latest consumed Intent is remembered.
     */
    private static Intent sIgnorePushDeepLinkForIntent;

    /**
     * While true, a resign only clears mActivityStateResumed and a resume only sets it and clears
     * this flag, so leaving for an outside Activity and coming back neither ends nor starts a
     * session.
     */
    private static boolean sIsShowingNonBfgActivity;

    /**
     * Called by startNewSession once push or deep-link data has been used, so a later resume that
     * delivers the same Intent object is treated as a plain resume.
     */
    protected static void ignorePushDataOnResume(Intent intent) {
        sIgnorePushDeepLinkForIntent = intent;
    }

    /**
     * Compares by reference, so a different Intent with equal contents is not ignored, and a null
     * intent never matches.
     */
    protected static boolean shouldIgnorePushDataOnResume(Intent intent) {
        return (intent != null && intent == sIgnorePushDeepLinkForIntent);
    }

    /**
     * Synchronizes access to activity launch operations.
     */
    private static final Object LOCK = new Object();

    /**
     * Correlates with the class Name of Activity instances that have requested to be launched, but
     * whose Activity instance has not yet been created.
     */
    private static final HashMap<String, Object> sActivitiesWaitingToLaunch = new HashMap<String, Object>();

    /**
     * Bound to the Looper of the thread that ran setup; it stays null until then, so _post and
     * _postDelayed require setup to have run first.
     */
    private Handler mEventHandler;
    /**
     * Reset to "FAS" by every startNewSession and every navigateToURL return, and otherwise only
     * changed through setSessionEndEvent.
     */
    public String sessionEndEvent;
    /**
     * Lets notification_session_after_startup send the session start event once per session;
     * sessionEnd clears it so the next session sends again.
     */
    private boolean mSessionStartEventAlreadySent;
    /**
     * Moves NONE to IN_PROGRESS on purchase start, IN_PROGRESS to COMPLETED on any purchase
     * outcome, and COMPLETED back to NONE when a resign or resume uses it up.
     */
    private int mPurchaseState;
    /**
     * Set from the integer "id" field of the push payload's tracking JSON; it keeps its old value
     * when that JSON is missing or invalid.
     */
    private String mPushId;
    /**
     * Filled from the launch intent's extras while the push manager initializes, and used once by
     * reportPushNotificationIfQueued on the next app resume.
     */
    private boolean mPushReportingIsQueued;

    /**
     * Keyed by the parent Activity's toString(); register and unregister keep at most one receiver
     * per key.
     */
    private HashMap<String, bfgUserPresentReceiver> mBfgUserPresentByActivity = new HashMap<String, bfgUserPresentReceiver>();
    /**
     * Seeded from the GDPR manager while the dependency list is built, then set and cleared by
     * sPolicyListener; onPoliciesCompleted lifts placement suppression only while it is true.
     */
    private boolean mRequiresGdprConsent = false;
    /**
     * Counts startNewSession calls since setup; zero marks the first session as "launch" and any
     * later one as "resume".
     */
    private int mSessionCount;

    public static final int BFG_IAP_STATE_NONE = 0;
    public static final int BFG_IAP_STATE_IN_PROGRESS = 1;
    public static final int BFG_IAP_STATE_COMPLETED = 2;

    /**
     * Holds the language last seen by updateLanguageIfChanged; it is null until the first resume,
     * so that first check always reports a change.
     */
    private CharSequence mDisplayLanguage;
    /**
     * Set by startNewSession to one of "launch", "resume", "push_notification",
     * "local_notification" or "deep_link".
     */
    public String sessionStartType;
    /**
     * Null until the first startNewPlaySession, which makes isNewPlaySessionStarting return true
     * on the first resume; afterwards it is replaced by a new random UUID for each play session.
     */
    public String playSessionId;

    /**
     * True only while setup is running.
     */
    boolean initializing;
    /**
     * App-level foreground flag: _resume dispatches an app resume only while it is false, and
     * _stop attempts a resign only while it is true.
     */
    boolean mActivityStateResumed;
    boolean mInitialized;   // True when the bfg SDK has been fully setup.

    /**
     * Flags already consumed by isColdStart; setup does not clear it, so cold-start flags stay
     * used for the life of this instance.
     */
    private ArrayList<String> mOneTimeEventsUsed = new ArrayList<String>();

    /**
     * Lets onRaveIdChangedNotification skip setUserId when the current Rave id equals the one it
     * last sent.
     */
    private static String previousRaveIdSentToCrashlytics ="";

    /**
     * The Activity whose MidaLor.onStart is waiting for background initialization; a later
     * deferred start overwrites it.
     */
    private Activity activityForPendingMidaLorOnStart;

    /**
     * mRaveHasStarted and mSessionHasStarted must both be true before the first
     * bfg_session_after_startup is posted; mStartupNotificationHasBeenRaised records that this has
     * happened.
     */
    private boolean mRaveHasStarted = false;
    private boolean mSessionHasStarted = false;
    private boolean mStartupNotificationHasBeenRaised = false;
    /**
     * Becomes true once possiblyRaiseStartupCompleteNotification has seen both a session start and
     * a Rave start.
     */
    public boolean startupIsComplete()
    {
        return mStartupNotificationHasBeenRaised;
    }

    /**
     * A single static listener that reaches the manager through sharedInstance(), so it acts on
     * the shared manager whichever instance registered it.
     */
    private static bfgPolicyListener sPolicyListener = new bfgPolicyListener() {
        @Override
        public void willShowPolicies() {
            bfgLog.debug(TAG, "GDPR - willShowPolicies called");
            ((bfgManagerInternal)bfgManagerInternal.sharedInstance()).setRequiresGdprConsent(true);
            bfgGameReporting.sharedInstance().setSuppressPlacement(true);
        }

        @Override
        public void onPoliciesCompleted() {
            bfgLog.debug(TAG, "GDPR - onPoliciesCompleted called");
            bfgManagerInternal manager = (bfgManagerInternal)bfgManagerInternal.sharedInstance();
            // Suppression is lifted only if consent was marked required, either by
            // willShowPolicies or by the value seeded at startup; if the flag is false, placement
            // suppression is left as it is. The flag is cleared in both cases.
            if (manager.mRequiresGdprConsent) {
                bfgGameReporting.sharedInstance().setSuppressPlacement(false);
            }
            manager.setRequiresGdprConsent(false);
        }
    };

    // runs on UI thread
    void _activityCreated(Activity activity) {

        // A null Activity is rejected and nothing is tracked.
        if (!bfgAssert.isNotNull(activity, "Unable to update activity created status. Activity instance cannot be null")) {
            return;
        }
        // Clears the pending-launch entry recorded by _activityStarted for this class, so
        // allActivitiesStopped no longer counts it as waiting. Entries are keyed by class name, so
        // the first created instance of a class clears every pending request for it.
        removePendingActivityLaunch(activity);
        // CREATE stores the state and moves the Activity to the top of mActivityStack, making it
        // the top-most view controller.
        updateActivityStatus(activity, BFG_ACTIVITY_STATE_CREATE);

        NSNotificationCenter.dispatchNotification(NSNotification.notificationWithName("bfg_activity_created", activity));
    }

    // runs on UI thread
    public void _start(Activity activity) {
        if (!bfgAssert.isNotNull(activity, "Activity parameter cannot be null in _start")) {
            return;
        }
        // Runs before the status update; every _start adds one to the MidaLor start counter, and
        // the matching _stop takes one away.
        midaLorOnStart(activity);
        updateActivityStatus(activity, BFG_ACTIVITY_STATE_START);
        NSNotificationCenter.dispatchNotification(NSNotification.notificationWithName("bfg_activity_start", activity));
    }

    // runs on UI thread
    public void _startActivityWithDataUri(Uri contentUri) throws ActivityNotFoundException {
        if (!bfgAssert.isNotNull(contentUri, "Uri parameter cannot be null in _startActivityWithDataUri")) {
            return;
        }
        // ACTION_VIEW with the Uri lets the system choose the handling app; when none exists,
        // ActivityNotFoundException goes to the caller, which navigateToURL catches.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(contentUri);
        getSafeParentViewController().startActivity(intent);
    }


    /**
     * Records that an Activity of this class was requested, so allActivitiesStopped treats the app
     * as alive until _activityCreated sees an instance of that class; showView calls
     * activityStarted with the class name right after starting the Activity.
     */
    void _activityStarted(String activityClassName) {
        if (!bfgAssert.isNotNull(activityClassName, "Unable to add pending activity launch. activityClassName cannot be null.")) {
            return;
        }
        PerfMon.start(PERFMON_START);

        addPendingActivityLaunch(activityClassName);

        PerfMon.stop(PERFMON_START);
    }

    /**
     * While the screen is locked, this registers a user-present receiver on the parent and returns
     * early, skipping the activity-resume notification and the PerfMon stops for that call; the
     * app resume is left for a later unlocked _resume.
     */
    void _resume(Activity activity) {
        if (!bfgAssert.isNotNull(activity, "Activity instance cannot be null in _resume")) {
            return;
        }
        PerfMon.start(PERFMON_RESUME);

        Activity parent = getSafeParentViewController();
        updateActivityStatus(activity, BFG_ACTIVITY_STATE_RESUME);

        // Extra onResume calls must not trigger extra BFG_NOTIFICATION_APP_RESUME messages.
        if (!mActivityStateResumed) {
            // inKeyguardRestrictedInputMode is true while the lock screen is blocking input, in
            // which case the app is visible but not yet usable.
            KeyguardManager km = (KeyguardManager)bfgManagerInternal.getBaseContext().getSystemService(Context.KEYGUARD_SERVICE);
            if (km.inKeyguardRestrictedInputMode()) {
                // Repeated resumes while locked must not register a second receiver on the same
                // parent.
                if (!isUserPresentReceiverRegistered(parent)) {
                    registerUserPresentReceiver(parent);
                    bfgLog.debug(TAG, "ACTIVITY! - Keyguard Unlocked, Broadcast Receiver registered " + activity.toString());
                }
                bfgLog.debug(TAG, "ACTIVITY! - Keyguard is locked! " + activity.toString());
                return;
            } else {
                // Once unlocked, any receiver left from a locked resume is dropped before
                // resuming. If a purchase holds the resume back, mActivityStateResumed stays false
                // and the next _resume tries again.
                if (isUserPresentReceiverRegistered(parent)) {
                    unregisterUserPresentReceiver(parent);
                }
                attemptToResumeApplication(activity);
                bfgLog.debug(TAG, "ACTIVITY! - BFG_NOTIFICATION_APP_RESUME Sent " + activity.toString());
            }
        }

        NSNotificationCenter.dispatchNotification(NSNotification.notificationWithName("bfg_activity_resume", activity));

        PerfMon.stop(PERFMON_RESUME);
        // The InitialLaunch timer is stopped once, on the first _resume that gets this far.
        if (!mPerfMonForInitialLaunchFinished) {
            PerfMon.stop("InitialLaunch");
            mPerfMonForInitialLaunchFinished = true;
        }
    }

    // runs on UI thread
    void _pause(Activity activity) {
        if (!bfgAssert.isNotNull(activity, "Activity instance cannot be null in _pause")) {
            return;
        }
        // Pausing never resigns the app; only _stop can, once every tracked Activity has stopped.
        bfgLog.debug(TAG, "ACTIVITY! - Pause activity called " + simpleObjectId(activity));

        // The keyboard is hidden unless disableAutoKeyboardClosing was called for this Activity.
        _hideSoftKeyboard(activity);

        Activity parent = getSafeParentViewController();
        // The receiver is looked up on the parent Activity, not on the one being paused, because
        // that is where _resume registered it.
        if (isUserPresentReceiverRegistered(parent)) {
            unregisterUserPresentReceiver(parent);
        }
        // PAUSE only updates an Activity already in the table and leaves its place in
        // mActivityStack unchanged.
        updateActivityStatus(activity, BFG_ACTIVITY_STATE_PAUSE);

        NSNotificationCenter.dispatchNotification(NSNotification.notificationWithName("bfg_activity_pause", activity));
    }

    // runs on UI thread
    void _stop(Activity activity) {
        if (!bfgAssert.isNotNull(activity, "Activity instance cannot be null in _stop")) {
            return;
        }
        // Stop sets the state before checking allActivitiesStopped, so the last Activity to stop
        // sees itself as stopped.
        bfgLog.debug(TAG, "ACTIVITY! - Stop activity called " + simpleObjectId(activity));

        _hideSoftKeyboard(activity);

        updateActivityStatus(activity, BFG_ACTIVITY_STATE_STOP);
        // Runs after the status update and takes one off the MidaLor start counter.
        midaLorOnStop(activity);

        // If all activities are stopped, then the apps active state should be set to false.
        if (allActivitiesStopped() && mActivityStateResumed) {
            // if rotating, we dont want to consider the app left
            if (!activity.isChangingConfigurations()) {
                // During a rotation the old instance stays in the table as STOP until it finishes,
                // and the new instance's CREATE makes allActivitiesStopped false again, so the
                // session goes on.
                attemptToResignApplication();
            }
        }
    }

    void _activityFinished(String activityClassName) {
        bfgAssert.isNotNull(activityClassName, "activityClassName cannot be null in _activityFinished");
    }

    void _activityFinished(Activity activity) {
        if (!bfgAssert.isNotNull(activity, "Activity instance cannot be null in _activityFinished")) {
            return;
        }
        // FINISHED removes the Activity from both the state table and the stack.
        updateActivityStatus(activity, BFG_ACTIVITY_STATE_FINISHED);
        // The opt-out is keyed by hashCode, so removing it stops a later object with the same hash
        // from inheriting it.
        mNoKeyboardClosingActivityTable.remove(activity.hashCode());
    }

    /**
     * Number of started and not yet stopped Activities as seen by midaLorOnStart and
     * midaLorOnStop; it is never allowed below zero.
     */
    private int midaLorOnStartCnt = 0;
    /**
     * Counts started activities. MidaLor.onStart is called only when the count goes from 0 to 1
     * and background init has already finished. Otherwise the activity is remembered for
     * midaLorOnBackgroundInitFinished. Example: A starts before init (count 1, pending A), then
     * B starts (count 2, pending B), and init finishing calls onStart(B).
     */
    private void midaLorOnStart(final Activity activity) {
        if ((midaLorOnStartCnt == 0) && bfgRave.sharedInstance().isBackgroundInitFinished()) {
            MidaLor.onStart(activity);
        } else {
            activityForPendingMidaLorOnStart = activity;
        }
        // The counter rises in both branches, so the 0-to-1 step is used up even when onStart is
        // deferred, and later starts do not call onStart again.
        midaLorOnStartCnt++;
    }

    /**
     * The counter drops before the check, so onStop fires when the last started Activity stops.
     * For example, with count 2, stopping A gives 1 and no call; stopping B gives 0 and calls
     * onStop(B) if init has finished and MidaLor is initialized.
     */
    private void midaLorOnStop(Activity activity) {
        midaLorOnStartCnt--;
        // Puts the counter back to zero after an unmatched stop, so the next start counts as 0 to
        // 1 again.
        if (midaLorOnStartCnt < 0) {
            bfgLog.e(TAG, "midaLorOnStop was called more times than midaLorOnStart. This should never happen!");
            midaLorOnStartCnt = 0;
        }
        if ((midaLorOnStartCnt == 0) && bfgRave.sharedInstance().isBackgroundInitFinished() && MidaLor.isInitialized()) {
            MidaLor.onStop(activity);
        }
    }
    /**
     * Runs once, from the deferred Rave task; with no started Activity it delivers nothing and
     * leaves the pending reference as it is.
     */
    private void midaLorOnBackgroundInitFinished() {
        if (midaLorOnStartCnt > 0) {
            MidaLor.onStart(activityForPendingMidaLorOnStart);
            activityForPendingMidaLorOnStart = null;
        }
    }

    public static boolean isFromBFPush() {
        return sFromBFPush;
    }

    /**
     * startNewSession overwrites this value on each session start.
     */
    public static void setFromBFPush(boolean fromBFPush) {
        sFromBFPush = fromBFPush;
    }

    /**
     * Declares the type of session-end event used when the current play session is terminated.
     * The default session end event is FAS (Full App Session).
     *
     * @param endEvent String indicating the session end event to report.
     */
    @Override
    public void setSessionEndEvent(String endEvent) {
        // The result of the check is ignored, so a null value is still stored.
        bfgAssert.isNotNull(endEvent, "String parameter cannot be null");
        this.sessionEndEvent = endEvent;
    }

    /**
     * Initializes the BFG SDK: resets the activity tracking and starts the singleton initialization.
     */
    protected void setup(Bundle config) {
        bfgLog.d(TAG, "BFG SDK (6ae4c9c3d)- Initialization starting.");
        PerfMon.start("Setup");

        // Stays true only until the synchronous part of setup finishes; the Rave wait posted below
        // runs later.
        initializing = true;

        // The no-argument Handler uses the current thread's Looper, so setup must run on a thread
        // that has one, normally the UI thread.
        mEventHandler = new Handler();

        // Clears the tracking tables so a repeated setup starts with no known Activities and the
        // app marked as not resumed.
        mActivityStateResumed = false;
        mActivityStates.clear();
        mNoKeyboardClosingActivityTable.clear();

        mSessionCount = 0;

        // Throws before any singleton is touched, so a missing Kotlin runtime stops startup at
        // once.
        crashIfKotlinRuntimeIsUnavailable();

        // Placements stay suppressed while the policies are showing.
        mGdprManager.addPolicyListener(sPolicyListener);

        // Make sure all singletons are instantiated (so all APIs work)
        BackgroundInitialization singletonInitializer = new BackgroundInitialization();
        // Each entry pairs a name with an initializer Runnable and the names of the entries it
        // declares as dependencies; how they are ordered and on which threads they run is decided
        // by BackgroundInitialization.
        singletonInitializer.initializeSingletons(getAllClassDependencies());

        // Deep-link attribution and the whitelist are initialized only after the singleton
        // initializers have been handed over.
        DeepLinkAttributionMgr.initialize();

        WhitelistManager.initialize();

        // Only posts the Rave wait, so it runs after setup returns and after anything queued
        // earlier on that Looper.
        deferInitRaveOnUIThread();

        // mInitialized becomes true here, while the posted Rave wait may still be pending.
        mInitialized = true;
        initializing = false;

        PerfMon.stop("Setup");
        bfgLog.d(TAG, "BFG SDK - Initialization complete.");
    }

    /**
     * Class.forName loads a class by name and throws ClassNotFoundException when it is absent;
     * that exception is turned into an unchecked RuntimeException that aborts setup.
     */
    private void crashIfKotlinRuntimeIsUnavailable() {
        try {
            Class.forName("kotlin.jvm.internal.Intrinsics");
        } catch (ClassNotFoundException e) {
            // The Kotlin runtime required by the BFG SDK is not present.
            throw new RuntimeException("Couldn't find the Kotlin libraries required for BFG SDK. " +
                    "Did you add the plugin to your build.gradle file? " +
                    "'kotlin-android' and 'kotlin-android-extensions' are required.");
        }
    }

    /*************************
     * Initialization & Startup
     *************************/
    /**
     * Returns a List of ClassDependencyS.
     */
    ArrayList<ClassDependency> getAllClassDependencies() {
        // Builds fourteen entries: one per SDK singleton plus two named tasks, each listing the
        // names it depends on.
        ArrayList<ClassDependency> classDependencies = new ArrayList<ClassDependency>();

        // Depends on NSNotificationCenter because it registers observers. The resume, resign,
        // after-startup, advertising-id and session-start handlers of this class are wired only
        // when a top-most Activity exists at that moment.
        ClassDependency io = new ClassDependency(bfgConnectivity.class.getName(),
                new Runnable() {
                    @Override
                    public void run() {
                        // Start Connectivity monitoring
                        // Using Application context so it doesn't Leak to the Controllers
                        Activity controller = getTopMostViewController();
                        if (controller != null) {
                            // Uses the application context rather than the Activity itself.
                            bfgConnectivity.startMonitoringConnectivity(controller.getApplicationContext());

                            bfgManagerInternal mgr = (bfgManagerInternal)sharedInstance();

                            // device state change
                            NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_application_resumed", "bfg_app_resume", null);
                            NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_application_resigned", "bfg_app_pause", null);

                            NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_session_after_startup", "bfg_session_after_startup", null);
                            NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_startup_advertisingIdAvailable", "BFG_NOTIFICATION_ADVERTISING_ID_AVAILABLE", null);
                            NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_startup_sessionStart", "bfg_session_start", null);
                            // A Rave start is one of the two conditions for the first
                            // after-startup notification; the other is a session start.
                            bfgRave.sharedInstance().listenForRaveStarted(new bfgRave.RaveStartedListener() {
                                @Override
                                public void onComplete() {
                                    notification_startup_raveStarted();
                                }
                            });
                        } else {
                            bfgLog.e(TAG, "Missing required getTopMostViewController. Initialization will probably stall or fail.");
                            bfgLog.debug("bfgConnectivity", "STARTUP: startMonitoringConnectivity not called - topMostController is null");
                        }
                    }
                },
                NSNotificationCenter.class.getName()
        );
        classDependencies.add(io);

        // The Config entry depends on bfgSettings and loads its values through a ConfigFileLoader.
        ClassDependency aBfgSettings = new ClassDependency(Config.class.getName(),
                new Runnable() {
                    @Override
                    public void run() {
                        Config.Companion.getInstance().initialize(new ConfigFileLoader());
                    }
                },
                bfgSettings.class.getName()
        );
        classDependencies.add(aBfgSettings);
        // Runs while the list is built, not inside any initializer, so it captures GDPR state at
        // that moment. It reads the shared instance's GDPR manager but writes this instance's
        // field.
        mRequiresGdprConsent = sharedInstance().mGdprManager.isGdprConsentRequired();
        // Has no dependencies and uses the base context.
        aBfgSettings = new ClassDependency(bfgLocalNotificationManager.class.getName(),
                new Runnable() {
                    @Override
                    public void run() {
                        bfgLocalNotificationManager.initializeWithContext(getBaseContext());
                    }
                }
        );
        classDependencies.add(aBfgSettings);

        // Reads the app store from Config, then maps purchase start to IN_PROGRESS and six outcome
        // notifications (succeeded, failed, restore succeeded, restore failed, revoked,
        // verification started) to notification_purchase_ended.
        ClassDependency pInternal = new ClassDependency(bfgPurchaseInternal.class.getName(),
                new Runnable() {
                    @Override
                    public void run() {
                        String appStore = Config.Companion.getInstance().getCoreConfig().getAppStore();

                        // purchase state change
                        bfgManagerInternal mgr = (bfgManagerInternal)sharedInstance();
                        NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_purchase_started", "NOTIFICATION_PURCHASE_STARTED", null);
                        NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_purchase_ended", "NOTIFICATION_PURCHASE_SUCCEEDED", null);
                        NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_purchase_ended", "NOTIFICATION_PURCHASE_FAILED", null);
                        NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_purchase_ended", "NOTIFICATION_RESTORE_SUCCEEDED", null);
                        NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_purchase_ended", "NOTIFICATION_RESTORE_FAILED", null);

                        NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_purchase_ended", "NOTIFICATION_PURCHASE_REVOKED", null);
                        NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_purchase_ended", "NOTIFICATION_VERIFICATION_STARTED", null);

                        bfgPurchaseInternal.initialize(appStore);

                        // The purchase state starts at NONE once purchasing has been set up.
                        mPurchaseState = BFG_IAP_STATE_NONE;
                    }
                },
                NSNotificationCenter.class.getName(),
                bfgSettings.class.getName(),
                bfgTimeManager.class.getName(),
                Config.class.getName(),
                bfgReporting.class.getName()
        );
        classDependencies.add(pInternal);

        pInternal = new ClassDependency(bfgPushManager.class.getName(),
                new Runnable() {
                    @Override
                    public void run() {
                        bfgPushManager.initialize();

                        // Reads the extras of the parent Activity's intent; a true result makes
                        // the first app resume report the push.
                        mPushReportingIsQueued = bfgPushManager.shouldReportPush(getParentViewController().getIntent().getExtras());
                    }
                },
                NSNotificationCenter.class.getName(),
                bfgSettings.class.getName(),
                Config.class.getName()
        );
        classDependencies.add(pInternal);

        // Reporting initializes only after the push manager and Volley, among others.
        pInternal = new ClassDependency(bfgReporting.class.getName(),
                new Runnable() {
                    @Override
                    public void run() {
                        bfgReporting.initialize();
                    }
                },
                NSNotificationCenter.class.getName(),
                bfgSettings.class.getName(),
                Config.class.getName(),
                bfgTimeManager.class.getName(),
                bfgPushManager.class.getName(),
                bfgVolley.class.getName()
        );
        classDependencies.add(pInternal);

        // Settings have no dependencies; override settings are loaded after the base
        // initialization.
        pInternal = new ClassDependency(bfgSettings.class.getName(),
                new Runnable() {
                    @Override
                    public void run() {
                        bfgSettings.initialize();
                        bfgSettings.loadOverrideSettings();
                    }
                }
        );
        classDependencies.add(pInternal);

        pInternal = new ClassDependency(bfgTimeManager.class.getName(),
                new Runnable() {
                    @Override
                    public void run() {
                        bfgTimeManager.initialize();
                    }
                },
                NSNotificationCenter.class.getName()
        );
        classDependencies.add(pInternal);

        // Without a top-most Activity both Volley and MockVolley are skipped, and nothing here
        // retries them.
        pInternal = new ClassDependency(bfgVolley.class.getName(),
                new Runnable() {
                    @Override
                    public void run() {
                        if (getTopMostViewController() != null) {
                            bfgVolley.initialize();
                            MockVolley.initialize();
                        }
                        else {
                            bfgLog.w("bfgVolley", "STARTUP: initialize skipped - topMostController is null");
                            bfgLog.e(TAG, "Missing required getTopMostViewController. Initialization will probably stall or fail.");
                        }
                    }
                }
        );
        classDependencies.add(pInternal);

        pInternal = new ClassDependency(FirebaseAnalyticsPolicyEnforcement.class.getName(),
                new Runnable() {
                    @Override
                    public void run() {
                        // Firebase policy enforcement is skipped, with a warning, when no base
                        // context is available.
                        if (getBaseContext() != null) {
                            FirebaseAnalyticsPolicyEnforcement.initialize(getBaseContext());
                        } else {
                            bfgLog.w(TAG, "Unable to init FirebaseAnalytics because no Context is available");
                        }
                    }
                }
        );
        classDependencies.add(pInternal);

        pInternal = new ClassDependency(gdprReporting.class.getName(),
                new Runnable() {
                    @Override
                    public void run() {
                        gdprReporting.initialize();
                    }
                },
                bfgSettings.class.getName()
        );
        classDependencies.add(pInternal);

        // Has no dependencies, while most other entries list it.
        pInternal = new ClassDependency(NSNotificationCenter.class.getName(),
                new Runnable() {
                    @Override
                    public void run() {
                        NSNotificationCenter.initialize();
                    }
                }
        );
        classDependencies.add(pInternal);


        // A named task rather than a class. It acts only for Google purchasing and only on the
        // first use of ONETIME_GET_PLAYSTORE_KEY; when offline it waits for
        // notification_network_changed to fetch the key once connectivity returns.
        pInternal = new ClassDependency("TASK_GET_GOOGLE_STORE_KEY",
                new Runnable() {
                    @Override
                    public void run() {
                        if ((bfgPurchase.sharedInstance() instanceof bfgPurchaseGoogle) && isColdStart(ONETIME_GET_PLAYSTORE_KEY)) {
                            // Passing false logs the generic no-connection message rather than a
                            // store-specific one.
                            boolean connectivity = checkForInternetConnection(false);
                            if (connectivity) {
                                bfgUtils.getAndroidStoreKey();
                            } else {
                                // start listening for connectivity
                                bfgManagerInternal mgr = (bfgManagerInternal)sharedInstance();
                                NSNotificationCenter.defaultCenter().addObserver(mgr, "notification_network_changed", "BFG_CONNECTIVITY_CHANGED_NOTIFICATION", null);
                            }
                        }
                    }
                },
                bfgSettings.class.getName(),
                Config.class.getName(),
                bfgPurchaseInternal.class.getName(),
                bfgConnectivity.class.getName()
        );
        classDependencies.add(pInternal);

        // Builds the notification channels from the top-most Activity's base context and needs the
        // notification center and settings first.
        pInternal = new ClassDependency("TASK_BUILD_OREO_CHANNELS",
                new Runnable() {
                    @Override
                    public void run() {
                        Activity controller = getTopMostViewController();
                        if (controller != null) {
                            bfgNotification.buildNotificationChannels(controller.getBaseContext());
                        } else {
                            bfgLog.e(TAG, "Missing required getTopMostViewController. Initialization will probably stall or fail.");
                        }
                    }
                },
                NSNotificationCenter.class.getName(),
                bfgSettings.class.getName()
        );
        classDependencies.add(pInternal);

        return classDependencies;
    }

    /**
     * The posted task runs on the calling thread's Looper only after setup returns.
     * midaLorOnBackgroundInitFinished runs only after waitForRaveReady returns.
     */
    private void deferInitRaveOnUIThread() {
        // Waits for Rave on the handler of the calling thread
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                bfgLog.debug(TAG, "Initializing bfgRaveInternal in the background (may already be initialized)");
                PerfMon.start(PERFMON_RAVE);
                // PerfMon measures the time until waitForRaveReady returns; the deferred MidaLor
                // start is released only afterwards.
                bfgRave.waitForRaveReady();
                PerfMon.stop(PERFMON_RAVE);
                midaLorOnBackgroundInitFinished();
            }
        });
    }

    public void notification_purchase_started(NSNotification note_not_used)
    {
        bfgLog.debug(TAG, "bfgManager notification_purchase_started");
        mPurchaseState = BFG_IAP_STATE_IN_PROGRESS;
    }

    /**
     * For example, NONE stays NONE, IN_PROGRESS becomes COMPLETED, and a second end while
     * COMPLETED leaves it COMPLETED.
     */
    public void notification_purchase_ended(NSNotification note_not_used) {
        bfgLog.debug(TAG, "bfgManager notification_purchase_ended");
        // if it wasnt started, no need to set it complete.
        if (mPurchaseState != BFG_IAP_STATE_NONE) {
            mPurchaseState = BFG_IAP_STATE_COMPLETED;
        }
    }

    public void notification_startup_advertisingIdAvailable(NSNotification note)
    {
        // write the udid to crashlytics
        String udid = UDIDManager.bfgUDID();
        // Fires for every advertising-id notification until startup completes, when
        // possiblyRaiseStartupCompleteNotification removes this observer.
        bfgCrashlytics.getInstance().setCustomKey("BFGUDID", udid);
    }

    public void notification_startup_sessionStart(NSNotification note)
    {
        // A session start is one of the two conditions for raising the after-startup notification.
        mSessionHasStarted = true;
        possiblyRaiseStartupCompleteNotification();
    }

    private void notification_startup_raveStarted() {
        mRaveHasStarted = true;
        possiblyRaiseStartupCompleteNotification();
    }

    /**
     * Synchronized so that checking and setting mStartupNotificationHasBeenRaised happen together
     * for both callers. Once raised, every later session start or Rave start posts
     * bfg_session_after_startup again; for example, a session start alone does nothing, a
     * following Rave start posts and marks it raised, and the next resume's session start posts
     * again.
     */
    private synchronized void possiblyRaiseStartupCompleteNotification()
    {
        if (mStartupNotificationHasBeenRaised)
        {
            NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName("bfg_session_after_startup", null), 0);
        }
        else if (mSessionHasStarted && mRaveHasStarted )
        {
            // The first time both conditions hold, the advertising-id observer is removed, the
            // notification is posted and the raised flag is set.
            NSNotificationCenter.defaultCenter().removeObserver(this, "BFG_NOTIFICATION_ADVERTISING_ID_AVAILABLE", null);
            NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName("bfg_session_after_startup", null), 0);
            mStartupNotificationHasBeenRaised = true;
        }
    }

    public void notification_session_after_startup(NSNotification note)
    {
        bfgLog.debug(TAG, "bfgManager notification_session_start");
        // The session start event goes out once per session; sessionEnd clears the flag for the
        // next one.
        if ( !mSessionStartEventAlreadySent ) {
            bfgLog.d(TAG, "BFG SDK - Session start event.");
            bfgReporting.sharedInstance().sendSessionStartEvent();
            mSessionStartEventAlreadySent = true;
        }
        // Checked on every after-startup notification, so the install event can be logged again
        // until sessionEnd marks the first launch session as ended.
        if( bfgAppUtils.isFirstLaunchSession() ) {
            bfgReporting.sharedInstance().logInstallEvent();
        }
    }

    /**
     * Only dispatches bfg_app_pause; clearing mActivityStateResumed and ending the session happen
     * in notification_application_resigned. For example, with COMPLETED the state goes back to
     * NONE and the pause is dispatched, while with IN_PROGRESS nothing happens and the app stays
     * resumed.
     */
    public void attemptToResignApplication() {
        // Do not pause while a purchase is in progress.
        if (mPurchaseState == BFG_IAP_STATE_IN_PROGRESS) {
            return;
        }
        // Activity state should be set to false no matter what if purchase is not running.
        if (isShowingNonBfgActivity()) {
            // The outside-Activity flag is left set here; the next resume clears it without
            // dispatching, so the session runs on across the trip.
            mActivityStateResumed = false;
            return;
        }

        if (mPurchaseState == BFG_IAP_STATE_COMPLETED ||
                mPurchaseState == BFG_IAP_STATE_NONE) {
            mPurchaseState = BFG_IAP_STATE_NONE;
            // continue the rest of the pause
        } else {
            // this else shouldn't be reachable.
            return;
        }

        // Notify interested parties that the application has paused.
        NSNotificationCenter.dispatchNotification(NSNotification.notificationWithName("bfg_app_pause", null));
        bfgLog.d(TAG, "BFG SDK - Application paused.");
    }

    public void attemptToResumeApplication() {
        attemptToResumeApplication(null);
    }

    public void attemptToResumeApplication(Activity activity) {
        // While IN_PROGRESS, mActivityStateResumed stays false, so each later _resume tries again.
        // A COMPLETED state only goes back to NONE, so the resume is dispatched by the next
        // _resume.
        if (mPurchaseState == BFG_IAP_STATE_IN_PROGRESS ||
                mPurchaseState == BFG_IAP_STATE_COMPLETED) {
            // Hold off the resume while a purchase is running; a completed purchase only resets the state.
            bfgLog.debug(TAG, "bfgManager Resume mPurchaseState = " + mPurchaseState);
            if (mPurchaseState == BFG_IAP_STATE_COMPLETED) {
                mPurchaseState = BFG_IAP_STATE_NONE;
            }
        } else if( isShowingNonBfgActivity() ) {
            // Returning from an outside Activity marks the app resumed without dispatching, so no
            // new session starts.
            mActivityStateResumed = true;
            setIsShowingNonBfgActivity(false);
        } else {
            mActivityStateResumed = true;

            // Notify interested parties to the fact that we just came to the foreground.
            NSNotificationCenter.dispatchNotification(NSNotification.notificationWithName("bfg_app_resume", activity));
        }
    }

    public void notification_application_resigned(NSNotification notification) {
        mActivityStateResumed = false;
        // Ends the session before flushing the HTTP cache.
        sessionEnd();

        bfgLog.debug(TAG, "bfgManager Resign mPurchaseState = " + mPurchaseState);
        // getInstalled returns null when no response cache was installed; flush writes buffered
        // cache data to storage.
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        if (cache != null) {
            cache.flush();
        }
    }

    public void notification_application_resumed(NSNotification notification) {
        // With no Activity in the notification, no session work happens and mActivityStateResumed
        // is left unchanged.
        Activity activity = (notification.getObject() == null) ? null : (Activity) notification.getObject();
        if (activity == null) {
            return;
        }

        mActivityStateResumed = true;

        String logMsgSuffix = "";

        // True only on the first app resume of the process.
        boolean isThisAColdStart = isColdStart(ONETIME_APPLICATION_RESUMED);
        if (!isThisAColdStart && !sessionStartType.isEmpty()) {
            sessionStartType = "resume";
        }

        // Stores the SDK version as a Crashlytics custom key on every app resume.
        bfgCrashlytics.getInstance().setCustomKey("bfgSdkVersion", "08130000");

        // Setting the Crashlytics user id and showing the welcome toast wait for Rave to be ready.
        deferSessionTasksThatNeedRaveUntilAfterRaveIsReady(activity);

        // Runs before startNewSession, while the parent's intent extras have not yet been marked
        // as consumed.
        reportPushNotificationIfQueued();

        sendStartupNotifications();

        // Must be checked before startNewPlaySession, which replaces playSessionId. On the first
        // resume playSessionId is null, so a new play session always starts and device info is
        // sent.
        boolean newPlaySessionStarting = isNewPlaySessionStarting();
        if (isThisAColdStart || newPlaySessionStarting) {
            startNewPlaySession();
            UDIDManager.sharedInstance().sendDeviceInfoParameters();
        }
        if (newPlaySessionStarting) {
            logMsgSuffix = " with new play session";
        }

        // A session starts on every app resume, whether or not a new play session began.
        startNewSession(activity);

        // For example, on the first resume mDisplayLanguage is null, so the language counts as
        // changed and startup settings are requested; the log then reads "cold start with new play
        // session".
        boolean languageChanged = updateLanguageIfChanged();

        if (newPlaySessionStarting || languageChanged) {
            requestStartupSettings();
        }

        bfgLog.d(TAG, String.format(Locale.US, "BFG SDK - Application resumed: %s start%s",
            isThisAColdStart ? "cold" : "warm", logMsgSuffix));
    }

    /**
     * For example, with session_endtime 1,000,000 ms and an adjusted now of 1,045,000 ms, 45
     * seconds have passed and a new play session starts; at 1,020,000 ms only 20 have passed and
     * it does not. With no stored end time, or a clock that went back, the result is false unless
     * playSessionId is still null.
     */
    private boolean isNewPlaySessionStarting() {
        if (playSessionId == null) {
            return true;
        }

        long timeSinceLastSessionSeconds = 0;
        if (bfgSettings.get("session_endtime") != null) {
            long lastSessionEndTime = bfgSettings.getLong("session_endtime", 0L);
            // Uses the time manager's adjusted clock, the same one sessionEnd used when storing
            // session_endtime.
            long now = bfgTimeManager.sharedInstance().adjustedDate(new Date().getTime()).getTime();
            timeSinceLastSessionSeconds = (now - lastSessionEndTime) / 1000;
        }
        bfgLog.debug(TAG, String.format(Locale.US, "It's been %d seconds since last session", timeSinceLastSessionSeconds));

        // If the time since the last session reaches the
        // session idle limit, create a new play session.
        return (timeSinceLastSessionSeconds >= 30);
    }

    private void deferSessionTasksThatNeedRaveUntilAfterRaveIsReady(final Activity currentActivity) {
        bfgRave.sharedInstance().listenForRaveReady(new bfgRave.RaveReadyListener() {
            @Override
            public void onComplete(String raveId) {
                // Sets the Crashlytics user id to the Rave id passed in, then listens for later id
                // changes.
                setUserIdInCrashlyticsAndListenForLaterChanges(raveId);

                // isColdStart is evaluated only when the welcome toast is enabled, so its flag is
                // not used up while the feature is off; after that the toast is considered once
                // per process.
                if (Config.Companion.getInstance().getUserAuthenticationConfig().getWelcomeEnabled() && isColdStart(ONETIME_SHOW_WELCOME_TOAST)) {
                    WelcomeToast.showIfLoggedIn(currentActivity);
                }

            }
        });
    }

    private void reportPushNotificationIfQueued() {
        // Reports at most once; the flag is cleared even when the parent has no intent.
        if (mPushReportingIsQueued) {
            Activity parent = getSafeParentViewController();
            if (parent.getIntent() != null) {
                bfgPushManager.reportPush(parent, parent.getIntent().getExtras());
            }
            mPushReportingIsQueued = false;
        }
    }

    private void setUserIdInCrashlyticsAndListenForLaterChanges(String raveId) {
        if (raveId != null) {
            bfgCrashlytics.getInstance().setUserId(raveId);
        }
        NSNotificationCenter.defaultCenter().addObserver(sSharedInstance, "onRaveIdChangedNotification", "RaveIdChanged", null);
    }

    private void sendStartupNotifications() {
        NSNotification startupNotification;
        NSNotification promoDashboardNotification;

        // "coldstart_flag" is used up on the first app resume, so only that resume posts the
        // cold-start pair and every later one posts the warm pair.
        if (isColdStart("coldstart_flag")) {
            startupNotification = NSNotification.notificationWithName("BFG_NOTIFICATION_COLD_START", null);
            promoDashboardNotification = NSNotification.notificationWithName("BFGPROMODASHBOARD_NOTIFICATION_CONTINUE", null);
        } else {
            startupNotification = NSNotification.notificationWithName("BFG_NOTIFICATION_WARM_START", null);
            promoDashboardNotification = NSNotification.notificationWithName("BFGPROMODASHBOARD_NOTIFICATION_APPLICATION_RESUMED", null);
        }

        NSNotificationCenter.defaultCenter().postNotification(startupNotification, 0);
        NSNotificationCenter.defaultCenter().postNotification(promoDashboardNotification, 0);
    }

    private void startNewPlaySession() {
        // Each play session gets a random UUID, and bfg_new_play_session is posted so listeners
        // can react.
        playSessionId = UUID.randomUUID().toString();
        bfgLog.debug(TAG, String.format(Locale.US, "Setting new playSessionId to %s", playSessionId));
        NSNotificationCenter.defaultCenter().postNotification(
                NSNotification.notificationWithName("bfg_new_play_session", null), 0);
    }

    private boolean updateLanguageIfChanged() {
        boolean languageChanged = false;
        // Compares without regard to case, so "en" and "EN" count as unchanged; on a change the
        // new language is stored and true is returned.
        if (mDisplayLanguage == null || !mDisplayLanguage.toString().equalsIgnoreCase(bfgUtils.userPreferredLanguage())) {
            languageChanged = true;
            mDisplayLanguage = bfgUtils.userPreferredLanguage();
        }
        return languageChanged;
    }

    @Override
    public void showView(Class<?> theClass) {
        showView(theClass, null);
    }

    @Override
    public void showView(Class<?> theClass, Bundle extras) {
        // Besides the assertion, the failure is logged as an error before returning.
        if (!bfgAssert.isNotNull(theClass, "theClass parameter cannot be null in showView")) {
            bfgLog.e(TAG, "Unable to show view: class is null");
            return;
        }
        // Classes that are not Activity subclasses are silently ignored, and nothing is shown when
        // there is no top-most Activity.
        if (Activity.class.isAssignableFrom(theClass)) {
            Activity sender = this.getTopMostViewController();
            if (sender == null) {
                return;
            }
            Intent i = new Intent(sender, theClass);
            if (extras != null) {
                i.putExtras(extras);
            }
            sender.startActivity(i);
            bfgLog.debug(TAG, "showView topActivity " + sender.toString());
            // Recorded as a pending launch so the app is not treated as stopped before the new
            // Activity is created.
            this.activityStarted(theClass.getName());
        }
    }

    /*************************
     *  User Info
     *************************/
    @Override
    public long userID() {
        // Reads under the same lock that setUserID writes under.
        synchronized (LOCK) {
            return bfgUtils.uid();
        }
    }

    @Override
    public void setUserID( long newUserId ) {
        // The old id is read and the new one stored under LOCK; the flush of saved events happens
        // outside it. For example, 0 to 12345 sends saved events when the config requires a user
        // id for event logging, while 12345 to 678 does not.
        long oldUserId;
        synchronized (LOCK) {
            oldUserId = bfgUtils.uid();
            bfgSettings.set("UID", newUserId);
        }
        if (oldUserId == 0 && Config.Companion.getInstance().getCoreConfig().getUserIdRequiredForEventLogging()) {
            bfgMTSEventQueueManager.sharedInstance().sendSavedEvents();
        }
    }

    @Override
    public void setAttributionUserID( String customID )
    {
        // Passes the custom id to the deep-link attribution manager, which overrides its customer
        // id.
        DeepLinkAttributionMgr.getInstance().overrideCustomerID( customID );
    }

    /*************************
     * Helper methods for the "no connection" message and alert
     *************************/
    /**
     * Checks if an Internet connection exists.
     *
     * @param launchSettings if true, the logged message refers to the app store the app was
     *                       installed from when the device is not connected to the Internet.
     * @return true if the device has an Internet connection, false otherwise.
     */
    @Override
    public boolean checkForInternetConnection(boolean launchSettings) {
        // Zero means no connection and any other value counts as connected; the no-connection
        // message is only logged here, never shown.
        if (bfgConnectivity.connectivityForInternetConnection() == 0) {
            LogNoInternetConnection(launchSettings);
            return false;
        }
        return true;
    }

    /**
     * Logs "title: message" built from string resources, choosing the Amazon or Google store text
     * when isStoreInstall is true.
     */
    private void LogNoInternetConnection(boolean isStoreInstall) {
        StringBuilder msg = new StringBuilder();
        msg.append(bfgUtils.getStringFromRes("no_connection_title"));
        msg.append(": ");
        if (isStoreInstall) {
            if (bfgAppUtils.wasInstalledFromAmazon()) {
                msg.append(bfgUtils.getStringFromRes("no_connection_store_amazon"));
            } else {
                msg.append(bfgUtils.getStringFromRes("no_connection_store_google"));
            }
        } else {
            msg.append(bfgUtils.getStringFromRes("no_connection"));
        }

        bfgLog.d(TAG, msg.toString());
    }

    @Override
    public void showAlert(boolean isStoreInstall) {
        // Chooses its text the same way LogNoInternetConnection does, but shows it in a custom
        // alert.
        String alertTitle = bfgUtils.getStringFromRes("no_connection_title");

        String alertMessage;
        if (isStoreInstall) {
            if (bfgAppUtils.wasInstalledFromAmazon()) {
                alertMessage = bfgUtils.getStringFromRes("no_connection_store_amazon");
            } else {
                alertMessage = bfgUtils.getStringFromRes("no_connection_store_google");
            }
        } else {
            alertMessage = bfgUtils.getStringFromRes("no_connection");
        }

        bfgAlertUtils.showCustomAlert(alertTitle, alertMessage, null);
    }

    @Override
    public void showSupport() {
        // Does nothing when Zendesk is disabled in the config.
        if (Config.Companion.getInstance().getZendeskConfig().isEnabled()) {
            ZendeskManager.getInstance().showHelpCenterLandingPage(getSafeParentViewController());
        }
    }

    @Override
    public void showPrivacy() {
        // Goes through showWebBrowser, so keyword replacement and ampersand escaping apply to this
        // fixed page.
        showWebBrowser("https://game.example/policy.html");
    }

    @Override
    public void showTerms() {
        showWebBrowser("https://game.example/terms.html");
    }

    @Override
    public void showWebBrowser(String theStartPage) {
        if (!bfgAssert.isNotNull(theStartPage, "startPage parameter cannot be null in showWebBrowser")) {
            return;
        }
        // The country-code keyword is replaced first, then ampersands are escaped, then the
        // remaining URL keywords are replaced before the page opens in bfgWebBrowser.
        theStartPage = bfgUtils.replaceString(theStartPage, "VAR_COUNTRY_CODE", bfgUtils.getStringFromRes("country_domain_suffix_codes"));
        theStartPage = bfgUtils.escapeAmpersands(theStartPage);
        theStartPage = bfgUtils.replaceURLKeywords(null, null, theStartPage, null);

        startWebBrowser(theStartPage);
    }

    public void removeWebBrowser() {
        // Only posts the closed notification; no Activity is finished here.
        NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName("BFG_NOTIFICATION_WEBBROWSER_CLOSED", null), 0);
    }

    @Override
    public boolean navigateToURL(String urlString) {
        // A null URL returns false after still resetting sessionEndEvent, as every return path
        // does.
        if (!bfgAssert.isNotNull(urlString, "urlString param cannot be null in navigateToURL")) {
            bfgLog.e(TAG, "Unable to navigate to URL: URL is null");
            sessionEndEvent = "FAS";
            return false;
        }

        boolean startedNewActivity = false;
        // Offline, nothing is launched and the result is false; the store-specific no-connection
        // message is logged.
        if (checkForInternetConnection(true)) {
            String scheme = null;
            urlString = bfgUtils.escapeAmpersands(urlString);
            urlString = bfgUtils.replaceURLKeywords(null, null, urlString, null);

            Uri sourceUri = Uri.parse(urlString);
            scheme = sourceUri.getScheme();

            try {
                // Set before the call because an exception skips the rest of the block; each
                // handler sets its own value.
                startedNewActivity = true;
                startActivityWithDataUri(sourceUri);
            } catch (ActivityNotFoundException anfe) {
                // For "market" and "amzn" links with no app to handle them, the link is turned
                // into a retail link and retried. This retry is outside the try, so if it also
                // fails its exception reaches the caller.
                if ("market".equals(scheme) || "amzn".equals(scheme)) {
                    startedNewActivity = true;
                    String retailURLString = transformDeepLinkToRetailLink(sourceUri);
                    Uri retailURI = Uri.parse(retailURLString);
                    startActivityWithDataUri(retailURI);
                } else {
                    startedNewActivity = false;
                    bfgLog.debug(TAG, "Activity not found for scheme: " + scheme);
                }
            } catch (Exception ex) {
                startedNewActivity = false;
                bfgLog.e(TAG, "Invalid URL supplied to navigateToURL: " + urlString);
            }
        } else {
            bfgLog.e(TAG, "Unable to navigate to URL: no network connection");
        }

        sessionEndEvent = "FAS";

        return startedNewActivity;
    }

    /**
     * Passes the URL to bfgWebBrowser under the "startURL" extra through showView.
     */
    public void startWebBrowser(String theStartPage) {
        if (!bfgAssert.isNotNull(theStartPage, "url parameter cannot be null in startWebBrowser")) {
            return;
        }

        Bundle extras = new Bundle();
        extras.putString("startURL", theStartPage);
        showView(bfgWebBrowser.class, extras);
    }

    /*************************
     * Session and Playtime
     *************************/
    // Point of clarification on names.  "Play Session" is referred to as Full App Session in a lot of
    // documentation.  Android Activity has a session and lifecycle too.
    private void startNewSession(Activity parentActivity) {
        // A new session id and start time are stored on every app resume and copied into
        // Crashlytics.
        String sessionId = UUID.randomUUID().toString();
        bfgSettings.set("session_id", sessionId);
        bfgSettings.set("session_starttime", bfgTimeManager.adjustedNowMs());
        bfgCrashlytics.getInstance().setCustomKey("session_id", sessionId);

        Intent intent = parentActivity.getIntent();
        boolean isBlockingResumeEventOnPush = false;
        boolean openedFromLocal = false;

        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
            // Extras are read only when the Intent has not already been consumed; otherwise the
            // push flag is cleared and the session is treated as a local, deep-link or plain
            // start.
            if (bundle != null && !shouldIgnorePushDataOnResume(intent)) {
                sFromBFPush = bundle.getBoolean("opened_from_push", false);
                isBlockingResumeEventOnPush = bundle.getBoolean("pushMessage", false);
                openedFromLocal = bundle.getBoolean("openedFromLocal", false);
            } else {
                sFromBFPush = false;
            }
        } else {
            sFromBFPush = false;
        }

        // Push data takes priority over a local notification and a deep link.
        if (sFromBFPush || isBlockingResumeEventOnPush) {
            bfgLog.debug(TAG, "bfgManager assigning session start type: BFG_SESSION_STARTED_TYPE_PUSH");
            sessionStartType = "push_notification";
            // Marks the Intent as consumed, so resuming with the same Intent again counts as a
            // plain resume.
            ignorePushDataOnResume(intent);

            if (sFromBFPush && bundle != null) {
                String trackingData = null;
                Bundle payload;
                payload = bundle.getBundle("payload");
                if (payload != null) {
                    trackingData = payload.getString("tracking");
                } else {
                    bfgLog.e(TAG, "Failed to read payload from notification data");
                }

                if (trackingData != null) {
                    try {
                        JSONObject jsonPayload = new JSONObject(trackingData);
                        // For example, a tracking string of {"id":42} gives mPushId "42"; invalid
                        // JSON or a missing id is logged and mPushId keeps its old value.
                        mPushId = String.valueOf(jsonPayload.getInt("id"));
                    } catch (JSONException e) {
                        bfgLog.e(TAG, "Got invalid JSON as tracking payload: " + trackingData, e);
                    }
                } else {
                    bfgLog.e(TAG, "Failed to read tracking payload from notification data");
                }
                // Posted even when payload is null.
                NSNotification note = NSNotification.notificationWithName("BFG_OPENED_VIA_PUSH", payload);
                NSNotificationCenter.defaultCenter().postNotification(note, 0);
            }
        } else if (openedFromLocal) {
            bfgLog.debug(TAG, "bfgManager assigning session start type: BFG_SESSION_STARTED_TYPE_LOCAL");
            this.sessionStartType = "local_notification";
        } else if( !shouldIgnorePushDataOnResume(intent) && bfgUtils.isIntentFromDeepLink(intent) ) {
            // launching from a deep link
            bfgLog.debug(TAG, "bfgManager assigning session start type: BFG_SESSION_STARTED_TYPE_DEEP_LINK");
            // The deep-link URL is saved as "referrerUrl". Uri.getQueryParameter returns the first
            // value of a name, so "?a=1&a=2&b=3" gives the listener {a=1, b=3}.
            this.sessionStartType = "deep_link";
            String url = bfgUtils.getDeepLinkUrl(intent);
            bfgSettings.set("referrerUrl", url);
            if (sDeepLinkListener != null) {
                Map<String, String> parameters = new HashMap<>();
                for (String name : intent.getData().getQueryParameterNames()) {
                    parameters.put(name, intent.getData().getQueryParameter(name));
                }
                sDeepLinkListener.onDeepLinkReceived(url, parameters, null);
            }
            // ignore this intent on later resumes so the deep link is not counted again
            ignorePushDataOnResume(intent);
        } else {
            // For example, the first session after setup is "launch" and each later one is
            // "resume".
            boolean isLaunch = mSessionCount == 0;
            if (isLaunch) {
                bfgLog.debug(TAG, "bfgManager assigning session start type: BFG_SESSION_STARTED_TYPE_LAUNCH");
                this.sessionStartType = "launch";
            } else {
                bfgLog.debug(TAG, "bfgManager assigning session start type: BFG_SESSION_STARTED_TYPE_RESUME");
                this.sessionStartType = "resume";
            }
        }
        // The count rises for every session type, push and deep link included.
        mSessionCount += 1;
        bfgLog.debug(TAG, "sessionStart execution number: " + Integer.toString(mSessionCount));

        this.sessionEndEvent = "FAS";
        // This notification feeds notification_startup_sessionStart, one of the two conditions for
        // the after-startup notification.
        NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName("bfg_session_start", null), 0);
    }

    /**
     * session_duration is in milliseconds. The session's play time is added to game_playtime (in
     * seconds) by bfgReporting.sendSessionEnd, once.
     */
    private void sessionEnd() {
        // Ends the first-launch session, so isFirstLaunchSession stops triggering install events.
        bfgAppUtils.firstLaunchSessionEnded();
        long sessionEndTime = bfgTimeManager.adjustedNowMs();
        bfgSettings.set("session_endtime", sessionEndTime);
        // For example, start 1,000,000 and end 1,600,000 give 600,000 ms; both values are stored
        // before the reporting call reads them, and a missing start time defaults to 0.
        bfgSettings.set("session_duration", sessionEndTime - bfgSettings.getLong("session_starttime", 0L));

        bfgReporting.sharedInstance().sendSessionEnd();

        // Lets the next session's after-startup notification send the start event again.
        mSessionStartEventAlreadySent = false;
    }

    @Override
    public long currentPlaytime() {
        // Adds stored seconds to the whole seconds since session start. For example, game_playtime
        // 300, start 1,000,000 ms and now 1,090,500 ms give 300 + 90 = 390, because integer
        // division drops the half second.
        return bfgSettings.getLong("game_playtime", 0L) + ((bfgTimeManager.adjustedNowMs()
                - bfgSettings.getLong("session_starttime", 0L)) / 1000);
    }

    private void requestStartupSettings()   {
        // Each call builds a new request manager on the shared Volley instance.
        StartupSettingsRequestManager requestManager = new StartupSettingsRequestManager(bfgVolley.getInstance());
        requestManager.requestStartupSettingsAndProcessResult();
    }

    /*************************
     * Activity Management
     *************************/

    private boolean allActivitiesStopped() {
        // All Activities are stopped when none is created (1), started (2), resumed (3) or
        // paused (4) and none is waiting to launch.
        return ((!mActivityStates.contains(BFG_ACTIVITY_STATE_START))
                && (!mActivityStates.contains(BFG_ACTIVITY_STATE_CREATE))
                && (!mActivityStates.contains(BFG_ACTIVITY_STATE_RESUME))
                && (!mActivityStates.contains(BFG_ACTIVITY_STATE_PAUSE))
                && (!isWaitingToLaunchPendingActivity()));
    }


    private boolean isUserPresentReceiverRegistered(Activity activity) {
        if (!bfgAssert.isNotNull(activity, "Unable to determine userPresent state. Activity instance cannot be null.")) {
            return false;
        }
        // Keyed by toString(), the same key used by register and unregister.
        return mBfgUserPresentByActivity.containsKey(activity.toString());
    }

    private bfgUserPresentReceiver registerUserPresentReceiver(Activity activity) {
        if (!bfgAssert.isNotNull(activity, "Unable to register userPresent receiver. Activity instance cannot be null")) {
            return null;
        }
        bfgUserPresentReceiver receiver = new bfgUserPresentReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);

        String activityHash = activity.toString();
        bfgLog.debug(TAG, String.format(Locale.US, "RECEIVER! - Registering %s to %s", receiver.toString(), activityHash));
        // If the key already has a receiver, the new one is not registered, yet it is still
        // returned.
        if (!mBfgUserPresentByActivity.containsKey(activityHash)) {
            activity.registerReceiver(receiver, filter);
            mBfgUserPresentByActivity.put(activityHash, receiver);
        } else {
            // Should not get here.
            bfgLog.w(TAG, String.format("Attempt to add UserPresent receiver to activity [%s] that already has a receiver [%s]", activityHash, mBfgUserPresentByActivity.get(activityHash).toString()));
        }
        return receiver;
    }

    private bfgUserPresentReceiver unregisterUserPresentReceiver(Activity activity) {
        if (!bfgAssert.isNotNull(activity, "Unable to unregister userPresent receiver. Activity instance cannot be null")) {
            return null;
        }
        String activityHash = activity.toString();
        bfgUserPresentReceiver receiver = mBfgUserPresentByActivity.get(activityHash);
        if (receiver != null) {
            try {
                bfgLog.debug(TAG, String.format(Locale.US, "RECEIVER! - Unregistering %s from %s", receiver.toString(), activityHash));
                // Android's unregisterReceiver throws when the receiver is not registered; that
                // case is logged and the map entry is removed anyway.
                activity.unregisterReceiver(receiver);
            } catch (Exception e) {
                bfgLog.debug(TAG, "Unregistering a unregistered user present receiver");
            }
            mBfgUserPresentByActivity.remove(activityHash);
        } else {
            // Should not get here.
            bfgLog.w(TAG, String.format(Locale.US, "Attempt to remove unregistered UserPresent receiver from activity %s", activityHash));
        }
        return receiver;
    }

    /**
     * Post a {@link Runnable} to the {@link Handler} that was created in
     * {@link #setup(Bundle)}
     */
    void _post(Runnable r) {
        if (!bfgAssert.isNotNull(r, "Unable to post Runnable to the event handler. Null Runnable instance found.")) {
            return;
        }
        // Runs on the Looper of the thread that ran setup.
        mEventHandler.post(r);
    }

    void _postDelayed(Runnable r, int delayMillis)
    {
        if (!bfgAssert.isNotNull(r, "Unable to post Runnable to the event handler in _postDelayed. Null Runnable instance found.")) {
            return;
        }
        // The delay is in milliseconds.
        mEventHandler.postDelayed(r,delayMillis);
    }
    /**
     * Posts a {@link Runnable} to the UI thread
     * @param runnable the {@link Runnable} to run
     */
    void _postRunnable(Runnable runnable) {
        if (!bfgAssert.isNotNull(runnable, "Unable to post Runnable to the event handler in _postRunnable. Null Runnable instance found.")) {
            return;
        }
        // With no parent Activity the runnable is dropped; runOnUiThread runs it at once when
        // already on the UI thread and posts it otherwise.
        Activity activity = getSafeParentViewController();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Returns the {@link Activity} at the top of the mActivityStack (where the mActivityStack
     * is a stack of {@link Activity}s).
     * @return the current {@link Activity}
     */
    @Override
    public Activity getTopMostViewController() {
        // The top is the last element, and an empty stack gives null, which several initializers
        // check for. Locks the stack the same way updateActivityStack does.
        synchronized (mActivityStack) {
            int topMostIndex = mActivityStack.size() - 1;
            return (topMostIndex >= 0) ? mActivityStack.get(topMostIndex) : null;
        }
    }

    /**
     * Sets the BFG's version of the current parent Activity.
     *
     * @param parentActivity The current {@link Activity}
     */
    @Override
    public void setParentViewController(Activity parentActivity) {
        if (!bfgAssert.isNotNull(parentActivity, "Parent parameter cannot be null in setParentViewController")) {
            return;
        }
        // A null parent is ignored and the previous root is kept.
        this.mRootController = parentActivity;
    }

    public String getPushId()
    {
        return mPushId;
    }

    public void notification_network_changed(NSNotification notification) {
        // Only a Google-store build that is online fetches the key and stops observing; otherwise
        // each connectivity change logs the no-connection message and keeps the observer.
        if ((bfgPurchase.sharedInstance() instanceof bfgPurchaseGoogle) && checkForInternetConnection(false)) {
            bfgUtils.getAndroidStoreKey();
            // Stop listening once the key has been requested.
            NSNotificationCenter.defaultCenter().removeObserver(this, "BFG_CONNECTIVITY_CHANGED_NOTIFICATION", null);
        }
    }

    /*************************
     * Package-protected Internal Methods
     *************************/
    void updateActivityStatus(Activity activityInstance, int statusCode) {
        if (!bfgAssert.isNotNull(activityInstance, "Unable to update activity status. Activity instance cannot be null.")) {
            return;
        }
        // FINISHED removes the entry; UNKNOWN, CREATE, START and RESUME add or overwrite it; PAUSE
        // and STOP only update an Activity already known, so a pause for an untracked Activity
        // adds nothing.
        synchronized (mActivityStates) {
            switch (statusCode) {
                // Remove finished activity from the table
                case BFG_ACTIVITY_STATE_FINISHED:
                    mActivityStates.remove(activityInstance);
                    break;
                // Add status data to activity table
                case BFG_ACTIVITY_STATE_UNKNOWN:
                case BFG_ACTIVITY_STATE_CREATE:
                case BFG_ACTIVITY_STATE_START:
                case BFG_ACTIVITY_STATE_RESUME:
                    mActivityStates.put(activityInstance, statusCode);
                    break;
                // Update status data on activity table
                case BFG_ACTIVITY_STATE_PAUSE:
                case BFG_ACTIVITY_STATE_STOP:
                    if (mActivityStates.containsKey(activityInstance)) {
                        mActivityStates.put(activityInstance, statusCode);
                    }
                    break;
                default:
                    bfgLog.debug(TAG, "Unsupported Activity state found: "
                                    + statusCode);
                    break;
            }
        }
        // The stack is updated after the table and under its own lock.
        updateActivityStack(activityInstance, statusCode);
    }

    /**
     * Moving an Activity means removing it and adding it again, so create, start and resume push
     * it to the top, while pause and stop keep its place. For example, with [A, B], resuming A
     * gives [B, A] and A becomes top-most; finishing A gives [B].
     */
    private void updateActivityStack(Activity activityInstance, int activityState) {
        synchronized (mActivityStack) {
            int activityIndex = -1;

            // Find the Activity in the stack
            for (int i = 0; i < mActivityStack.size(); i++) {
                // Matches by identity, so two instances of the same class are separate entries.
                if (mActivityStack.get(i) == activityInstance) {
                    activityIndex = i;
                    break;
                }
            }

            // Remove the Activity from the stack if it exists there
            switch (activityState) {
                case BFG_ACTIVITY_STATE_CREATE:
                case BFG_ACTIVITY_STATE_START:
                case BFG_ACTIVITY_STATE_RESUME:
                case BFG_ACTIVITY_STATE_FINISHED: {
                    if (activityIndex >= 0) {
                        mActivityStack.remove(activityIndex);
                    }
                    break;
                }
                case BFG_ACTIVITY_STATE_UNKNOWN:
                case BFG_ACTIVITY_STATE_PAUSE:
                case BFG_ACTIVITY_STATE_STOP:
                    break;
                default:
                    bfgLog.debug(TAG, "Unsupported Activity state found: " + activityState);
                    break;
            }

            // Add the activity to the top of the stack
            switch (activityState) {
                case BFG_ACTIVITY_STATE_UNKNOWN:
                case BFG_ACTIVITY_STATE_CREATE:
                case BFG_ACTIVITY_STATE_START:
                case BFG_ACTIVITY_STATE_RESUME: {
                    mActivityStack.add(activityInstance);
                    break;
                }
                case BFG_ACTIVITY_STATE_PAUSE:
                case BFG_ACTIVITY_STATE_STOP:
                case BFG_ACTIVITY_STATE_FINISHED:
                    break;
                default:
                    bfgLog.debug(TAG, "Unsupported Activity state found: " + activityState);
                    break;
            }
        }
    }

    protected boolean removeDuplicateActivityInternal(Activity activity) {
        if (!bfgAssert.isNotNull(activity, "Unable to remove duplicate Activity. Activity instance cannot be null.")) {
            return false;
        }

        // look for any of the same class in the activity list and kill them with
        // prejudice
        boolean requestedNewActivity = false;
        // The keys are copied to an array first, so changes to the table while finishing do not
        // affect the loop.
        Activity[] activityArray = mActivityStates.keySet().toArray(new Activity[0]);
        for( Activity existingActivity : activityArray) {
            if (existingActivity.getClass().equals(activity.getClass()) && existingActivity != activity) {
                // True whenever another instance of the same class is found, even if finishing it
                // threw.
                requestedNewActivity = true;
                try {
                    bfgAppUtils.finishActivity(existingActivity);
                } catch (Exception e){
                    bfgLog.e(TAG,"Error while attempting to finish an orphaned activity", e);
                }

            }
        }

        return requestedNewActivity;
    }

    private boolean isParentViewController(Activity theActivity) {
        return (theActivity == getSafeParentViewController());
    }

    private String simpleObjectId(Object object) {
        if (object != null) {
            // For example, an Activity of class MainActivity with hash 0x1a2b gives
            // "MainActivity@1a2b".
            return String.format(Locale.US, "%s@%s", object.getClass().getSimpleName(), Integer.toHexString(object.hashCode()));
        }
        return "NULL";
    }

    public static void disableAutoKeyboardClosing(Activity theActivity) {
        if (!bfgAssert.isNotNull(theActivity, "Activity parameter cannot be null in disableAutoKeyboardClosing")) {
            return;
        }

        // Before the shared instance exists the call has no effect; the entry is keyed by hashCode
        // and removed when the Activity finishes.
        if (sSharedInstance != null) {
            sSharedInstance.mNoKeyboardClosingActivityTable.put(theActivity.hashCode(), true);
        }
    }

    private static void _hideSoftKeyboard(Activity theActivity) {
        // If no one has said to disable auto keyboard closing for this activity, it is ok to close
        // the keyboard.
        if (sSharedInstance != null && !sSharedInstance.mNoKeyboardClosingActivityTable.containsKey(theActivity.hashCode())) {
            bfgKeyboardUtils.hideSoftKeyboard(theActivity);
        }
    }

    public static void setIsShowingNonBfgActivity(boolean isShowing) {
        // Static, so it is shared by all manager instances and read by both resign and resume.
        sIsShowingNonBfgActivity = isShowing;
    }

    private void setRequiresGdprConsent(boolean requires) {
        mRequiresGdprConsent = requires;
    }

    private boolean isShowingNonBfgActivity() {
        return sIsShowingNonBfgActivity;
    }

    /**
     * Allows user code to test for cold/warm application launches.
     *
     * @param flag Cold or warm flag.
     * @return bool True for the first time called in the app lifecycle.
     */
    @Override
    public synchronized boolean isColdStart(String flag) {
        // Synchronized so two threads cannot both get true for the same flag. For example, the
        // first isColdStart("x") returns true and every later call returns false.
        if ( mOneTimeEventsUsed.contains(flag))
        {
            return false;
        }
        // Otherwise record this as a one time use event.
        mOneTimeEventsUsed.add( flag );
        return true;
    }

    /**
     * Records that an Activity of the given class has been requested to launch.
     * @param activityClassName class name of the Activity waiting to be launched.
     */
    private void addPendingActivityLaunch(String activityClassName) {
        synchronized (sActivitiesWaitingToLaunch) {
            // The map serves as a set with null values; repeated requests for the same class make
            // a single entry.
            sActivitiesWaitingToLaunch.put(activityClassName, null);
        }
    }

    /**
     * Removes the {@link Activity} instance from the list of Class objects waiting to be launched.
     * @param activity {@link Activity} instance whose pending Class is being removed.
     */
    private void removePendingActivityLaunch(Activity activity) {
        synchronized (sActivitiesWaitingToLaunch) {
            // Removal uses the created instance's exact class name.
            sActivitiesWaitingToLaunch.remove(activity.getClass().getName());
        }
    }

    /**
     * Returns true if there are Activities that have been requested to launch, but whose Activity
     * instances have not yet launched.
     * @return true if there are Activities waiting to launch.
     */
    private boolean isWaitingToLaunchPendingActivity() {
        // True while any requested launch has not yet produced an Activity, which keeps
        // allActivitiesStopped false.
        return !sActivitiesWaitingToLaunch.isEmpty();
    }

    public void onRaveIdChangedNotification(NSNotification aNotification)
    {
        // Reads the current id from Rave instead of the notification, and only a non-null id that
        // differs from the last one sent reaches Crashlytics.
        String raveId = bfgRave.sharedInstance().currentRaveId();
        if (raveId != null && !raveId.equals(previousRaveIdSentToCrashlytics)) {
            bfgLog.d(TAG, "Setting new RaveID in Crashlytics: " + raveId);
            previousRaveIdSentToCrashlytics = raveId;
            bfgCrashlytics.getInstance().setUserId(raveId);
        }
    }

    @Override
    public boolean isInitialLaunch() {
        // Delegates to bfgAppUtils and logs the result.
        boolean isInitialLaunch = bfgAppUtils.isFirstLaunchSession();
        bfgLog.d(TAG, "Is initial launch: " + isInitialLaunch);
        return isInitialLaunch;
    }
}
