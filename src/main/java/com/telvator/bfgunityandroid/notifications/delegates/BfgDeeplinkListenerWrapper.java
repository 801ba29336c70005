/*
 * A lazily created singleton that registers itself with bfgManager as the deep-link listener on
 * its first sharedInstance. Each callback is packed into a map and sent as BFG_DEEPLINK_RECEIVED
 * through NotificationCenterUnityWrapper.
 */
package com.telvator.bfgunityandroid.notifications.delegates;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.deeplinking.bfgDeepLinkListener;
import com.telvator.bfgunityandroid.notifications.NotificationCenterUnityWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's deep-link listener: passes each deep link, with its parameters and error, to the
 * game.
 */
public class BfgDeeplinkListenerWrapper implements bfgDeepLinkListener {

    private static BfgDeeplinkListenerWrapper _instance = null;

    private BfgDeeplinkListenerWrapper()
    {
    }

    public static synchronized BfgDeeplinkListenerWrapper sharedInstance() {
        if (_instance == null)
        {
            _instance = new BfgDeeplinkListenerWrapper();
            // Registration happens only when the instance is first created, so links are forwarded
            // only after the game has called sharedInstance once.
            bfgManager.setDeepLinkListener(_instance);
        }
        return _instance;
    }

    @Override
    public void onDeepLinkReceived(String deepLink, Map parameters, String error) {
        // All three keys are always put, even when a value is null, since a HashMap accepts null
        // values; the map therefore has the same keys every time.
        Map<String, Object> arg = new HashMap<String, Object>();
        arg.put("deepLink", deepLink);
        arg.put("parameters", parameters);
        arg.put("error", error);
        NotificationCenterUnityWrapper.GetInstance().HandleNotification(NSNotification.notificationWithName("BFG_DEEPLINK_RECEIVED", arg));
    }
}
