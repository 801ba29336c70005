/*
 * Completion callback of the login scene, which also carries an email and a result flag.
 */
package co.midalor.sdk.ui.scenes;

import co.midalor.sdk.RaveException;

public interface LoginSceneListener {

    void onSceneComplete(boolean success, boolean changed, String email, boolean result, RaveException exception);
}
