/*
 * Touch listener that halves a view's opacity while a finger is down and restores it on release or
 * cancel.
 */
package co.midalor.bigfishscenepack;

import android.view.MotionEvent;
import android.view.View;

/** Dims a control while it is touched; the touch still goes on to the control's click. */
public class ChangeButtonAlphaOnInteraction implements View.OnTouchListener {

    private static final float PRESSED_ALPHA = 0.5f;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Other actions, such as moves, leave the alpha as it is, so a finger dragged off the view
        // keeps it dimmed until UP or CANCEL arrives.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1f);
                break;
        }
        return false;
    }
}
