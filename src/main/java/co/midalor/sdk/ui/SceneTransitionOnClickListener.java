/*
 * Holds only the scene name, and on every tap passes the tapped view and that name to the scene
 * manager.
 */
package co.midalor.sdk.ui;

import android.view.View;

import co.midalor.sdk.MidaLor;

/** Shows the registered scene of the given name from the tapped view ("transitionTo" in scene XML). */
public class SceneTransitionOnClickListener implements View.OnClickListener {

    private final String sceneName;

    public SceneTransitionOnClickListener(String sceneName) {
        this.sceneName = sceneName;
    }

    @Override
    public void onClick(View view) {
        MidaLor.getManager().getSceneManager().showScene(view, sceneName);
    }
}
