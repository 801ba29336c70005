/*
 * Reads the active network through ConnectivityManager and turns it into 0, 1 or 2.
 * startMonitoringConnectivity registers one receiver for CONNECTIVITY_ACTION; its callback reads
 * the value again and posts only when it differs from the last value seen. The three static fields
 * are shared state that the first start call sets and no later call replaces.
 */
package com.telvator.bfglib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's internet connection: none (0), wifi (1) or mobile (2). Once monitoring starts,
 * each change of it posts BFG_CONNECTIVITY_CHANGED_NOTIFICATION with the new value.
 */
public class bfgConnectivity {
    public static final String BFG_CONNECTIVITY_CHANGED_NOTIFICATION = "BFG_CONNECTIVITY_CHANGED_NOTIFICATION";

    private static Context sContext;
    /**
     * Seeded at start, so the first broadcast after registering posts nothing unless the
     * connection really changed.
     */
    private static int sLastConnectivity;
    private static BroadcastReceiver sReceiver;

    public static synchronized void startMonitoringConnectivity(Context context) {
        // The receiver also serves as the started flag: a second call does nothing, even with a
        // different context.
        if (sReceiver != null) {
            return;
        }
        // The application context is stored so the receiver does not keep an activity alive after
        // it is gone.
        sContext = context.getApplicationContext();
        sLastConnectivity = connectivityForInternetConnection();
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int connectivity = connectivityForInternetConnection();
                if (connectivity != sLastConnectivity) {
                    sLastConnectivity = connectivity;
                    // Example: when wifi drops and mobile takes over, 1 becomes 2, and the
                    // notification carries 2.
                    NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName(BFG_CONNECTIVITY_CHANGED_NOTIFICATION, connectivity), 0);
                }
            }
        };
        sContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static int connectivityForInternetConnection() {
        // Before monitoring starts, this falls back to bfgManager's base context; with neither
        // context, it reports 0.
        Context context = sContext != null ? sContext : bfgManager.getBaseContext();
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than wifi, ethernet for example, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static boolean networkIsAvailable() {
        return connectivityForInternetConnection() != 0;
    }
}
