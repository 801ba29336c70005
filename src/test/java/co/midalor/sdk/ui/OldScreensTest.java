/*
 * Opens the SDK's Login, SignUp and LoggedIn scenes through the scene manager from a plain host
 * activity. Robolectric only records a started activity, so each test builds the next screen from
 * the intent the previous one started. The views are found by their text or hint and driven by
 * setting text and clicking. The login listener and the server's accounts confirm the result.
 * MidaLor.onStart in setup puts the scene view manager in the STARTED state.
 */
package co.midalor.sdk.ui;

import static co.midalor.sdk.SocialSdkTestSupport.await;
import static co.midalor.sdk.SocialSdkTestSupport.complete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveUniversalActivity;
import co.midalor.sdk.SocialSdkTestSupport;
import co.midalor.sdk.login.RaveLoginStatusListener;
import co.midalor.sdk.ui.scenes.LoginActivity;
import co.midalor.sdk.ui.scenes.SignUpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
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

    /**
     * A depth-first walk that returns the first view, in tree order, that the predicate accepts,
     * or null if none does.
     */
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

    /**
     * Also matches a TextView's hint, because an empty input field such as "E-mail" shows only its
     * hint.
     */
    private static View byText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView
                && (text.equals(String.valueOf(((TextView) v).getText())) || text.equals(String.valueOf(((TextView) v).getHint()))));
    }

    /** Opens the Login scene from the host and signs in with the e-mail there; the login screen. */
    private LoginActivity signIn(String email) {
        MidaLor.getManager().getSceneManager().showScene(host, "Login");
        Intent login = shadowOf(host).getNextStartedActivity();
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) byText(loginActivity, "E-mail")).setText(email);
        find(loginActivity.getWindow().getDecorView(), v -> v instanceof android.widget.Button
                && "Sign in".equals(String.valueOf(((TextView) v).getText()))).performClick();
        return loginActivity;
    }

    /** Opens the LoggedIn scene from the host and waits for it to name the player. */
    private void awaitLoggedInScreenShows(String username) throws Exception {
        MidaLor.getManager().getSceneManager().showScene(host, "LoggedIn");
        // The LoggedIn screen fills in the player's name after a request, so the test waits for
        // the "Login: name" text.
        Activity loggedIn = Robolectric.buildActivity(RaveUniversalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        await(() -> byText(loggedIn, "Login: " + username) != null);
    }

    @Test
    public void aKnownEmailLogsInAndAnUnknownOneSignsUpAsTheSdksLogin() throws Exception {
        // The start's guest (as with RaveAutoGuestLogin), then the game's login listener.
        assertNull(complete(MidaLor::loginAsGuest));
        // The guest's refreshes finish before the listener is set, so the listener hears only the
        // logins below.
        SocialSdkTestSupport.settle();
        List<RaveLoginStatusListener.RaveLoginStatus> heard = new ArrayList<>();
        MidaLor.setLoginListener((status, exception) -> heard.add(status));
        Map<String, Object> erin = new HashMap<>();
        erin.put("username", "erin");
        erin.put("email", "erin@example.com");
        // The server assigns the uuid and returns it in the added record.
        String erinId = (String) server.accounts().addUser(erin).get("uuid");

        signIn("erin@example.com");
        await(() -> heard.size() == 1);
        assertEquals(RaveLoginStatusListener.RaveLoginStatus.LOGGED_IN, heard.get(0));
        assertEquals(erinId, MidaLor.getCurrentUser().getRaveId());
        SocialSdkTestSupport.settle();
        awaitLoggedInScreenShows("erin");

        // An e-mail the server does not know sends the login screen on to SignUpActivity instead
        // of logging in.
        LoginActivity loginActivity = signIn("dave@example.com");
        await(() -> shadowOf(loginActivity).peekNextStartedActivity() != null);
        Intent signUp = shadowOf(loginActivity).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());

        SignUpActivity signUpActivity = Robolectric.buildActivity(SignUpActivity.class, signUp).setup().get();
        // The sign-up screen is pre-filled with the e-mail typed on the login screen.
        assertNotNull(byText(signUpActivity, "dave@example.com"));
        ((EditText) byText(signUpActivity, "Display name")).setText("dave1");
        byText(signUpActivity, "Create account").performClick();
        await(() -> heard.size() == 2);
        List<Map<String, Object>> created = server.accounts().find("email", "dave@example.com");
        assertEquals("dave1", created.get(0).get("username"));
        assertEquals(RaveLoginStatusListener.RaveLoginStatus.LOGGED_IN, heard.get(1));
        assertEquals(created.get(0).get("uuid"), MidaLor.getCurrentUser().getRaveId());
        SocialSdkTestSupport.settle();
        awaitLoggedInScreenShows("dave1");
    }

    @Test
    public void theLoggedInScreenClosedBeforeThePlayerArrivesLetsTheAnswerGo() throws Exception {
        Map<String, Object> erin = new HashMap<>();
        erin.put("username", "erin");
        erin.put("email", "erin@example.com");
        server.accounts().addUser(erin);
        signIn("erin@example.com");
        await(MidaLor::isLoggedIn);
        SocialSdkTestSupport.settle();

        // The request service is busy until the screen has closed.
        CountDownLatch closed = new CountDownLatch(1);
        SocialSdkTestSupport.requestHandler().post(() -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        MidaLor.getManager().getSceneManager().showScene(host, "LoggedIn");
        // The screen is paused, stopped and destroyed before the latch is released, so its answer
        // arrives for a closed screen; the test passes if delivering it throws nothing.
        Robolectric.buildActivity(RaveUniversalActivity.class, shadowOf(host).getNextStartedActivity()).setup()
                .pause().stop().destroy();
        closed.countDown();
        SocialSdkTestSupport.settle();
    }

    @Test
    public void theViewManagerFollowsMidaLorsStartAndStop() {
        assertEquals(RaveSceneViewManager.ViewManagerState.STARTED, MidaLor.getManager().getSceneViewManager().getState());
        // onStop must move the scene view manager from STARTED to STOPPED.
        MidaLor.onStop(host);
        assertEquals(RaveSceneViewManager.ViewManagerState.STOPPED, MidaLor.getManager().getSceneViewManager().getState());
    }
}
