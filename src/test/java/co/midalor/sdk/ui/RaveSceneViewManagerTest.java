/*
 * Checks that RaveSceneViewManager attaches its pushed views only while it is started. A plain
 * scene view and a dialog view are pushed first; onStart adds the scene under the activity's
 * content view, and onStop removes both views and sets the state to STOPPED.
 */
package co.midalor.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import co.midalor.sdk.RaveSceneContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RaveSceneViewManagerTest {

    @Test
    public void stateAndSceneViewsFollowStartAndStop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RaveSceneViewManager manager = new RaveSceneViewManager(activity);
        SceneContextView scene = new SceneContextView(new RaveSceneContext(activity), false);
        SceneContextView dialog = new SceneContextView(new RaveSceneContext(activity), true);
        manager.pushView(scene);
        manager.pushView(dialog);
        // Pushing a view attaches nothing, so the scene's parent stays null until onStart.
        assertNull(scene.getParent());

        manager.onStart(activity);
        assertEquals(RaveSceneViewManager.ViewManagerState.STARTED, manager.getState());
        assertSame(activity.findViewById(android.R.id.content), scene.getParent());
        // The dialog was pushed last, yet the top non-dialog view is still the scene, so dialog
        // views are passed over in this lookup.
        assertSame(scene, manager.getTopNonDialogView());

        manager.onStop();
        assertEquals(RaveSceneViewManager.ViewManagerState.STOPPED, manager.getState());
        assertNull(scene.getParent());
        assertNull(dialog.getParent());
    }
}
