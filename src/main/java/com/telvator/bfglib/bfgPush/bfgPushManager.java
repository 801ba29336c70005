package com.telvator.bfglib.bfgPush;

/**
 * Push notification manager. This file holds so far only the listener that the game hands in.
 */
public class bfgPushManager {
    /** Called once the push token has been unregistered from the SDK. */
    public interface OnUnregisterSendToSdkListener {
        void onCompletion();
    }
}
