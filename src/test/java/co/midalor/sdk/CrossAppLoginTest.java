/*
 * Checks that a guest login stores cross-app login data that a later, separate SDK start picks up.
 * It resets the SDK and wipes only the login manager's own preferences in between, so the second
 * start can be logged in only through the data shared across apps.
 */
package co.midalor.sdk;

import static co.midalor.sdk.SocialSdkTestSupport.complete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import server.StandInServer;

/** A login saves the cross-app login data; another app of the device starts logged in as that user. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CrossAppLoginTest {

    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anotherAppStartsWithTheSavedUser() throws Exception {
        server = SocialSdkTestSupport.startServer(true);
        SocialSdkTestSupport.initialize();
        assertNull(complete(MidaLor::loginAsGuest));
        SocialSdkTestSupport.settle();
        // Kept to compare against the user the second start comes up with.
        String raveId = MidaLor.getCurrentUser().getRaveId();

        // Another app: its own process and login state, the same shared storage and server.
        SocialSdkTestSupport.resetSdk();
        Context context = RuntimeEnvironment.getApplication();
        // Clearing this app's own login preferences leaves only the shared cross-app data as a
        // source for the login.
        context.getSharedPreferences("RaveLoginManager", Context.MODE_PRIVATE).edit().clear().commit();
        SocialSdkTestSupport.initialize();
        SocialSdkTestSupport.settle();

        // No login call is made after the restart, so being logged in here comes from initialize
        // alone.
        assertTrue(MidaLor.isLoggedIn());
        assertEquals(raveId, MidaLor.getCurrentUser().getRaveId());
    }
}
