/*
 * Static shortcuts that pass each call unchanged to MidaLor.appDataKeysManager, which is read at
 * call time. That field must therefore be set before any method here is used.
 */
package co.midalor.sdk.core;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveCompletionListener;

/** Static shortcuts to MidaLor.appDataKeysManager. */
public final class RaveAppDataKeys {

    /**
     * The private constructor means the class only holds static methods and is never instantiated.
     */
    private RaveAppDataKeys() {
    }

    public static void setStateObserver(RaveAppDataKeysManager.RaveAppDataKeysStateObserver observer) {
        MidaLor.appDataKeysManager.setStateObserver(observer);
    }

    public static void selectKey(String appDataKey, RaveCompletionListener listener) {
        MidaLor.appDataKeysManager.selectKey(appDataKey, listener);
    }

    public static void fetchSelected(RaveAppDataKeysManager.AppDataKeyListener listener) {
        MidaLor.appDataKeysManager.fetchSelected(listener);
    }

    public static void fetchCurrentState(RaveAppDataKeysManager.RaveAppDataKeysStateListener listener) {
        MidaLor.appDataKeysManager.fetchCurrentState(listener);
    }
}
