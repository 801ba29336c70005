/*
 * Completion callback of the create account scene: success, changed flag, exception.
 */
package co.midalor.sdk.ui.scenes;

import co.midalor.sdk.RaveException;

public interface CreateAccountSceneListener {

    void onSceneComplete(boolean success, boolean changed, RaveException exception);
}
