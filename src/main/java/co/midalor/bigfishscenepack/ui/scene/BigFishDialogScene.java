/*
 * Base for small scenes shown as dialogs over a ModalWindowScene. Its root is a full-size
 * PCustomLayout holding only the scene XML, skipping the parent's setup hooks. Both ways of
 * closing finish the scene first and only then tell the DismissHandler, so scene-complete
 * listeners always hear before the handler does.
 */
package co.midalor.bigfishscenepack.ui.scene;

import android.app.Activity;
import android.view.ViewGroup;

import co.midalor.xmlscene.view.impl.PCustomLayout;

/**
 * A dialog scene: its scene is built into a plain container (the subclasses set it up themselves),
 * it is shown as a dialog over the scene that opened it, and dismiss() closes it and tells the
 * dismiss handler.
 */
public abstract class BigFishDialogScene extends ModalWindowScene {

    /** Hears that a dialog was closed, and whether it was cancelled. */
    public interface DismissHandler {
        default void onDismiss() {
        }

        /**
         * Overriding only the no-argument form still hears every close, without learning whether
         * it was cancelled.
         */
        default void onDismiss(boolean cancelled) {
            onDismiss();
        }
    }

    private DismissHandler mDismissHandler;

    public BigFishDialogScene(Activity activity) {
        super(activity);
    }

    @Override
    public ViewGroup createDefaultRootView() {
        PCustomLayout root = new PCustomLayout(getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        buildScene(root);
        return root;
    }

    @Override
    protected boolean isDialog() {
        return true;
    }

    public void setDismissHandler(DismissHandler handler) {
        mDismissHandler = handler;
    }

    /**
     * A normal close: the scene reports success and the handler hears false.
     */
    public void dismiss() {
        finish();
        if (mDismissHandler != null) {
            mDismissHandler.onDismiss(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel both for the scene's listeners and for the handler.
        finish(true);
        if (mDismissHandler != null) {
            mDismissHandler.onDismiss(true);
        }
    }
}
