/*
 * Shows a one-time welcome toast once a logged-in or personalized user has settled on the root
 * activity. showIfLoggedIn checks the setting and login state, keeps a static instance subscribed
 * to activity resume and pause notifications, and arms a 2000 ms timer. A resume of the root
 * activity restarts the timer, while a pause or a resume of any other activity cancels it. So the
 * toast appears only if the root stays in front for the whole interval. When the timer fires and
 * the root is topmost, WelcomeToastDialog.showToast runs and the instance unsubscribes.
 */
package com.telvator.bfglib.bfgAuthFlow;

import android.app.Activity;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgreporting.bfgRave;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeToast {
    private static final String TAG = WelcomeToast.class.getSimpleName();
    private static final long TIMER_POLL_INTERVAL_MS = 2000; // wait this long once the activity resumes before showing the toast
    private static Timer sTimer = null;
    /**
     * Guards sTimer, because both the callback the timer posts and the notification handlers
     * cancel or replace it.
     */
    private static Object sTimerLock = new Object();
    private static WelcomeToast sSelfReference = null;

    public static void showIfLoggedIn(Activity activity) {
        // The toast setting counts as enabled when it is absent; a user who is neither
        // authenticated nor personalized, or a non-root activity, only produces a debug log.
        if (bfgSettings.getBoolean("bfg_toast_enabled", true) &&
                (bfgRave.sharedInstance().isCurrentAuthenticated() || bfgRave.sharedInstance().isCurrentPersonalized()) &&
                isRootController(activity)) {
            sSelfReference = new WelcomeToast(); // only retained while waiting to show on the root view
            startIdleTimer();
            NSNotificationCenter.defaultCenter().removeObserver(sSelfReference);
            // The string arguments match the names of the public handler methods below.
            NSNotificationCenter.defaultCenter().addObserver(sSelfReference, "notification_activity_resumed", "bfg_activity_resume", null);
            NSNotificationCenter.defaultCenter().addObserver(sSelfReference, "notification_activity_paused", "bfg_activity_pause", null);
        } else {
            bfgLog.debug(TAG, "Not showing welcome toast");
        }
    }

    private static boolean isRootController(Activity activity) {
        boolean isTopLevel = activity == bfgManager.sharedInstance().getSafeParentViewController();
        return isTopLevel;
    }

    private static void startIdleTimer() {
        synchronized (sTimerLock) {
            // Cancelling any pending timer first leaves at most one scheduled show, so repeated
            // root resumes restart the 2000 ms wait instead of stacking toasts.
            if (sTimer != null) {
                sTimer.cancel();
            }

            sTimer = new Timer();
            sTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    bfgUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the topmost activity is not the root, the instance stays
                            // subscribed, so a later resume of the root arms the timer again.
                            stopIdleTimer();
                            if (isRootController(bfgManager.sharedInstance().getTopMostViewController())) {
                                WelcomeToastDialog.showToast();
                                NSNotificationCenter.defaultCenter().removeObserver(sSelfReference);
                                sSelfReference = null;
                            } else {
                                bfgLog.debug(TAG, String.format(Locale.US, "Not showing welcome toast because current view (%s) is not the root or GDN view (%s)",
                                        bfgManager.sharedInstance().getTopMostViewController().getLocalClassName(), bfgManager.sharedInstance().getSafeParentViewController().getLocalClassName()));
                            }
                        }
                    });
                }
            }, TIMER_POLL_INTERVAL_MS);
        }
    }

    private static void stopIdleTimer() {
        synchronized (sTimerLock) {
            if (sTimer != null) {
                sTimer.cancel();
                sTimer = null;
            }
        }
    }

    public void notification_activity_resumed(NSNotification notification) {
        Activity activity = null;

        Object notificationObject = notification.getObject(); // the resumed activity
        if (notificationObject != null) {
            // A null object leaves activity null, which isRootController compares directly against
            // the safe parent.
            activity = (Activity) notificationObject;
        }

        if (isRootController(activity)) {
            startIdleTimer();
        } else {
            stopIdleTimer();
        }
    }

    public void notification_activity_paused(NSNotification notification) {
        stopIdleTimer();
    }
}
