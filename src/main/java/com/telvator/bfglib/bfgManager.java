/*
 * Abstract base for a single shared manager, with a static facade over it. Most static methods
 * follow the same pattern: check the argument with bfgAssert, check that the shared instance
 * exists (instantiated) or has finished setup (initialized), then cast it to bfgManagerInternal
 * and forward to an underscore-prefixed method. initializeWithActivity must run first: it creates
 * the instance, stores the root activity and runs setup, and later calls only replace the root
 * activity. The static fields are shared by every caller, while the instance holds the activity
 * tables, pause-resume delegates and a nesting pause counter used by pauseApp and resumeApp.
 */
package com.telvator.bfglib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.telvator.bfglib.bfgGdpr.bfgPolicyListener;
import com.telvator.bfglib.bfgGdpr.bfgPolicyManager;
import com.telvator.bfglib.bfgutils.PerfMon;
import com.telvator.bfglib.bfgutils.bfgAssert;
import com.telvator.bfglib.bfgutils.bfgKeyboardUtils;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;
import com.telvator.bfglib.bfgutils.bfgUtils;
import com.telvator.bfglib.deeplinking.bfgDeepLinkListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class bfgManager {

    /**
     * Names of policy controls that can be passed to didAcceptPolicyControl.
     */
    public static class PolicyControlConstants {
        public static final String THIRD_PARTY_TARGETED_ADVERTISING = "THIRDPARTYTARGETEDADVERTISING";
    }

    private static final String TAG = bfgManager.class.getSimpleName();

    /**
     * Warning passed to instanceIsInitialized by the activity lifecycle forwarders, which then
     * return without doing anything.
     */
    private static final String INSTANCE_NOT_INITIALIZED = "bfgManager was not initialized when it was expected to be";

    /**
     * Set by initializeWithActivity on its first call or directly by setInstance, and read by
     * every static accessor below.
     */
    protected static bfgManager sSharedInstance = null;
    /**
     * Fallback context used only while no instance exists; initializeWithActivity clears it, and
     * setWorkingContext ignores new values once an instance exists.
     */
    protected static Context sWorkingContext = null;
    protected static bfgDeepLinkListener sDeepLinkListener = null;
    protected final ArrayList<Activity> mActivityStack = new ArrayList<>();

    /**
     * Root activity; replaced on every initializeWithActivity call and returned by
     * getParentViewController.
     */
    protected Activity mRootController = null;
    protected ConcurrentHashMap<Activity, Integer> mActivityStates = new ConcurrentHashMap<>();
    protected ConcurrentHashMap<Integer, Boolean> mNoKeyboardClosingActivityTable = new ConcurrentHashMap<>();

    public static final String BFG_NOTIFICATION_COLD_START = "BFG_NOTIFICATION_COLD_START";
    public static final String BFG_NOTIFICATION_WARM_START = "BFG_NOTIFICATION_WARM_START";
    public static final String BFG_NOTIFICATION_WEBBROWSER_CLOSED = "BFG_NOTIFICATION_WEBBROWSER_CLOSED";

    @Deprecated
    public static final String BFGPROMODASHBOARD_NOTIFICATION_WARMSTART = "BFGPROMODASHBOARD_NOTIFICATION_APPLICATION_RESUMED";
    @Deprecated
    public static final String BFGPROMODASHBOARD_NOTIFICATION_COLDSTART = "BFGPROMODASHBOARD_NOTIFICATION_CONTINUE";

    /**
     * State codes for tracked activities; initializeWithActivity records the root activity with
     * UNKNOWN (0) before setup runs.
     */
    public static final int BFG_ACTIVITY_STATE_UNKNOWN = 0;
    public static final int BFG_ACTIVITY_STATE_CREATE  = 1;
    public static final int BFG_ACTIVITY_STATE_START   = 2;
    public static final int BFG_ACTIVITY_STATE_RESUME  = 3;
    public static final int BFG_ACTIVITY_STATE_PAUSE   = 4;
    public static final int BFG_ACTIVITY_STATE_STOP    = 5;
    public static final int BFG_ACTIVITY_STATE_FINISHED = 6;

    protected bfgPolicyManager mGdprManager;

    // PerfMon names
    private static final String PERFMON_INIT = "initWithActivity";
    /**
     * PerfMon timer keys; the launch timer is started by initializeWithActivity until the flag
     * below becomes true.
     */
    protected static final String PERMON_SETUP = "Setup";
    protected static final String PERMON_LAUNCH = "InitialLaunch";

    /**
     * While false, each initializeWithActivity call restarts the launch timer; nothing in this
     * class sets it to true.
     */
    protected static boolean mPerfMonForInitialLaunchFinished = false;

    /**
     * Outside unit tests a missing instance throws IllegalStateException; under unit testing the
     * check is skipped, so this can return null.
     */
    public static bfgManager sharedInstance() {
        if (!bfgUtils.unitTesting() && !bfgAssert.isNotNull(sSharedInstance, "IllegalStateException: initializeWithActivity must be called first"))
            throw new IllegalStateException("initializeWithActivity must be called first");
        return sSharedInstance;
    }

    /**
     * Replaces the shared instance without running setup; internalInstance and
     * instanceIsInitialized cast it to bfgManagerInternal, so any other subclass makes those calls
     * throw ClassCastException.
     */
    public static void setInstance(bfgManager instance) {
        sSharedInstance = instance;
    }

    private static boolean instanceIsInstantiated() {
        return sSharedInstance != null;
    }

    /**
     * Returns true when an instance exists; otherwise logs the given message, or a default one
     * when it is null or empty, and returns false.
     */
    private static boolean instanceIsInstantiated(String msgWhenNotInstantiated) {

        if( instanceIsInstantiated() ) {
            return true;
        }

        if( !bfgTextUtils.isEmpty( msgWhenNotInstantiated ) ) {
            bfgLog.w(TAG, msgWhenNotInstantiated);
        } else {
            bfgLog.w(TAG, "Attempted to access bfgManager instance when not instantiated yet");
        }

        return false;
    }

    /**
     * Throws NullPointerException instead of returning null when no instance exists.
     */
    private static bfgManager instance() {

        if( !instanceIsInstantiated() ) {
            throw new NullPointerException("bfgManager is not instantiated yet");
        }

        return sSharedInstance;
    }

    /**
     * Same check as instance(), but also casts, so the stored instance must be a
     * bfgManagerInternal.
     */
    private static bfgManagerInternal internalInstance() {
        if( !instanceIsInstantiated() ) {
            throw new NullPointerException("bfgManager is not instantiated yet");
        }

        return (bfgManagerInternal)sSharedInstance;
    }

    /**
     * Initialized comes later than instantiated: initializeWithActivity stores the instance before
     * setup runs, and this also requires the instance's mInitialized flag.
     */
    private static boolean instanceIsInitialized() {
        return instanceIsInstantiated() && ((bfgManagerInternal)sSharedInstance).mInitialized;
    }

    /**
     * Calls arriving while the instance reports it is initializing still get false, but no warning
     * is logged.
     */
    private static boolean instanceIsInitialized(String msgIfNotInitialized) {

        if( instanceIsInitialized() ) {
            return true;
        }

        // Don't log we were unable to initialize when in the middle of initialization.
        if( !inInitialization() ) {
            if (!bfgTextUtils.isEmpty(msgIfNotInitialized)) {
                bfgLog.w(TAG, msgIfNotInitialized);
            } else {
                bfgLog.w(TAG, "Attempted to access bfgManager instance when not initialized yet");
            }
        }

        return false;
    }

    private static boolean inInitialization() {
        bfgManagerInternal internalInstance = ((bfgManagerInternal) sSharedInstance);

        if( internalInstance == null )
            return false;

        return internalInstance.initializing;
    }

    /**
     * Returns the root activity as a Context; throws NullPointerException with no instance and
     * IllegalStateException when the root activity is null.
     */
    public static Context getBaseContext()              { return internalInstance().getSafeParentViewController(); }

    /**
     * Reads the resumed flag kept by the instance; gives false, with a warning, before
     * initialization.
     */
    public static boolean activitiesStateResumed() {
        if( instanceIsInitialized( INSTANCE_NOT_INITIALIZED ) ) {
            return internalInstance().mActivityStateResumed;
        }
        return false;
    }

    public abstract boolean checkForInternetConnection(boolean showErrorIfNotConnected);
    public abstract void showWebBrowser(String url);
    public abstract void showView(Class<?> cls);
    public abstract void showView(Class<?> cls, Bundle args);
    public abstract void showAlert(boolean clearStack);
    public abstract boolean navigateToURL(String url);
    public abstract void setParentViewController(Activity activity);
    public abstract Activity getTopMostViewController();
    public abstract void setUserID(long userID);
    public abstract long userID();
    public abstract long currentPlaytime();
    public abstract void setAttributionUserID(String userID);
    public abstract boolean isInitialLaunch();
    public abstract void setSessionEndEvent(String event);
    public abstract boolean isColdStart(String reason);
    public abstract void showSupport();
    public abstract void showTerms();
    public abstract void showPrivacy();

    /**
     * Sets up bfgManager with the given activity as its root controller. On the first call the
     * shared instance is created and set up with the optional bundle; later calls only replace
     * the root controller.
     * @param controller The activity this bfgManager is governing.
     * @param bundle The optional action and data bundle.
     */
    public static synchronized void initializeWithActivity( Activity controller, Bundle bundle ) {

        // A null controller is logged and rejected without touching any state, so no timer is
        // started.
        if( !bfgAssert.isNotNull(controller, "Controller parameter cannot be null in " +
                "initializedWithActivity" ) ) {
            return;
        }

        // Start perfmon as soon as possible
        if (!mPerfMonForInitialLaunchFinished) {
            PerfMon.start(PERMON_LAUNCH);
        }

        // Stopped at the end of this method, so it times only instance creation and setup or the
        // root swap.
        PerfMon.start(PERFMON_INIT);

        // Cleared because an instance exists after this method, so getWorkingContext switches to
        // the root activity.
        sWorkingContext = null;

        // First call builds the instance. It is published to sSharedInstance before setup runs, so
        // code run by setup finds an instantiated manager, and inInitialization can read its
        // initializing flag.
        if( sSharedInstance == null ) {
            bfgManagerInternal manager = new bfgManagerInternal();
            sSharedInstance = manager;
            manager.mRootController = controller;

            // When the root activity also implements bfgPolicyManager it becomes the policy
            // manager; addPolicyListener, removePolicyListener and didAcceptPolicyControl need
            // this field set.
            if (controller instanceof bfgPolicyManager) {
                manager.mGdprManager = (bfgPolicyManager) controller;
            }

            manager.updateActivityStatus(controller, BFG_ACTIVITY_STATE_UNKNOWN);
            ((bfgManagerInternal)sSharedInstance).setup(bundle);
        } else {
            // Later calls skip setup and only swap the root activity; if the new one is not a
            // bfgPolicyManager, the earlier policy manager is kept.
            sSharedInstance.mRootController = controller;

            if (controller instanceof bfgPolicyManager) {
                sSharedInstance.mGdprManager = (bfgPolicyManager) controller;
            }
        }

        PerfMon.stop(PERFMON_INIT);
    }

    /**
     * Notifies bfgManager that an activity has started.
     * @param activity The class name of the activity
     */
    public static void activityStarted(String activity) {

        if( !bfgAssert.isNotNull(activity, "activity parameter cannot be null in activityStarted") )
            return;

        // Notifications sent before setup completes are dropped rather than queued.
        if( !instanceIsInitialized( INSTANCE_NOT_INITIALIZED ) ) {
            return;
        }

        internalInstance()._activityStarted(activity);
    }

    /**
     * Notifies bfgManager that an activity has finished.
     * @param activityClassName The class name of the activity
     */
    public static void activityFinished(String activityClassName) {

        if( !bfgAssert.isNotNull(activityClassName, "activityClassName parameter cannot be null in " +
                "activityFinished(String") ) {
            return;
        }

        if( !instanceIsInitialized( INSTANCE_NOT_INITIALIZED ) ) {
            return;
        }

        internalInstance()._activityFinished(activityClassName);
    }

    /**
     * Same as the String overload but identifies the activity by object; also requires
     * initialization.
     */
    public static void activityFinished(Activity activity) {
        if( !bfgAssert.isNotNull(activity, "activity parameter cannot be null in " +
                "activityFinished(Activity)") )
            return;

        if( !instanceIsInitialized( INSTANCE_NOT_INITIALIZED ) ) {
            return;
        }

        internalInstance()._activityFinished(activity);
    }

    public static void activityCreated(Activity activity) {

        if( !bfgAssert.isNotNull(activity, "activity parameter cannot be null in " +
                "activityCreated") )
            return;

        if( !instanceIsInitialized( INSTANCE_NOT_INITIALIZED ) ) {
            return;
        }

        internalInstance()._activityCreated(activity);
    }

    /**
     * Needs only instantiation, not initialization; logs and returns null when there is no
     * instance.
     */
    public static Activity getParentViewController() {
        if( instanceIsInstantiated( "Unable to get parent view controller. bfgManager has not be" +
                " instantiated yet." ) ) {
            return internalInstance().mRootController;
        }
        return null;
    }

    /**
     * Unlike getParentViewController, never returns null: a missing root throws
     * IllegalStateException.
     */
    public Activity getSafeParentViewController() {

        Activity activity = getParentViewController();

        if( activity == null ) {
            throw new IllegalStateException("Attempt to use access root controller before " +
                    "bfgManager has been initialized. Need to invoke bfgManager" +
                    ".initializeWithActivity.");
        }

        return activity;
    }

    /**
     * Removes a duplicate activity from the managed activity stack.
     * @param activity The activity to remove.
     * @return the result of the internal removal
     */
    public static boolean removeDuplicateActivity(Activity activity) {

        // A null activity returns false; otherwise internalInstance throws NullPointerException
        // when no instance exists, and with one the removal is forwarded without requiring
        // initialization.
        if( !bfgAssert.isNotNull(activity, "activity parameter cannot be null in " +
                "removeDuplicateActivity") ) {
            return false;
        }

        if( internalInstance() != null ) {
            return internalInstance().removeDuplicateActivityInternal(activity);
        }

        return isInitialized() && internalInstance().removeDuplicateActivityInternal(activity);
    }

    public static boolean isInitialized()               { return instanceIsInitialized(); }

    public static String transformDeepLinkToRetailLink(Uri uri) {

        String retailLink = "";
        if( !bfgAssert.isNotNull(uri, "Unable to transform DeepLink to retail link. " +
                "Null URI provided.") ) {
            return retailLink;
        }

        String query = uri.getEncodedQuery();
        String scheme = uri.getScheme();

        if( scheme.equals("market") ) {
            String host = uri.getHost();
            if (host.contains("details")) {
                retailLink = "https://play.google.com/store/apps/details?" + query;
            } else if (uri.getPath().contains("collection")) {
                List<String> path = uri.getPathSegments();
                retailLink = "https://play.google.com/store/apps/collection/" + path.get(path
                        .size() - 1);
            } else {
                retailLink = "https://play.google.com/store/search?" + query;
            }
        } else if( scheme.equals("amzn") ) {
            retailLink = "https://www.amazon.com/gp/mas/dl/android?" + query;
        } else {
            retailLink = uri.toString();
        }

        return retailLink;
    }

    /**
     * Attempts to start an activity using the uri provided.
     * @param uri The URI pointing to the activity you are trying to launch.
     * @throws ActivityNotFoundException if the specific activity can't be found.
     */
    public static void startActivityWithDataUri(Uri uri) throws ActivityNotFoundException {

        if( !bfgAssert.isNotNull(uri, "uri cannot be null in " +
                "startActivityWithDataUri") ) {
            return;
        }

        // Needs only instantiation; the warning text is formatted before the check, even when it
        // is not logged.
        if( !instanceIsInstantiated( String.format("Unable to invoke " +
                "_startActivityWithData('%s') because bfgManager not yet instantiated",
                uri.toString() ) ) ) {
            return;
        }

        internalInstance()._startActivityWithDataUri(uri);
    }

    /**
     * Per-activity lifecycle notification, separate from the app-wide pause counter used by
     * pauseApp and isPaused.
     */
    public static void pause(Activity activityPaused) {

        if( !bfgAssert.isNotNull(activityPaused, "activityPaused cannot be null in pause") ) {
            return;
        }

        if( !instanceIsInitialized( INSTANCE_NOT_INITIALIZED ) ) {
            return;
        }

        internalInstance()._pause(activityPaused);
    }

    /**
     * Lifecycle forwarder; ignored with a warning until the instance is initialized.
     */
    public static void stop(Activity activity) {

        if( !bfgAssert.isNotNull(activity, "activity cannot be null in stop") ) {
            return;
        }

        if( !instanceIsInitialized( INSTANCE_NOT_INITIALIZED ) ) {
            return;
        }

        internalInstance()._stop(activity);
    }

    /**
     * Lifecycle forwarder; ignored with a warning until the instance is initialized.
     */
    public static void resume(Activity activity) {

        if( !bfgAssert.isNotNull(activity, "activity cannot be null in resume") ) {
            return;
        }

        if( !instanceIsInitialized( INSTANCE_NOT_INITIALIZED ) ) {
            return;
        }

        internalInstance()._resume(activity);
    }

    /**
     * Lifecycle forwarder; ignored with a warning until the instance is initialized.
     */
    public static void start(Activity activity ) {

        if( !bfgAssert.isNotNull(activity, "activity cannot be null in start") ) {
            return;
        }

        if( !instanceIsInitialized( INSTANCE_NOT_INITIALIZED ) ) {
            return;
        }

        internalInstance()._start( activity );
    }

    /**
     * Posting needs only instantiation, not initialization, so runnables can be handed over while
     * setup is still running.
     */
    public static void postDelayed(Runnable runnable, int delay) {

        if( !bfgAssert.isNotNull(runnable, "runnable parameter cannot be null in " +
                "postDelayed") ) {
            return;
        }

        if( !instanceIsInstantiated( "Unable to invoke _postDelayed method because bfgManager " +
                "not yet instantiated" ) ) {
            return;
        }

        internalInstance()._postDelayed(runnable, delay);
    }

    public static void post(Runnable runnable) {

        if( !bfgAssert.isNotNull(runnable, "runnable parameter cannot be null in post") ) {
            return;
        }

        if( !instanceIsInstantiated( "Unable to invoke _post method because bfgManager " +
                "not yet instantiated" ) ) {
            return;
        }

        internalInstance()._post(runnable);
    }

    public static void postRunnable(Runnable runnable) {

        if( !bfgAssert.isNotNull(runnable, "runnable parameter cannot be null in " +
                "postRunnable") ) {
            return;
        }

        if( !instanceIsInstantiated( "Unable to invoke _postRunnable method because bfgManager not yet instantiated" ) ) {
            return;
        }

        internalInstance()._postRunnable(runnable);
    }

    /**
     * Before instantiation returns the fallback context, possibly null; afterwards uses
     * getBaseContext, which throws if the root activity is null.
     */
    static Context getWorkingContext() {
        if(instanceIsInstantiated()) {
            return getBaseContext();
        } else {
            return sWorkingContext;
        }
    }

    static void setWorkingContext(Context context) {

        // A null context is rejected and the previous value is kept.
        if( bfgAssert.nullParameter(context, "context") ) {
            return;
        }

        if( !instanceIsInstantiated() ) {
            sWorkingContext = context;
        } else {
            bfgLog.debug(TAG, "Ignoring new working context - bfgManager is initialized");
        }
    }

    /**
     * Listeners told to pause or resume by pauseApp and resumeApp; addPauseResumeDelegate skips
     * duplicates.
     */
    private List<bfgManagerPauseResumeDelegate> mPauseResumeDelegates = new ArrayList<bfgManagerPauseResumeDelegate>();

    public static void addPauseResumeDelegate(bfgManagerPauseResumeDelegate delegate) {

        if( !bfgAssert.isNotNull(delegate, "delegate parameter cannot be null" +
                "in addPauseResumeDelegate") ) {
            return;
        }

        if( instance() == null ) {
            return;
        }

        if( !instance().mPauseResumeDelegates.contains(delegate) ) {
            instance().mPauseResumeDelegates.add(delegate);
        }
    }

    public static void removePauseResumeDelegate(bfgManagerPauseResumeDelegate delegate) {

        if( !bfgAssert.isNotNull(delegate, "delegate parameter cannot be null in " +
                "removePauseResumeDelegate") ) {
            return;
        }

        if( instance() == null ) {
            return;
        }

        instance().mPauseResumeDelegates.remove(delegate);
    }


    /**
     * Nesting count of outstanding pauseApp calls. Example: two pauseApp calls raise it to 2 but
     * pause delegates once; the first resumeApp leaves 1 and notifies nobody; the second reaches 0
     * and resumes delegates.
     */
    private int mPauseRequests = 0;

    /**
     * True while at least one pauseApp call has not been matched by resumeApp.
     */
    public static boolean isPaused() {
        if( instance() != null && instance().mPauseRequests > 0 ) {
            return true;
        }
        return false;
    }

    public static void pauseApp() {

        if( instance() != null ) {

            bfgManager manager = instance();
            // Delegates are told to pause only on the change from zero outstanding requests to
            // one.
            if( manager.mPauseRequests == 0 ) {
                for (bfgManagerPauseResumeDelegate delegate : manager.mPauseResumeDelegates) {
                    delegate.bfgManagerShouldPauseGame();
                }
            }
            manager.mPauseRequests++;
        }
    }

    public static void resumeApp() {
        if( instance() != null ) {

            bfgManager manager = instance();
            manager.mPauseRequests--;

            // Clamped at zero, so an unmatched resumeApp with the count at 0 goes to -1, is reset
            // to 0, and tells delegates to resume again.
            if( manager.mPauseRequests <= 0 ) {
                manager.mPauseRequests = 0;
                for( bfgManagerPauseResumeDelegate delegate : manager.mPauseResumeDelegates ) {
                    delegate.bfgManagerShouldResumeGame();
                }
            }
        }
    }

    /**
     * Shows keyboard. Static for convenience.
     * @param activity The activity to use to get the input manager
     */
    public static void showSoftKeyboard(Activity activity) {

        // Null activities are rejected; the keyboard call itself does not need a manager instance.
        if( !bfgAssert.isNotNull(activity, "activity parameter cannot be null in " +
                "showSoftKeyboard") ) {
            return;
        }

        bfgKeyboardUtils.showSoftKeyboard(activity);
    }

    /**
     * Hides keyboard. Static for convenience.
     * @param activity The activity to use to get the input manager
     */
    public static void hideSoftKeyboard(Activity activity) {

        if( !bfgAssert.isNotNull(activity, "activity parameter cannot be null in " +
                "hideSoftKeyboard") ) {
            return;
        }

        bfgKeyboardUtils.hideSoftKeyboard(activity);
    }

    /** @brief Sets the listener that receives the deep link the app was opened with */
    public static void setDeepLinkListener(bfgDeepLinkListener listener) {
        // Stored statically, so it can be set before initializeWithActivity; passing null clears
        // it.
        sDeepLinkListener = listener;
    }

    /** @brief Add a given policy delegate */
    public static void addPolicyListener(bfgPolicyListener listener) {
        // Requires the root activity given to initializeWithActivity to have been a
        // bfgPolicyManager, since the call goes straight to mGdprManager.
        sharedInstance().mGdprManager.addPolicyListener(listener);
    }

    /** @brief Remove a given policy delegate */
    public static void removePolicyListener(bfgPolicyListener listener) {
        sharedInstance().mGdprManager.removePolicyListener(listener);
    }

    /** @brief Method to check the user's acceptance of a controlled policy.
     *
     * @param policyControlName Name of policy control. For example:
     * 		  "THIRDPARTYTARGETEDADVERTISING"
     */
    public static boolean didAcceptPolicyControl (String policyControlName) {
        // Forwards to the policy manager, for example with
        // PolicyControlConstants.THIRD_PARTY_TARGETED_ADVERTISING; it has the same policy manager
        // requirement as addPolicyListener.
        return sharedInstance().mGdprManager.didAcceptPolicyControl(policyControlName);
    }

}
