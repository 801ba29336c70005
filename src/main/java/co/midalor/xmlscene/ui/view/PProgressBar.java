/*
 * Shows an indeterminate progress bar and can replace the platform spin with a view rotation whose
 * period is set through setAnimationDuration.
 */
package co.midalor.xmlscene.ui.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;

/**
 * An indeterminate spinner that turns once per animation duration.
 */
public class PProgressBar extends ProgressBar {

    public PProgressBar(Context context) {
        super(context);
        // Indeterminate mode is set at construction, so the bar spins before any duration is
        // given.
        setIndeterminate(true);
    }

    /**
     * @param animationDuration milliseconds per turn; 0 or less keeps the platform animation
     */
    public void setAnimationDuration(float animationDuration) {
        if (animationDuration <= 0) {
            // Clearing removes any rotation started by an earlier call, so the platform
            // indeterminate drawable is all that remains.
            clearAnimation();
            return;
        }
        // Pivoting at half width and half height turns the view about its centre; with a linear
        // interpolator and infinite repeat, 2000 gives one even turn every 2 s.
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The cast truncates the fraction, so 1500.7 becomes 1500 ms.
        rotation.setDuration((long) animationDuration);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        startAnimation(rotation);
    }
}
