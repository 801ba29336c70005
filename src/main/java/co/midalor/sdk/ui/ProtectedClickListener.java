/*
 * Subclasses put their tap action in onProtectedClick. The final onClick filters each tap first
 * and records its time only when the tap gets through.
 */
package co.midalor.sdk.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import co.midalor.sdk.RaveSceneContext;

/**
 * A tap handler of a scene that ignores a second tap while the first one's action is starting
 * (within a second) and taps on a scene whose activity is finishing.
 */
public abstract class ProtectedClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL_MS = 1000;

    private final RaveSceneContext sceneContext;
    /**
     * The field starts at minus one interval, so the first tap passes even when elapsedRealtime is
     * still below 1000 just after boot.
     */
    private long lastClickTime = -MIN_INTERVAL_MS;

    public ProtectedClickListener(RaveSceneContext sceneContext) {
        this.sceneContext = sceneContext;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is not affected by wall-clock changes. A tap at 5000 passes, one at 5800
        // is dropped, and one at 6000 passes, because a dropped tap does not update the time.
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        if (sceneContext.getContext() instanceof Activity && ((Activity) sceneContext.getContext()).isFinishing()) {
            return;
        }
        lastClickTime = now;
        onProtectedClick(v);
    }

    public abstract void onProtectedClick(View v);
}
