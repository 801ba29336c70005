/*
 * A lazily created singleton that bridges bfgRave's app data key callbacks to Unity. The first
 * sharedInstance registers it through bfgRave.setRaveAppDataKeyDelegate. Every callback then goes
 * through send, which wraps a name and an argument into an NSNotification for
 * NotificationCenterUnityWrapper. Select success sends no argument and fetch success sends the
 * key. Failures send only the exception's message, and the change and unresolved-keys callbacks
 * send a map.
 */
package com.telvator.bfgunityandroid.notifications.delegates;

import co.midalor.sdk.RaveException;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.bfgreporting.bfgRave;
import com.telvator.bfglib.bfgreporting.bfgRaveAppDataKeyDelegate;
import com.telvator.bfgunityandroid.notifications.NotificationCenterUnityWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's app data key delegate: created once, it registers with bfgRave (which keeps it until
 * Rave has started) and passes each key outcome to the game.
 */
public class BfgRaveADKDelegate implements bfgRaveAppDataKeyDelegate {

    private static BfgRaveADKDelegate _instance = null;

    private BfgRaveADKDelegate()
    {
    }

    public static synchronized BfgRaveADKDelegate sharedInstance() {
        if (_instance == null)
        {
            _instance = new BfgRaveADKDelegate();
            // Registration is tied to creation, so later sharedInstance calls neither create a new
            // instance nor register again.
            bfgRave.setRaveAppDataKeyDelegate(_instance);
        }
        return _instance;
    }

    /**
     * Every callback goes through this one path, so all of this class's notifications reach the
     * same Unity receiver and method.
     */
    private static void send(String name, Object arg) {
        NotificationCenterUnityWrapper.GetInstance().HandleNotification(NSNotification.notificationWithName(name, arg));
    }

    /**
     * Only the message text crosses to Unity, so the exception's type and stack are dropped; a
     * null exception gives a null argument instead of a crash.
     */
    private static String message(RaveException e) {
        return e != null ? e.getMessage() : null;
    }

    @Override
    public void bfgRaveSelectAppDataKeyDidSucceed() {
        send("BFG_RAVE_SELECT_ADK_SUCCEEDED", null);
    }

    @Override
    public void bfgRaveSelectAppDataKeyDidFailWithError(RaveException exception) {
        send("BFG_RAVE_SELECT_ADK_FAILED", message(exception));
    }

    @Override
    public void bfgRaveFetchCurrentAppDataKeyDidSucceed(String appDataKey) {
        send("BFG_RAVE_FETCH_ADK_SUCCEEDED", appDataKey);
    }

    @Override
    public void bfgRaveFetchCurrentAppDataKeyDidFailWithError(RaveException exception) {
        send("BFG_RAVE_FETCH_ADK_FAILED", message(exception));
    }

    @Override
    public void bfgRaveAppDataKeyDidChange(String newKey, String oldKey) {
        // The receiver reads the two keys by the names "newKey" and "oldKey"; either value may be
        // null.
        Map<String, Object> arg = new HashMap<String, Object>();
        arg.put("newKey", newKey);
        arg.put("oldKey", oldKey);
        send("BFG_RAVE_ADK_CHANGED", arg);
    }

    @Override
    public void bfgRaveAppDataKeyDidReturnUnresolvedKeys(List<String> unresolvedKeys, String currentKey) {
        // The list is put into the map as it is, next to the current key.
        Map<String, Object> arg = new HashMap<String, Object>();
        arg.put("unresolvedKeys", unresolvedKeys);
        arg.put("currentKey", currentKey);
        send("BFG_RAVE_ADK_UNRESOLVED_KEYS", arg);
    }
}
