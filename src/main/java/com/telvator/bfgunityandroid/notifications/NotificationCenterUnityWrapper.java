/*
 * A lazily created singleton that turns an NSNotification into JSON with NotificationSerializer
 * and sends it through UnityPlayer.UnitySendMessage. The message goes to the receiver object and
 * method named by the two constants. The delegates in the notifications package all deliver
 * through this class.
 */
package com.telvator.bfgunityandroid.notifications;

import com.telvator.bfglib.NSNotification;
import com.unity3d.player.UnityPlayer;

/**
 * Forwards notifications to the game: each one handed to HandleNotification (directly, or as the
 * observer the game registers with NSNotificationCenter under the selector "HandleNotification")
 * goes to the Unity receiver as NotificationSerializer's {"name","arg"} JSON.
 */
public class NotificationCenterUnityWrapper {
    /**
     * These must match the receiver object's name and its method name on the Unity side, or the
     * game never gets the message.
     */
    public static final String UNITY_RECEIVER = "BFGUnityNativeMessagesReceiver";
    public static final String UNITY_METHOD = "HandleNotification";

    private static NotificationCenterUnityWrapper sInstance;

    private NotificationCenterUnityWrapper() {
    }

    /**
     * Synchronized, so concurrent first calls still share one instance.
     */
    public static synchronized NotificationCenterUnityWrapper GetInstance() {
        if (sInstance == null) {
            sInstance = new NotificationCenterUnityWrapper();
        }
        return sInstance;
    }

    public void HandleNotification(NSNotification notification) {
        String json = NotificationSerializer.notificationToJson(notification);
        // When the serializer returns null, nothing is sent.
        if (json != null) {
            UnityPlayer.UnitySendMessage(UNITY_RECEIVER, UNITY_METHOD, json);
        }
    }
}
