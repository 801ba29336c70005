/*
 * Completion callback of the upload photo scene: success, changed flag, exception.
 */
package co.midalor.sdk.ui.scenes;

import co.midalor.sdk.RaveException;

public interface UploadPhotoSceneListener {

    void onSceneComplete(boolean success, boolean changed, RaveException exception);
}
