package co.midalor.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveFragmentActivity;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.internal.net.servers.rave.RaveServer;
import co.midalor.sdk.system.RaveSystemManager;
import co.midalor.sdk.system.net.GGServiceManager;
import co.midalor.sdk.system.net.ServerType;
import co.midalor.sdk.system.net.action.v2.IAction;

import com.facebook.Session;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

/**
 * The login providers as the settings and sign-in scenes drive them, in a started SDK whose
 * requests go to the stand-in server; results reach the providers' listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginProvidersTest {

    private StandInServer backend;
    private RaveFragmentActivity activity;
    private final List<String> results = new ArrayList<String>();
    private final List<Object> completions = new ArrayList<Object>();

    private final LoginProviderCallbackListener recorder = new LoginProviderCallbackListener() {
        @Override
        public void onLoginResult(LoginProvider provider, LoginProvider.LoginResult loginResult, LoginProvider.PostLoginResult postLoginResult) {
            results.add(loginResult + " " + postLoginResult);
        }

        @Override
        public void onProfileRetrieved(LoginProviderProfile profile) {
        }
    };

    @Before
    public void startSdk() throws Exception {
        backend = new StandInServer().start(0);
        for (String singleton : new String[] {"mInstance", "initialized"}) {
            Field field = RaveSystemManager.class.getDeclaredField(singleton);
            field.setAccessible(true);
            field.set(null, singleton.equals("initialized") ? (Object) false : null);
        }
        Field service = GGServiceManager.class.getDeclaredField("instance");
        service.setAccessible(true);
        service.set(null, null);
        RaveSettings.reset();
        Session.setActiveSession(null);

        Context context = RuntimeEnvironment.getApplication();
        String config = "{\"" + RaveSettings.General.ServerURL + "\": \"https://127.0.0.1/\", \""
                + RaveSettings.General.ApplicationID + "\": \"9a7f3c2e5b8d4e1fa0c6b2d7e4f81a3c\", \""
                + RaveSettings.General.AutoGuestLogin + "\": false, \""
                + RaveSettings.RaveFBAutoUpdateContactsOnConnect + "\": false, \""
                + RaveSettings.Facebook.ApplicationId + "\": \"1234567890\", \""
                + RaveSettings.GooglePlus.ClientID + "\": \"stand-in.apps.googleusercontent.com\"}";
        // No guest login at start: a test starts with no session.
        MidaLor.initialize(context, new ByteArrayInputStream(config.getBytes("UTF-8")), null);
        // The SDK's server, sending to the stand-in's loopback port over http.
        GGServiceManager.getInstance().registerServerByType(ServerType.RAVE, new RaveServer(context) {
            @Override
            protected String getUrl(String project, IAction<?> action) throws java.net.URISyntaxException {
                return super.getUrl(project, action).replace("https://127.0.0.1", backend.getUrl());
            }
        });
        activity = Robolectric.buildActivity(RaveFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        backend.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Map<String, Object> currentUser() {
        return backend.accounts().user(MidaLor.getManager().getLoginManager().getCachedRaveID());
    }

    @Test
    public void facebookConnectThenDisconnect() throws Exception {
        MidaLor.loginAsGuest(e -> completions.add(e == null ? "guest" : e));
        waitFor(() -> !completions.isEmpty());
        assertEquals("guest", completions.remove(0));
        LoginProvider facebook = MidaLor.getManager().getLoginProvider("Facebook");
        facebook.addListener(recorder);

        facebook.connectToExistingRaveAccount(false);
        // Facebook's login screen answers through the host activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent loginScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(loginScreen, Activity.RESULT_OK, new Intent());
        waitFor(() -> !results.isEmpty());
        assertEquals("LOGGED_IN CONNECTED_TO_EXISTING_RAVE_ACCOUNT", results.get(0));
        assertNotNull(currentUser().get("fb_uid"));

        facebook.disconnectFromExistingRaveAccount(e -> completions.add(e == null ? "disconnected" : e));
        waitFor(() -> !completions.isEmpty());
        assertEquals("disconnected", completions.get(0));
        assertNull(currentUser().get("fb_uid"));
    }

    @Test
    public void googlePlusLoginCreatesSessionWhenNoneExists() throws Exception {
        shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
        LoginProvider gplus = MidaLor.getManager().getLoginProvider("Google+");
        gplus.addListener(recorder);

        gplus.login();
        waitFor(() -> !results.isEmpty());
        assertEquals("LOGGED_IN CREATED_NEW_RAVE_SESSION", results.get(0));
        assertNotNull(currentUser().get("gplus_uid"));
        assertEquals(true, MidaLor.isLoggedIn());
        // The new account's friends are posted last.
        waitFor(() -> ShadowLog.getLogsForTag("GplusLoginProvider").stream().anyMatch(l -> l.msg.contains("G+ Friends")));
    }

    @Test
    public void loginWithoutNetworkReportsItAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginProvider facebook = MidaLor.getManager().getLoginProvider("Facebook");
        facebook.addListener(recorder);

        facebook.login();
        waitFor(() -> !results.isEmpty());
        assertEquals("NO_NETWORK NONE", results.get(0));
        assertNull(Session.getActiveSession());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }
}
