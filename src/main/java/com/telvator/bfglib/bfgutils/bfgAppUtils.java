/*
 * Reports on the running app. It reads the first-launch state from LaunchStateTracker, which
 * firstLaunchSessionEnded and installReported both end. It checks whether the installer package
 * name equals AMAZON_INSTALLER, and it finishes an activity after a logged null check.
 */
package com.telvator.bfglib.bfgutils;

import android.app.Activity;
import android.content.Context;

import com.telvator.bfglib.bfgManager;

public class bfgAppUtils {
    private static final String AMAZON_INSTALLER = "com.amazon.venezia";

    /**
     * True during the first session after install, until that session ends or the install event
     * has been reported.
     */
    public static boolean isFirstLaunchSession() {
        return LaunchStateTracker.INSTANCE.getLaunchState() == LaunchStateTracker.LaunchState.FIRST_LAUNCH;
    }

    public static void firstLaunchSessionEnded() {
        LaunchStateTracker.INSTANCE.firstLaunchEnded();
    }

    /**
     * Same effect as firstLaunchSessionEnded; either call alone ends the first-launch state.
     */
    public static void installReported() {
        LaunchStateTracker.INSTANCE.firstLaunchEnded();
    }

    public static boolean wasInstalledFromAmazon() {
        Context context = bfgManager.getParentViewController();
        if (context == null) {
            return false;
        }
        // Any exception from the package manager lookup gives false, as does a missing context
        // above.
        try {
            return AMAZON_INSTALLER.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (Exception e) {
            return false;
        }
    }

    public static void finishActivity(Activity activity) {
        if (!bfgAssert.nullParameter(activity, "activity")) {
            activity.finish();
        }
    }
}
