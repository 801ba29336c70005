/*
 * Declares how the current user's application data keys are selected and queried. Each query
 * answers once through its own listener type, while a single observer is told whenever the key
 * state changes.
 */
package co.midalor.sdk.core;

import java.util.List;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;

/** The application data keys (save slots) of the current user (MidaLor.appDataKeysManager). */
public interface RaveAppDataKeysManager {

    interface AppDataKeyListener {
        void onComplete(String appDataKey, RaveException exception);
    }

    interface AppDataKeyListListener {
        void onComplete(List<String> appDataKeys, RaveException exception);
    }

    interface AppDataKeySetListener {
        void onComplete(List<String> appDataKeys, RaveException exception);
    }

    /**
     * Reports the full key state: the selected key, the keys that were rejected, and the keys
     * still unresolved.
     */
    interface RaveAppDataKeysStateListener {
        void onComplete(String selectedKey, List<String> rejectedKeys, List<String> unresolvedKeys, RaveException exception);
    }

    /**
     * The observer is pushed a change instead of asking for one, and it gets only the selected and
     * unresolved keys.
     */
    interface RaveAppDataKeysStateObserver {
        void appDataKeyStateChanged(String selectedKey, List<String> unresolvedKeys);
    }

    void setStateObserver(RaveAppDataKeysStateObserver observer);

    void selectKey(String appDataKey, RaveCompletionListener listener);

    void fetchSelected(AppDataKeyListener listener);

    void fetchCurrentState(RaveAppDataKeysStateListener listener);
}
