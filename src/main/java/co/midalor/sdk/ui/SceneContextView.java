/*
 * A FrameLayout created on the scene context's Context. It holds the scene context and a dialog
 * flag, which RaveSceneViewManager.getTopNonDialogView uses to skip dialog layers.
 */
package co.midalor.sdk.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.midalor.sdk.RaveSceneContext;

/**
 * The view of a scene shown over the current activity (RaveSceneViewManager.pushView): it holds the
 * scene's views and the scene itself.
 */
public class SceneContextView extends FrameLayout {

    private final RaveSceneContext sceneContext;
    private final boolean dialog;

    public SceneContextView(RaveSceneContext sceneContext, boolean dialog) {
        super(sceneContext.getContext());
        this.sceneContext = sceneContext;
        this.dialog = dialog;
        // Matching the parent on both axes makes the view cover the whole content area it is added
        // to.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RaveSceneContext getSceneContext() {
        return sceneContext;
    }

    public boolean isDialog() {
        return dialog;
    }
}
