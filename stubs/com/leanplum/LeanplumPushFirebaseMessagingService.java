// Stand-in for Leanplum SDK (its Firebase messaging service; the push itself is not delivered here): LeanplumPushFirebaseMessagingService, with only the members the Mono peers declare.
package com.leanplum;

public class LeanplumPushFirebaseMessagingService extends android.app.Service {
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }
}
