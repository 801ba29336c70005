/*
 * Completion callback of the account info scene: success, changed flag, exception.
 */
package co.midalor.sdk.ui.scenes;

import co.midalor.sdk.RaveException;

public interface AccountInfoSceneListener {

    void onSceneComplete(boolean success, boolean changed, RaveException exception);
}
