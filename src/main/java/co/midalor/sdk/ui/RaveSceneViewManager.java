package co.midalor.sdk.ui;

import android.app.Activity;
import android.content.Context;

/**
 * Follows whether the SDK's UI host is in the foreground: MidaLor.onStart and onStop (through
 * RaveSystemManager) start and stop it with the activity the scenes show over.
 */
public class RaveSceneViewManager {

    public enum ViewManagerState {STARTED, STOPPED}

    private final Context context;
    private Activity activity;
    private ViewManagerState state = ViewManagerState.STOPPED;

    public RaveSceneViewManager(Context context) {
        this.context = context;
    }

    public void onStart(Activity activity) {
        this.activity = activity;
        state = ViewManagerState.STARTED;
    }

    public void onStop() {
        activity = null;
        state = ViewManagerState.STOPPED;
    }

    public ViewManagerState getState() {
        return state;
    }
}
