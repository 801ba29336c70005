/*
 * initialize only sets a flag; until it runs, shouldReportPush is false and reportPush does
 * nothing. A launch counts as from a push when its extras hold a true opened_from_push boolean.
 * reportPush then logs a push_opened custom event through bfgReporting, with the payload bundle's
 * tracking string when there is one.
 */
package com.telvator.bfglib.bfgPush;

import android.app.Activity;
import android.os.Bundle;

import com.telvator.bfglib.bfgreporting.bfgReporting;
import com.telvator.bfglib.bfgutils.bfgLog;

import java.util.Hashtable;

/**
 * Push notifications: at start it tells whether the app was opened from a push, and once the app
 * is resumed it reports that open. The session start then names the push as its channel source.
 */
public class bfgPushManager {
    private static final String TAG = bfgPushManager.class.getSimpleName();
    private static final String EXTRA_OPENED_FROM_PUSH = "opened_from_push";
    private static final String EXTRA_PAYLOAD = "payload";
    private static final String PAYLOAD_TRACKING = "tracking";

    /**
     * Set by initialize and never cleared in this class.
     */
    private static boolean sInitialized;

    /** Called once the push token has been unregistered from the SDK. */
    public interface OnUnregisterSendToSdkListener {
        void onCompletion();
    }

    public static synchronized void initialize() {
        sInitialized = true;
        bfgLog.debug(TAG, "STARTUP: initialize completed");
    }

    /**
     * True when the launch extras say the app was opened from a push.
     */
    public static boolean shouldReportPush(Bundle extras) {
        // Example: extras with opened_from_push set to true give false if initialize has not run
        // yet.
        return sInitialized && extras != null && extras.getBoolean(EXTRA_OPENED_FROM_PUSH, false);
    }

    /**
     * Reports the push open with the push's tracking data.
     */
    public static void reportPush(Activity activity, Bundle extras) {
        // This check also covers null extras, so the getBundle call below never runs on null.
        if (!shouldReportPush(extras)) {
            return;
        }
        Hashtable<String, Object> data = new Hashtable<String, Object>();
        Bundle payload = extras.getBundle(EXTRA_PAYLOAD);
        String tracking = payload != null ? payload.getString(PAYLOAD_TRACKING) : null;
        // Hashtable rejects null values, so the tracking entry is added only when it is present.
        // Without it, the event is still logged, with empty data.
        if (tracking != null) {
            data.put(PAYLOAD_TRACKING, tracking);
        }
        bfgReporting.sharedInstance().logBfgCustomEvent("push_opened", data);
    }
}
