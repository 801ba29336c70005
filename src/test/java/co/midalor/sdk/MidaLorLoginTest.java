/*
 * Covers MidaLor's start and guest session lifecycle against a local server. Each test initializes
 * a fresh SDK. One checks that a guest login opens a server session tied to the current user and
 * that logout ends it; the other restarts the SDK offline and checks that a later guest login
 * reports the server's silence as an error.
 */
package co.midalor.sdk;

import static co.midalor.sdk.SocialSdkTestSupport.complete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import co.midalor.sdk.core.RaveUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import server.StandInServer;

/** MidaLor's start, guest login and logout, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MidaLorLoginTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = SocialSdkTestSupport.startServer(false);
        // Initializes without logging in, so each test starts logged out.
        SocialSdkTestSupport.initialize();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void guestLoginOpensASessionForACurrentUserAndLogoutEndsIt() throws Exception {
        assertTrue(MidaLor.isInitialized());
        // Initializing alone does not log anyone in.
        assertFalse(MidaLor.isLoggedIn());

        assertNull(complete(MidaLor::loginAsGuest));

        assertTrue(MidaLor.isLoggedInAsGuest());
        RaveUser user = MidaLor.getCurrentUser();
        assertNotNull(user);
        // The cached session id must map to the same user on the server.
        String sid = MidaLor.getManager().getLoginManager().getCachedSID();
        assertEquals(user.getRaveId(), server.accounts().sessionUser(sid));

        assertNull(complete(MidaLor::logOut));

        assertFalse(MidaLor.isLoggedIn());
        assertNull(MidaLor.getCurrentUser());
        // The server drops the session as well as the local user.
        assertNull(server.accounts().sessionUser(sid));
    }

    @Test
    public void aGuestLoginAfterAnOfflineStartHearsThatTheServerDidNotAnswer() throws Exception {
        // The next start of the app comes offline, with nobody signed in.
        SocialSdkTestSupport.resetSdk();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network infos are saved so they can be restored after the offline start.
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // With both network types cleared, the SDK starts as if the device had no connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        MidaLor.initialize(app, null);
        // Runs the start work that initialize posted to the main looper while the device still
        // looks offline.
        shadowOf(Looper.getMainLooper()).idle();

        // The network returns, the server is down.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Stopping the server only after the network is back makes the login attempt a request
        // that gets no answer, not an offline skip.
        server.stop();

        // The login must finish with an error rather than succeed or never call back.
        assertNotNull(complete(MidaLor::loginAsGuest));
    }
}
