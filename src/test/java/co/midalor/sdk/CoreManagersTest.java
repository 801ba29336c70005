/*
 * Drives the SDK's core managers end to end against a local server. Each test starts a fresh
 * server, initializes the SDK and logs in as a guest whose id is kept in `me`. It then works one
 * manager, reached through MidaLor's static fields or through getManager(), and checks the local
 * caches as well as the server's account records. Asynchronous calls are awaited with the support
 * class's complete and await helpers, and settle runs after every sign-in. An email sign-in
 * replaces the current user, so every later call in that test acts as the newly signed-in account.
 */
package co.midalor.sdk;

import static co.midalor.sdk.SocialSdkTestSupport.await;
import static co.midalor.sdk.SocialSdkTestSupport.complete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import co.midalor.bigfishscenepack.BFIDConnectPlugin;
import co.midalor.sdk.core.RaveAppDataKeysManager;
import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.core.RaveContactsManager;
import co.midalor.sdk.core.RaveTwoFactorAuthentication;
import co.midalor.sdk.core.RaveUsersManager;
import co.midalor.sdk.internal.core.RaveCoreAuthentication;
import co.midalor.sdk.internal.dao.Achievement;
import co.midalor.sdk.internal.dao.Leaderboard;
import co.midalor.sdk.internal.dao.Score;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.RaveCommonManager;
import co.midalor.sdk.system.RaveMeManager;
import co.midalor.sdk.system.net.action.v2.auth.AuthApiController;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetNextAchievementResponseEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.CoreEndpoints;
import server.StandInServer;

/** The core managers through MidaLor's manager fields, a guest signed in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CoreManagersTest {

    /**
     * A new server per test, created in start() and stopped in stop(), so accounts, sessions and
     * scores never leak between tests.
     */
    private StandInServer server;
    /**
     * Rave id of the guest that start() logs in; later assertions compare server records and cache
     * entries against it.
     */
    private String me;

    @Before
    public void start() throws Exception {
        server = SocialSdkTestSupport.startServer(false);
        SocialSdkTestSupport.initialize();
        // complete hands back what the login reported to its listener, so asserting null requires
        // the guest login to finish without an error.
        assertNull(complete(MidaLor::loginAsGuest));
        me = MidaLor.getCurrentUser().getRaveId();
        // Runs only after the login has answered, so work the login left queued finishes before
        // the test body starts issuing its own calls.
        SocialSdkTestSupport.settle();
    }

    @After
    public void stop() {
        // The challenge policy is static and only the two-factor test sets it; clearing it here
        // keeps that lambda from answering challenges in later tests.
        RaveTwoFactorAuthentication.setChallengePolicy(null);
        server.stop();
    }

    /**
     * Pairs alternating arguments into a map, e.g. fields("username", "bob", "display_name",
     * "Bob") gives {username=bob, display_name=Bob}. A repeated key keeps its last value, an odd
     * argument count throws ArrayIndexOutOfBoundsException, and a non-String key throws
     * ClassCastException.
     */
    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Calls a system manager and returns what it publishes; an error it publishes fails the test. */
    private static Object answer(IOperationManager manager, Runnable call) throws Exception {
        final List<Object> answers = new ArrayList<Object>();
        // Replaces any callback the manager already had. Errors are wrapped as AssertionError so
        // they share one list with results.
        manager.setOperationCallback(new IOperationManager.IOperationCallback() {
            public void publishResult(int id, Object result) {
                answers.add(result);
            }

            public void error(int id, String error) {
                answers.add(new AssertionError(error));
            }
        });
        call.run();
        // Only the first answer counts; anything the manager publishes afterwards is collected but
        // ignored.
        await(() -> !answers.isEmpty());
        // Rethrowing here, on the test thread, makes JUnit report a published error as a test
        // failure instead of losing it inside the callback.
        if (answers.get(0) instanceof AssertionError) {
            throw (AssertionError) answers.get(0);
        }
        return answers.get(0);
    }

    @Test
    public void meManagerFetchFillsTheCache() throws Exception {
        // The name is changed only on the server, so finding it in the cache later proves getMe
        // fetched it and stored it.
        server.accounts().updateUser(me, fields("display_name", "Zed"));
        RaveMeManager meManager = MidaLor.getManager().getMeManager();
        final boolean[] done = {false};
        // Only success sets the flag, so an error leaves done false and the await below never sees
        // the fetch as finished.
        meManager.setOperationCallback(new IOperationManager.IOperationCallback() {
            public void publishResult(int id, Object result) {
                done[0] = true;
            }

            public void error(int id, String error) {
            }
        });
        meManager.getMe();
        await(() -> done[0]);
        // Reads the manager's cache rather than the published result, which is the behaviour under
        // test.
        assertEquals("Zed", meManager.getCache().loadUserByUuid(me).getDisplayName());
    }

    @Test
    public void pushedChangesReachTheServerAndUpdateCurrentReadsItsChanges() throws Exception {
        RaveUsersManager.RaveUserChanges changes = new RaveUsersManager.RaveUserChanges();
        changes.displayName = "Ann";
        final List<Object> answer = new ArrayList<Object>();
        // The listener is given the changed keys and an error; both are stored so their order in
        // the list stays fixed, keys first.
        MidaLor.usersManager.pushUserChanges(changes, (RaveUsersManager.RaveUserUpdateListener) (keys, e) -> {
            answer.add(keys);
            answer.add(e);
        });
        await(() -> !answer.isEmpty());
        assertNull(answer.get(1));
        // The changed keys are reported by their server field names, so setting displayName shows
        // up as display_name.
        assertTrue(((List<?>) answer.get(0)).contains("display_name"));
        assertEquals("Ann", server.accounts().user(me).get("display_name"));

        // The email is set only on the server, so the local user can hold it only after
        // updateCurrent has fetched it.
        server.accounts().updateUser(me, fields("email", "ann@example.com"));
        assertNull(complete(MidaLor.usersManager::updateCurrent));
        assertEquals("ann@example.com", MidaLor.usersManager.getCurrent().getEmail());
        // The display name pushed earlier must survive the refresh, and getCurrentUser must show
        // the same user that updateCurrent filled in.
        assertEquals("Ann", MidaLor.getCurrentUser().getDisplayName());
    }

    @Test
    public void contactsAndGiftsAreFetchedIntoTheCaches() throws Exception {
        // addUser returns the stored record, and its uuid is the contact's Rave id.
        String bob = (String) server.accounts().addUser(fields("username", "bob", "display_name", "Bob")).get("uuid");
        assertNull(complete(l -> MidaLor.contactsManager.addContactsByUsername(Collections.singletonList("bob"), l)));
        // Adding a contact alone is not enough to fill the cache; getAll reads only what updateAll
        // stored.
        assertNull(complete(MidaLor.contactsManager::updateAll));
        List<RaveContact> contacts = MidaLor.contactsManager.getAll();
        assertEquals(1, contacts.size());
        assertEquals(bob, contacts.get(0).getUser().getRaveId());
        assertEquals("Bob", MidaLor.contactsManager.getContactByRaveId(bob).getDisplayName());

        final List<Object> sent = new ArrayList<Object>();
        // The gift goes to the current user, so it shows up in that user's own gift list. The
        // listener's first argument lists the recipients that succeeded.
        MidaLor.giftsManager.sendGiftWithKeyToUsers("life", Collections.singletonList(me), (ok, failed, reasons, e) -> sent.add(ok));
        await(() -> !sent.isEmpty());
        assertEquals(Collections.singletonList(me), sent.get(0));
        assertNull(complete(MidaLor.giftsManager::updateGifts));
        assertEquals(1, MidaLor.giftsManager.getGifts().size());

        assertNull(complete(l -> MidaLor.giftsManager.acceptGift(MidaLor.giftsManager.getGifts().get(0), l)));
        // Accepting removes the gift from the local list at once, and the refresh after it shows
        // the server no longer returns it either.
        assertTrue(MidaLor.giftsManager.getGifts().isEmpty());
        assertNull(complete(MidaLor.giftsManager::updateGifts));
        assertTrue(MidaLor.giftsManager.getGifts().isEmpty());
    }

    @Test
    public void contactsFromAllPluginsAnswerWhenAPluginFailsToFetchThem() throws Exception {
        // The overrides only claim external-contact support and readiness, which puts this plugin
        // into the fetch from all plugins.
        MidaLor.authenticationManager.registerConnectPlugin(new BFIDConnectPlugin() {
            @Override
            public boolean supportsExternalContacts() {
                return true;
            }

            @Override
            public boolean getLastKnownReadiness() {
                return true;
            }
        });
        final List<List<RaveContact>> answers = new ArrayList<List<RaveContact>>();
        MidaLor.contactsManager.fetchExternalFromAll(RaveContactsManager.RaveContactsFilter.INCLUDE_ALL, (contacts, e) -> answers.add(contacts));
        await(() -> !answers.isEmpty());
        // The listener must be called even though this plugin fails, and it must receive an empty
        // list, not null.
        assertTrue(answers.get(0).isEmpty());
    }

    @Test
    public void attachingAGiftToNoShareRequestsAnswers() throws Exception {
        // An empty list of share requests must still complete, and complete without an error.
        assertNull(complete(l -> MidaLor.giftsManager.attachGiftWithKey("life", Collections.emptyList(), l)));
    }

    @Test
    public void aContactWhoPlaysThisGameStaysAContactAndAFriendAcrossUpdates() throws Exception {
        // The accounts named bob and ann get an email and password so signIn can use them; cat has
        // neither and never signs in.
        String bob = (String) server.accounts().addUser(fields("username", "bob", "email", "bob@example.com", "password", "secret")).get("uuid");
        String cat = (String) server.accounts().addUser(fields("username", "cat")).get("uuid");
        server.accounts().addUser(fields("username", "ann", "email", "ann@example.com", "password", "secret"));
        // Signing in as bob first puts bob on the server as a user of this application. Ann signs
        // in last, so the contacts added below belong to ann.
        signIn("bob@example.com");
        signIn("ann@example.com");
        assertNull(complete(l -> MidaLor.contactsManager.addContactsByUsername(Arrays.asList("cat", "bob"), l)));
        assertNull(complete(MidaLor.contactsManager::updateAll));
        // This call fills the list of contacts that use this application, which the deletion check
        // below reads.
        assertNull(complete(MidaLor.contactsManager::updateAllUsingThisApplication));
        assertEquals(bob, MidaLor.contactsManager.getContactByRaveId(bob).getUser().getRaveId());

        // Deleting cat and updating again must leave exactly bob among contacts using this
        // application, so bob survives both updates.
        assertNull(complete(l -> MidaLor.contactsManager.deleteContact(cat, l)));
        assertNull(complete(MidaLor.contactsManager::updateAll));
        assertEquals(1, MidaLor.contactsManager.getAllUsingThisApplication().size());
    }

    @Test
    public void aSelectedAppDataKeyIsFetchedAndObserved() throws Exception {
        final List<String> observed = new ArrayList<String>();
        // The observer is given the selected key and the unresolved keys; only the selected one is
        // recorded.
        MidaLor.appDataKeysManager.setStateObserver((selected, unresolved) -> observed.add(selected));
        assertNull(complete(l -> MidaLor.appDataKeysManager.selectKey("slot-1", l)));

        final List<String> fetched = new ArrayList<String>();
        MidaLor.appDataKeysManager.fetchSelected((RaveAppDataKeysManager.AppDataKeyListener) (key, e) -> fetched.add(key));
        await(() -> !fetched.isEmpty());
        assertEquals("slot-1", fetched.get(0));
        // The observer must fire exactly once, for the selection; fetchSelected adds no second
        // notification.
        assertEquals(Collections.singletonList("slot-1"), observed);
    }

    @Test
    public void aTwoFactorAnswerAsksThePolicyOnceAndTheReplaySignsIn() throws Exception {
        // two_factor makes the server challenge this account at email sign-in.
        final String carol = (String) server.accounts().addUser(fields("username", "carol", "email", "carol@example.com",
                "password", "secret", "two_factor", true)).get("uuid");
        final int[] challenges = {0};
        // The policy runs once per challenge. It reads the latest message the server sent carol
        // and hands the last six characters to the listener as the answer, which lets the SDK
        // replay the sign-in.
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

        // One challenge proves the replayed sign-in was not challenged again.
        assertEquals(1, challenges[0]);
        // The sign-in listener is called exactly once, with a null error, even though the first
        // attempt was challenged.
        assertEquals(Collections.singletonList((RaveException) null), answers);
        assertEquals(carol, MidaLor.getCurrentUser().getRaveId());
        assertTrue(MidaLor.isAuthenticated());
    }

    @Test
    public void aGuestWhoLogsInWithTheBigFishPluginKeepsOneSessionInBothLayersUntilLogout() throws Exception {
        BFIDConnectPlugin plugin = new BFIDConnectPlugin();
        // The authenticator answers at once with a token, an email and a name, so logging in needs
        // no user interface.
        plugin.setAuthenticator(handler -> handler.onAuthenticated("erin-token", "erin@example.com", "erin"));
        MidaLor.authenticationManager.registerConnectPlugin(plugin);

        // The plugin is chosen by the key passed to loginWith, and the login runs while the guest
        // from start() is current.
        assertNull(complete(l -> MidaLor.loginWith("BigFish", l)));
        SocialSdkTestSupport.settle();

        assertTrue(MidaLor.isLoggedIn());
        assertTrue(MidaLor.isPersonalized());
        // All three places must hold the same session id: the login manager's cache, the
        // authentication layer's meta user and the auth API controller.
        String sid = MidaLor.getManager().getLoginManager().getCachedSID();
        assertEquals(sid, ((RaveCoreAuthentication) MidaLor.authenticationManager).getMetaUser().getSid());
        assertEquals(sid, MidaLor.getManager().getRegisteredController(AuthApiController.class).getSID());
        // The session still belongs to `me`, so the guest account was personalized rather than
        // replaced with a new account.
        assertEquals(me, server.accounts().sessionUser(sid));
        assertEquals("erin-token", server.accounts().user(me).get("third_party_id"));

        // Logging out must clear the session id everywhere it was held, drop the plugin's token
        // and end the session on the server.
        assertNull(complete(MidaLor::logOut));
        assertFalse(MidaLor.isLoggedIn());
        assertNull(((RaveCoreAuthentication) MidaLor.authenticationManager).getMetaUser().getSid());
        assertNull(MidaLor.getManager().getRegisteredController(AuthApiController.class).getSID());
        assertNull(plugin.getCurrentToken());
        assertNull(server.accounts().sessionUser(sid));
    }

    /**
     * Signs in with the password the test accounts are created with, then settles so that user's
     * follow-up work finishes before the next call.
     */
    private static void signIn(String email) throws Exception {
        assertNull(complete(l -> MidaLor.authenticationManager.signInWithEmail(email, "secret", l)));
        SocialSdkTestSupport.settle();
    }

    @SuppressWarnings("unchecked")
    private static List<String> ranking(Object scores) {
        List<String> ranking = new ArrayList<String>();
        for (Score score : (List<Score>) scores) {
            ranking.add(score.getUser().getUuid() + " " + score.getScore() + " #" + score.getPosition());
        }
        return ranking;
    }

    @Test
    public void twoPlayersPostScoresAndReadTheSameRanking() throws Exception {
        String ann = (String) server.accounts().addUser(fields("email", "ann@example.com", "password", "secret")).get("uuid");
        String dan = (String) server.accounts().addUser(fields("email", "dan@example.com", "password", "secret")).get("uuid");
        RaveMeManager meManager = MidaLor.getManager().getMeManager();
        signIn("ann@example.com");
        // Each post runs as whoever is signed in at that moment: this one as ann, the next as dan.
        answer(meManager, () -> meManager.postScoreToLeaderboard("laps", new Date(), 120));
        signIn("dan@example.com");
        answer(meManager, () -> meManager.postScoreToLeaderboard("laps", new Date(), 300));
        // Dan's view of the board is read while dan is still signed in.
        List<String> dansRanking = ranking(answer(meManager, () -> meManager.getLeaderboardScores("laps", 1, 10, false)));

        // Signs ann back in so the second read comes from the other player.
        signIn("ann@example.com");
        // The higher score ranks first: 300 is #1 and 120 is #2.
        assertEquals(Arrays.asList(dan + " 300 #1", ann + " 120 #2"), dansRanking);
        // With only two players, the scores around ann are the whole board, so ann's read must
        // match dan's exactly.
        assertEquals(dansRanking, ranking(answer(meManager, () -> meManager.getLeaderboardScoresForUser("laps", ann, 10, false))));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anUnlockedAchievementIsListedAndTheNextOneAnswered() throws Exception {
        // Both achievements are registered on the server for this app; neither starts unlocked.
        CoreEndpoints.addAchievement(server, SocialSdkTestSupport.APP_ID, "first-win", "First win");
        CoreEndpoints.addAchievement(server, SocialSdkTestSupport.APP_ID, "ten-wins", "Ten wins");
        RaveMeManager meManager = MidaLor.getManager().getMeManager();
        answer(meManager, () -> meManager.putAchievement("first-win"));

        RaveCommonManager common = MidaLor.getManager().getCommonManager();
        List<String> listed = new ArrayList<String>();
        // The common manager lists every achievement of the app, with the flag for the current
        // user's unlocked state.
        for (Achievement achievement : (List<Achievement>) answer(common, common::getAchievements)) {
            listed.add(achievement.getName() + " " + achievement.getUnlocked());
        }
        assertEquals(Arrays.asList("First win true", "Ten wins false"), listed);
        // The next achievement is the one still locked, since first-win was unlocked above.
        assertEquals("ten-wins", ((GetNextAchievementResponseEntity) answer(meManager, meManager::getNextAchievement)).getData().getKey());
    }

    @Test
    public void theCommonManagerAnswersALeaderboardWithThePlayersPlace() throws Exception {
        RaveMeManager meManager = MidaLor.getManager().getMeManager();
        // This is the only score on the board, so it is both the high score and position 1.
        answer(meManager, () -> meManager.postScoreToLeaderboard("coins", new Date(), 42));

        RaveCommonManager common = MidaLor.getManager().getCommonManager();
        Leaderboard coins = (Leaderboard) answer(common, () -> common.getLeaderboard(SocialSdkTestSupport.APP_ID, "coins"));
        assertEquals(Integer.valueOf(42), coins.getHighScore());
        assertEquals(Integer.valueOf(1), coins.getGlobalPosition());
    }

    @Test
    public void aPersonalizedPlayerWhoSignsInWithAnotherBigFishAccountGetsASecondAccount() throws Exception {
        BFIDConnectPlugin plugin = new BFIDConnectPlugin();
        plugin.setAuthenticator(handler -> handler.onAuthenticated("erin-token", "erin@example.com", "erin"));
        MidaLor.authenticationManager.registerConnectPlugin(plugin);
        assertNull(complete(l -> MidaLor.loginWith("BigFish", l)));
        SocialSdkTestSupport.settle();
        // The first login personalized the guest `me` with the first token.
        assertTrue(MidaLor.isPersonalized());

        // The sign-in screen signed in to another BigFish account.
        plugin.cacheToken("frank-token");
        assertNull(complete(l -> MidaLor.loginWith("BigFish", l)));
        String second = MidaLor.getCurrentUser().getRaveId();
        // A new account is created, not a swap of the token on `me`.
        assertNotEquals(me, second);
        assertEquals("frank-token", server.accounts().user(second).get("third_party_id"));
        // The cached session belongs to the new account, so the SDK switched to it.
        assertEquals(second, server.accounts().sessionUser(MidaLor.getManager().getLoginManager().getCachedSID()));
    }
}
