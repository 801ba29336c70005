/*
 * A configuration is immutable. showScene builds an Intent for the host class and adds the view
 * class and the data Bundle as extras only when they are present. It then chooses how to start the
 * activity from the request code and the kinds of context given.
 */
package co.midalor.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * How a registered scene is shown: the activity that hosts it and, for a host that shows several
 * scenes (RaveUniversalActivity and its subclasses), the class of the scene's view.
 */
public class RaveSceneConfiguration {

    /** The class of the scene's view, for hosts of several scenes. */
    public static final String EXTRA_VIEW_CLASS = "co.midalor.sdk.RaveUniversalActivity.ViewClass";

    /** The Bundle given to showScene, read by the shown scene. */
    public static final String EXTRA = "co.midalor.sdk.RaveSceneConfiguration.Extra";

    private final Class<? extends Activity> activityClass;
    private final Class<?> viewClass;

    /**
     * For a host that shows one scene: no view class extra is added.
     */
    public RaveSceneConfiguration(Class<? extends Activity> activityClass) {
        this(activityClass, null);
    }

    public RaveSceneConfiguration(Class<? extends Activity> activityClass, Class<?> viewClass) {
        this.activityClass = activityClass;
        this.viewClass = viewClass;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public Class<?> getViewClass() {
        return viewClass;
    }

    /**
     * Starts the host activity. With a request code of 0 or more the result goes to the caller: the
     * fragment or activity given as sceneContext, or the activity context.
     */
    public void showScene(Context context, Object sceneContext, int requestCode, Bundle data) {
        Intent intent = new Intent(context, activityClass);
        if (viewClass != null) {
            // A Class object is Serializable, so it goes into the Intent as a Serializable extra.
            intent.putExtra(EXTRA_VIEW_CLASS, viewClass);
        }
        if (data != null) {
            intent.putExtra(EXTRA, data);
        }
        // A Fragment sceneContext is checked first, so the result goes to the fragment even when
        // the context is also an Activity. For example, requestCode 5 with a fragment calls
        // fragment.startActivityForResult(intent, 5), and requestCode -1 with an activity falls to
        // a plain start with no result.
        if (requestCode >= 0 && sceneContext instanceof Fragment) {
            ((Fragment) sceneContext).startActivityForResult(intent, requestCode);
        } else if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A negative request code, or a context that is not an Activity with no fragment
            // given, ends here, and no result comes back. A non-activity context, such as the
            // application context, needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
