/*
 * The views list is the only record of the stack. onStart attaches every listed view to the new
 * activity's content in stack order, and onStop detaches them all but keeps them listed, so the
 * stack carries over from one activity to the next. pushView attaches a view at once only while
 * STARTED; popView removes it from the list and detaches it in any state.
 */
package co.midalor.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows whether the SDK's UI host is in the foreground: MidaLor.onStart and onStop (through
 * RaveSystemManager) start and stop it with the activity the scenes show over. It keeps the stack of
 * scene views shown over that activity: they are in its content while started and taken out when
 * stopped.
 */
public class RaveSceneViewManager {

    public enum ViewManagerState {STARTED, STOPPED}

    private final Context context;
    private final List<SceneContextView> views = new ArrayList<SceneContextView>();
    private Activity activity;
    /**
     * Starts STOPPED, so views pushed before the first onStart wait in the list until then.
     */
    private ViewManagerState state = ViewManagerState.STOPPED;

    public RaveSceneViewManager(Context context) {
        this.context = context;
    }

    public void onStart(Activity activity) {
        this.activity = activity;
        state = ViewManagerState.STARTED;
        // Views are added in list order, and each addView places the view last in the content
        // frame, so later views are drawn above earlier ones.
        for (SceneContextView view : views) {
            attach(view);
        }
    }

    public void onStop() {
        for (SceneContextView view : views) {
            detach(view);
        }
        // The activity is cleared only after detaching, so attach does nothing until the next
        // onStart.
        activity = null;
        state = ViewManagerState.STOPPED;
    }

    public ViewManagerState getState() {
        return state;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Puts the view on top of the stack, in the activity's content when started. */
    public void pushView(SceneContextView view) {
        views.add(view);
        if (state == ViewManagerState.STARTED) {
            attach(view);
        }
    }

    public void popView(SceneContextView view) {
        // Popping a view that is not in the list changes nothing in the list, but still detaches
        // the view from any parent.
        views.remove(view);
        detach(view);
    }

    /**
     * Returns null when the stack is empty.
     */
    public SceneContextView getTopView() {
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    /** The topmost view that is not a dialog; null when there is none. */
    public SceneContextView getTopNonDialogView() {
        // Searches from the top down. For a stack of [A, dialog B, dialog C] it returns A.
        for (int i = views.size() - 1; i >= 0; i--) {
            if (!views.get(i).isDialog()) {
                return views.get(i);
            }
        }
        return null;
    }

    private void attach(SceneContextView view) {
        // The parent check keeps a view from being added twice, since adding a view that already
        // has a parent throws.
        if (activity != null && view.getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        }
    }

    private static void detach(SceneContextView view) {
        // Only a ViewGroup parent can remove the view; a view with no parent is left alone.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
