package co.midalor.sdk.ui;

import static co.midalor.sdk.SocialSdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.SocialSdkTestSupport;
import co.midalor.sdk.ui.scenes.LoginActivity;
import co.midalor.sdk.ui.scenes.SignUpActivity;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StandInServer;

/** The SDK's own screens, opened through the scene manager, and the view manager following MidaLor. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OldScreensTest {

    private StandInServer server;
    private Activity host;

    @Before
    public void start() throws Exception {
        server = SocialSdkTestSupport.startServer(false);
        SocialSdkTestSupport.initialize();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        MidaLor.onStart(host);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View byText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView
                && (text.equals(String.valueOf(((TextView) v).getText())) || text.equals(String.valueOf(((TextView) v).getHint()))));
    }

    @Test
    public void anUnknownEmailOnTheLoginSceneLeadsToSignUpWhichCreatesTheAccount() throws Exception {
        MidaLor.getManager().getSceneManager().showScene(host, "Login");
        Intent login = shadowOf(host).getNextStartedActivity();
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();

        ((EditText) byText(loginActivity, "E-mail")).setText("dave@example.com");
        find(loginActivity.getWindow().getDecorView(), v -> v instanceof android.widget.Button
                && "Sign in".equals(String.valueOf(((TextView) v).getText()))).performClick();
        await(() -> shadowOf(loginActivity).peekNextStartedActivity() != null);
        Intent signUp = shadowOf(loginActivity).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());

        SignUpActivity signUpActivity = Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get();
        assertNotNull(byText(signUpActivity, "dave@example.com"));
        ((EditText) byText(signUpActivity, "Display name")).setText("dave1");
        byText(signUpActivity, "Create account").performClick();
        await(() -> !server.accounts().find("email", "dave@example.com").isEmpty());
        List<Map<String, Object>> created = server.accounts().find("email", "dave@example.com");
        assertEquals("dave1", created.get(0).get("username"));
    }

    @Test
    public void theViewManagerFollowsMidaLorsStartAndStop() {
        assertEquals(RaveSceneViewManager.ViewManagerState.STARTED, MidaLor.getManager().getSceneViewManager().getState());
        MidaLor.onStop(host);
        assertEquals(RaveSceneViewManager.ViewManagerState.STOPPED, MidaLor.getManager().getSceneViewManager().getState());
    }
}
