/*
 * Keeps only the application context for later notification work. A null context is ignored, and a
 * later call replaces the stored context.
 */
package com.telvator.bfglib;

import android.content.Context;

/**
 * Local notifications of the game. Started with the application context at SDK start; the
 * notifications themselves go out on the channel bfgNotification builds.
 */
public class bfgLocalNotificationManager {
    private static Context sContext;

    public static synchronized void initializeWithContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }
}
