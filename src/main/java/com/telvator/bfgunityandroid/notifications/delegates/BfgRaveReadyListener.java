/*
 * A lazily created singleton that, on its first sharedInstance, asks bfgRave to call it back once
 * it is ready. onComplete then sends BFG_RAVE_READY, with the id string as the argument, through
 * NotificationCenterUnityWrapper.
 */
package com.telvator.bfgunityandroid.notifications.delegates;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.bfgreporting.bfgRave;
import com.telvator.bfgunityandroid.notifications.NotificationCenterUnityWrapper;

/**
 * Created once, it waits for Rave to be ready and then tells the game, with the Rave id (null
 * when none could be had).
 */
public class BfgRaveReadyListener implements bfgRave.RaveReadyListener {

    private static BfgRaveReadyListener _instance = null;

    private BfgRaveReadyListener()
    {
    }

    public static synchronized BfgRaveReadyListener sharedInstance() {
        if (_instance == null)
        {
            _instance = new BfgRaveReadyListener();
            // Only the first call registers; later calls neither create nor register again.
            bfgRave.sharedInstance().listenForRaveReady(_instance);
        }
        return _instance;
    }

    @Override
    public void onComplete(String raveId) {
        NotificationCenterUnityWrapper.GetInstance().HandleNotification(NSNotification.notificationWithName("BFG_RAVE_READY", raveId));
    }
}
