package co.midalor.sdk;

import static co.midalor.sdk.SocialSdkTestSupport.await;
import static co.midalor.sdk.SocialSdkTestSupport.complete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.midalor.bigfishscenepack.BFIDConnectPlugin;
import co.midalor.sdk.core.RaveAppDataKeysManager;
import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.core.RaveTwoFactorAuthentication;
import co.midalor.sdk.core.RaveUsersManager;
import co.midalor.sdk.internal.core.RaveCoreAuthentication;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.RaveMeManager;
import co.midalor.sdk.system.net.action.v2.auth.AuthApiController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StandInServer;

/** The core managers through MidaLor's manager fields, a guest signed in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CoreManagersTest {

    private StandInServer server;
    private String me;

    @Before
    public void start() throws Exception {
        server = SocialSdkTestSupport.startServer(false);
        SocialSdkTestSupport.initialize();
        assertNull(complete(MidaLor::loginAsGuest));
        me = MidaLor.getCurrentUser().getRaveId();
        SocialSdkTestSupport.settle();
    }

    @After
    public void stop() {
        RaveTwoFactorAuthentication.setChallengePolicy(null);
        server.stop();
    }

    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void meManagerFetchFillsTheCache() throws Exception {
        server.accounts().updateUser(me, fields("display_name", "Zed"));
        RaveMeManager meManager = MidaLor.getManager().getMeManager();
        final boolean[] done = {false};
        meManager.setOperationCallback(new IOperationManager.IOperationCallback() {
            public void publishResult(int id, Object result) {
                done[0] = true;
            }

            public void error(int id, String error) {
            }
        });
        meManager.getMe();
        await(() -> done[0]);
        assertEquals("Zed", meManager.getCache().loadUserByUuid(me).getDisplayName());
    }

    @Test
    public void pushedChangesReachTheServerAndUpdateCurrentReadsItsChanges() throws Exception {
        RaveUsersManager.RaveUserChanges changes = new RaveUsersManager.RaveUserChanges();
        changes.displayName = "Ann";
        final List<Object> answer = new ArrayList<Object>();
        MidaLor.usersManager.pushUserChanges(changes, (RaveUsersManager.RaveUserUpdateListener) (keys, e) -> {
            answer.add(keys);
            answer.add(e);
        });
        await(() -> !answer.isEmpty());
        assertNull(answer.get(1));
        assertTrue(((List<?>) answer.get(0)).contains("display_name"));
        assertEquals("Ann", server.accounts().user(me).get("display_name"));

        server.accounts().updateUser(me, fields("email", "ann@example.com"));
        assertNull(complete(MidaLor.usersManager::updateCurrent));
        assertEquals("ann@example.com", MidaLor.usersManager.getCurrent().getEmail());
        assertEquals("Ann", MidaLor.getCurrentUser().getDisplayName());
    }

    @Test
    public void contactsAndGiftsAreFetchedIntoTheCaches() throws Exception {
        String bob = (String) server.accounts().addUser(fields("username", "bob", "display_name", "Bob")).get("uuid");
        assertNull(complete(l -> MidaLor.contactsManager.addContactsByUsername(Collections.singletonList("bob"), l)));
        assertNull(complete(MidaLor.contactsManager::updateAll));
        List<RaveContact> contacts = MidaLor.contactsManager.getAll();
        assertEquals(1, contacts.size());
        assertEquals(bob, contacts.get(0).getUser().getRaveId());
        assertEquals("Bob", MidaLor.contactsManager.getContactByRaveId(bob).getDisplayName());

        final List<Object> sent = new ArrayList<Object>();
        MidaLor.giftsManager.sendGiftWithKeyToUsers("life", Collections.singletonList(me), (ok, failed, reasons, e) -> sent.add(ok));
        await(() -> !sent.isEmpty());
        assertEquals(Collections.singletonList(me), sent.get(0));
        assertNull(complete(MidaLor.giftsManager::updateGifts));
        assertEquals(1, MidaLor.giftsManager.getGifts().size());

        assertNull(complete(l -> MidaLor.giftsManager.acceptGift(MidaLor.giftsManager.getGifts().get(0), l)));
        assertTrue(MidaLor.giftsManager.getGifts().isEmpty());
        assertNull(complete(MidaLor.giftsManager::updateGifts));
        assertTrue(MidaLor.giftsManager.getGifts().isEmpty());
    }

    @Test
    public void aSelectedAppDataKeyIsFetchedAndObserved() throws Exception {
        final List<String> observed = new ArrayList<String>();
        MidaLor.appDataKeysManager.setStateObserver((selected, unresolved) -> observed.add(selected));
        assertNull(complete(l -> MidaLor.appDataKeysManager.selectKey("slot-1", l)));

        final List<String> fetched = new ArrayList<String>();
        MidaLor.appDataKeysManager.fetchSelected((RaveAppDataKeysManager.AppDataKeyListener) (key, e) -> fetched.add(key));
        await(() -> !fetched.isEmpty());
        assertEquals("slot-1", fetched.get(0));
        assertEquals(Collections.singletonList("slot-1"), observed);
    }

    @Test
    public void aTwoFactorAnswerAsksThePolicyOnceAndTheReplaySignsIn() throws Exception {
        final String carol = (String) server.accounts().addUser(fields("username", "carol", "email", "carol@example.com",
                "password", "secret", "two_factor", true)).get("uuid");
        final int[] challenges = {0};
        RaveTwoFactorAuthentication.setChallengePolicy(listener -> {
            challenges[0]++;
            List<String> mail = server.accounts().messages(carol);
            String last = mail.get(mail.size() - 1);
            listener.onComplete(last.substring(last.length() - 6));
        });
        final List<RaveException> answers = new ArrayList<RaveException>();
        MidaLor.authenticationManager.signInWithEmail("carol@example.com", "secret", answers::add);
        await(() -> !answers.isEmpty());
        SocialSdkTestSupport.settle();

        assertEquals(1, challenges[0]);
        assertEquals(Collections.singletonList((RaveException) null), answers);
        assertEquals(carol, MidaLor.getCurrentUser().getRaveId());
        assertTrue(MidaLor.isAuthenticated());
    }

    @Test
    public void aGuestWhoLogsInWithTheBigFishPluginKeepsOneSessionInBothLayersUntilLogout() throws Exception {
        BFIDConnectPlugin plugin = new BFIDConnectPlugin();
        plugin.setAuthenticator(handler -> handler.onAuthenticated("erin-token", "erin@example.com", "erin"));
        MidaLor.authenticationManager.registerConnectPlugin(plugin);

        assertNull(complete(l -> MidaLor.loginWith("BigFish", l)));
        SocialSdkTestSupport.settle();

        assertTrue(MidaLor.isLoggedIn());
        assertTrue(MidaLor.isPersonalized());
        String sid = MidaLor.getManager().getLoginManager().getCachedSID();
        assertEquals(sid, ((RaveCoreAuthentication) MidaLor.authenticationManager).getMetaUser().getSid());
        assertEquals(sid, MidaLor.getManager().getRegisteredController(AuthApiController.class).getSID());
        assertEquals(me, server.accounts().sessionUser(sid));
        assertEquals("erin-token", server.accounts().user(me).get("third_party_id"));

        assertNull(complete(MidaLor::logOut));
        assertFalse(MidaLor.isLoggedIn());
        assertNull(((RaveCoreAuthentication) MidaLor.authenticationManager).getMetaUser().getSid());
        assertNull(MidaLor.getManager().getRegisteredController(AuthApiController.class).getSID());
        assertNull(plugin.getCurrentToken());
        assertNull(server.accounts().sessionUser(sid));
    }
}
