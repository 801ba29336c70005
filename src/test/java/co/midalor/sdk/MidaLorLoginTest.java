package co.midalor.sdk;

import static co.midalor.sdk.SocialSdkTestSupport.complete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.midalor.sdk.core.RaveUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        SocialSdkTestSupport.initialize();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void guestLoginOpensASessionForACurrentUserAndLogoutEndsIt() throws Exception {
        assertTrue(MidaLor.isInitialized());
        assertFalse(MidaLor.isLoggedIn());

        assertNull(complete(MidaLor::loginAsGuest));

        assertTrue(MidaLor.isLoggedInAsGuest());
        RaveUser user = MidaLor.getCurrentUser();
        assertNotNull(user);
        String sid = MidaLor.getManager().getLoginManager().getCachedSID();
        assertEquals(user.getRaveId(), server.accounts().sessionUser(sid));

        assertNull(complete(MidaLor::logOut));

        assertFalse(MidaLor.isLoggedIn());
        assertNull(MidaLor.getCurrentUser());
        assertNull(server.accounts().sessionUser(sid));
    }
}
