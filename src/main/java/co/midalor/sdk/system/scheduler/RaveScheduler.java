/*
 * checkTasksAndExecute may be called on every foreground start. It returns at once unless the
 * system manager is initialized and the network is available. Otherwise it compares the current
 * time with the stored timestamp and, when the interval has passed, refreshes the application
 * config and then the SDK config.
 */
package co.midalor.sdk.system.scheduler;

import android.content.Context;
import android.content.SharedPreferences;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.system.RaveSystemManager;
import co.midalor.util.logger.RaveLog;

/**
 * Runs the periodic work when the app comes to the foreground (RaveSystemManager.onStart): the
 * application and SDK config are fetched again once RaveConfigUpdateInterval seconds have passed
 * since the last fetch. An interval of 0 turns this off. The time of the last run is kept in the
 * app's preferences, so it holds across restarts.
 */
public class RaveScheduler {

    private static final String TAG = "RaveScheduler";
    private static final String PREFS_NAME = "RaveScheduler";
    private static final String LAST_CONFIG_SYNC = "lastConfigSync";

    public void checkTasksAndExecute() {
        RaveSystemManager manager = MidaLor.getManager();
        if (!RaveSystemManager.isInitializedInternal() || !MidaLor.isNetworkAvailable()) {
            return;
        }
        // The setting is in seconds and is converted to milliseconds, so 3600 becomes 3,600,000.
        long interval = RaveSettings.getAsInteger(RaveSettings.RaveConfigUpdateInterval) * 1000L;
        SharedPreferences prefs = manager.getMediator().getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // With no stored timestamp the default is 0, so the first check always runs. After a run
        // at time t with a 3600-second interval, the next run happens only once now reaches t +
        // 3,600,000.
        if (interval > 0 && now - prefs.getLong(LAST_CONFIG_SYNC, 0L) >= interval) {
            RaveLog.d(TAG, "Updating application and SDK config");
            // The timestamp is saved before the fetches, so a failed fetch still waits a full
            // interval. A failure of getApplication is only logged, and updateSdkConfig still
            // runs.
            prefs.edit().putLong(LAST_CONFIG_SYNC, now).commit();
            try {
                manager.getApplicationManager().getApplication();
            } catch (Exception e) {
                RaveLog.e(TAG, "Unable to update the application config", e);
            }
            manager.getConfigManager().updateSdkConfig();
        }
    }
}
