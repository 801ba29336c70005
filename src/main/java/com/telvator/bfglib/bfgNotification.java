/*
 * Creates the single channel CHANNEL_ID, with a localized name and default importance, on Android
 * 8 or later. Earlier versions and a null context do nothing.
 */
package com.telvator.bfglib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification channel the SDK's push and local notifications are posted on (Android 8 and
 * later require one).
 */
public class bfgNotification {
    public static final String CHANNEL_ID = "bfg_notifications";

    public static void buildNotificationChannels(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Creating a channel that already exists does not change its importance, so calling
            // this at every start keeps any setting the user made.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.bfg_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
