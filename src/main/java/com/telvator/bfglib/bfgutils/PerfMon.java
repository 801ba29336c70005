/*
 * Static timers keyed by name: start records the elapsed realtime, and stop removes it and logs
 * the difference.
 */
package com.telvator.bfglib.bfgutils;

import android.os.SystemClock;

import com.telvator.bfglib.bfgSettings;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named timers; stop logs the time since the matching start when the "enablePerfMon" setting is
 * on.
 */
public class PerfMon {
    private static final String TAG = "PerfMon";
    private static final ConcurrentHashMap<String, Long> sStartTimes = new ConcurrentHashMap<>();

    public static void start(String name) {
        // Starting the same name again overwrites its earlier start time.
        sStartTimes.put(name, SystemClock.elapsedRealtime());
    }

    public static void stop(String name) {
        // Removed even when logging is off, so a start is matched by at most one stop, and a stop
        // with no start logs nothing; a start at 1000 and a stop at 1250 log "name took 250ms".
        Long started = sStartTimes.remove(name);
        if (started != null && bfgSettings.getBoolean(bfgSettings.BFG_SETTING_ENABLE_PERFMON, false)) {
            bfgLog.debug(TAG, String.format(Locale.US, "%s took %dms", name, SystemClock.elapsedRealtime() - started));
        }
    }
}
