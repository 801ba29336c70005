// Stand-in for CleverTap SDK: InAppNotificationInflater, with only the members the Mono peers declare.
package com.clevertap.android.sdk.inapp;

public class InAppNotificationInflater {
    public interface InAppNotificationReadyListener {
        void onNotificationReady(CTInAppNotification notification);
    }
}
