/*
 * Exercises RaveSceneContext inside a Robolectric activity. One test loads a scene layout and
 * stylesheet into a root view, checks hints and tap listeners registered before loading, and
 * covers missing keys and scenes. The other checks that startActivityForResult goes through
 * ProxyActivity, which starts the target, passes the result back to the scene's onActivityResult
 * and finishes.
 */
package co.midalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RaveSceneContextTest {

    @Test
    public void sceneAssetShowsStyledViewsInActivityAndTapRunsListenerAddedBeforeLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RaveSceneContext scene = new RaveSceneContext(activity);
        List<String> taps = new ArrayList<>();
        // Registered before the layout exists, so the scene must attach it to the matching view
        // while loading.
        scene.addOnTapListener("loginWithEmail", v -> taps.add("login"));
        ViewGroup root = scene.createDefaultRootView();
        scene.loadSceneXML("LoginScene.xml", root);
        // The stylesheet is applied after loading so it reaches the views the layout created.
        scene.applyCSS("LoginScene.css", root);
        activity.setContentView(root);

        EditText email = (EditText) scene.findViewByXMLId("login-email");
        // The hint comes from the scene's assets, not from test code.
        assertEquals("E-mail", email.getHint().toString());
        scene.findViewByXMLId("login-button").performClick();
        scene.findViewByXMLId("back-button").performClick(); // no listener: ignored
        assertEquals(List.of("login"), taps);
        // A key with no translation comes back unchanged.
        assertEquals("Missing key", scene.getLocalizedString("Missing key"));
        // A missing scene asset gives null instead of throwing.
        assertNull(scene.loadSceneViewBuilder("NoSuchScene.xml", root));
    }

    @Test
    public void activityStartedForResultHandsTheResultToTheScene() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        RaveSceneContext scene = new RaveSceneContext(activity) {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                results.add(requestCode);
                results.add(resultCode);
            }
        };
        Intent target = new Intent("co.example.PICK");
        // The scene starts its ProxyActivity rather than the target, as the next started activity
        // shows.
        scene.startActivityForResult(target, 7);

        Intent proxyIntent = shadowOf(activity).getNextStartedActivity();
        // The proxy is built from the intent the scene produced, and it launches the target for a
        // result.
        Activity proxy = Robolectric.buildActivity(RaveSceneContext.ProxyActivity.class, proxyIntent).setup().get();
        Intent started = shadowOf(proxy).getNextStartedActivityForResult().intent;
        assertEquals("co.example.PICK", started.getAction());
        // Delivering the result to the proxy must forward request code 7 and the result code to
        // the scene and finish the proxy.
        shadowOf(proxy).receiveResult(started, Activity.RESULT_OK, new Intent());

        assertEquals(List.of(7, Activity.RESULT_OK), results);
        assertTrue(proxy.isFinishing());
    }
}
