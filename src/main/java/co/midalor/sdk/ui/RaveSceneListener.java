/*
 * A scene's completion callback: a success flag and an exception.
 */
package co.midalor.sdk.ui;

import co.midalor.sdk.RaveException;

public interface RaveSceneListener {

    void onSceneComplete(boolean success, RaveException exception);
}
