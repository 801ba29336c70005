/*
 * Every adjusted value reads the delta from bfgSettings at call time, so a changed delta takes
 * effect at once. initialize writes the first launch only once; getDaysSinceFirstLaunch divides
 * the time since then by a day.
 */
package com.telvator.bfglib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's clock: the device time shifted by the setting time_manager_delta (milliseconds, 0 when
 * unset). Also remembers the first launch, from which the retention day is counted.
 */
public class bfgTimeManager {
    /**
     * 86,400,000 milliseconds.
     */
    private static final long MS_PER_DAY = 24L * 60 * 60 * 1000;
    private static final bfgTimeManager sSharedInstance = new bfgTimeManager();

    private bfgTimeManager() {
    }

    public static bfgTimeManager sharedInstance() {
        return sSharedInstance;
    }

    /**
     * Stores the first launch time (adjusted) unless one is stored already.
     */
    public static void initialize() {
        if (bfgSettings.get(bfgConsts.BFGCONST_FIRST_LAUNCH_KEY) == null) {
            // Stored in adjusted time, so it compares directly with the adjusted times passed to
            // getDaysSinceFirstLaunch.
            bfgSettings.set(bfgConsts.BFGCONST_FIRST_LAUNCH_KEY, adjustedNowMs());
        }
    }

    private static long deltaMs() {
        return bfgSettings.getLong(bfgSettings.BFG_SETTING_TIME_MANAGER_DELTA_IN_MILLISECONDS, 0L);
    }

    public static long adjustedNowMs() {
        return System.currentTimeMillis() + deltaMs();
    }

    public Date adjustedDate(long timeMs) {
        // The delta is added to the given time, so pass raw device time here; an already adjusted
        // time would get the delta twice.
        return new Date(timeMs + deltaMs());
    }

    public String adjustedDateTimeWithFormat(long timeMs, String format) {
        // Locale.US keeps digits and month names the same on every device. A new formatter is
        // built on each call, so no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(format, Locale.US).format(adjustedDate(timeMs));
    }

    /**
     * Whole days from the first launch to the given adjusted time; 0 on the first day.
     */
    public int getDaysSinceFirstLaunch(long adjustedTimeMs) {
        // With no first launch stored, the default is the given time itself, which gives 0.
        long firstLaunch = bfgSettings.getLong(bfgConsts.BFGCONST_FIRST_LAUNCH_KEY, adjustedTimeMs);
        // A time before the first launch clamps to 0. Example: 1.5 days after the first launch
        // gives 129,600,000 / 86,400,000 = 1.
        return (int) (Math.max(0L, adjustedTimeMs - firstLaunch) / MS_PER_DAY);
    }
}
