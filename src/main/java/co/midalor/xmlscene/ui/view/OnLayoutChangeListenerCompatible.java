/*
 * Declares a layout-change callback that receives the view together with its new and previous
 * left, top, right and bottom edges.
 */
package co.midalor.xmlscene.ui.view;

import android.view.View;

/**
 * Same callback as View.OnLayoutChangeListener.
 */
public interface OnLayoutChangeListenerCompatible {
    void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom);
}
