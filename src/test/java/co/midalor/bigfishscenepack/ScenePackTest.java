package co.midalor.bigfishscenepack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.midalor.bigfishscenepack.susi.SusiAPI;
import co.midalor.bigfishscenepack.ui.activity.BigFishActivity;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.bigfishscenepack.ui.scene.impl.BigFishMergeDecisionScene;
import co.midalor.bigfishscenepack.ui.scene.impl.ConnectThirdPartyScene;
import co.midalor.bigfishscenepack.ui.scene.impl.ForgotPasswordScene;
import co.midalor.bigfishscenepack.ui.scene.impl.PasswordEntryScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveAccountInfoScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveAuthHomeScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveLoginScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveNewsletterOptInScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveSignOutScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveSignUpEmailScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveWelcomeScene;
import co.midalor.bigfishscenepack.ui.scene.impl.RaveYearPickerScene;
import co.midalor.bigfishscenepack.ui.scene.impl.SettingsScene;
import co.midalor.bigfishscenepack.ui.scene.impl.dialog.BigFishErrorDialog;
import co.midalor.bigfishscenepack.ui.scene.impl.dialog.BigFishMessageDialog;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSceneContext;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.SocialSdkTestSupport;
import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.core.RaveContactsManager;
import co.midalor.sdk.core.RaveMergeUser;
import co.midalor.sdk.core.RaveSharingManager;
import co.midalor.sdk.internal.core.RaveContactImpl;
import co.midalor.sdk.internal.core.RaveCoreAuthentication;
import co.midalor.sdk.ui.SceneContextView;
import co.midalor.xmlscene.util.XMLSceneUtils;

import com.facebook.HttpMethod;
import com.facebook.LocalAccount;
import com.facebook.Request;
import com.facebook.Session;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgActivity;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgManagerInternal;
import com.telvator.bfglib.bfgpurchase.bfgPurchase;
import com.telvator.bfglib.bfgreporting.bfgRave;
import com.telvator.bfgunityandroid.BFGWrapperActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;
import server.SusiEndpoints;

/**
 * The scene pack's screens from their openers in the started game, against the stand-in server the
 * config names (the social backend and the account service).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ScenePackTest.HandlerResultReceiver.class)
public class ScenePackTest {

    /**
     * A result goes to the receiver's handler, as the framework does it (Robolectric's own shadow
     * calls the receiver on the sender's thread): the system layer's answers reach the screens on
     * the main thread.
     */
    @Implements(ResultReceiver.class)
    public static class HandlerResultReceiver {
        @RealObject
        private ResultReceiver real;

        @Implementation
        protected void send(int resultCode, Bundle resultData) {
            Handler handler = ReflectionHelpers.getField(real, "mHandler");
            Runnable deliver = () -> ReflectionHelpers.callInstanceMethod(real, "onReceiveResult",
                    ReflectionHelpers.ClassParameter.from(int.class, resultCode),
                    ReflectionHelpers.ClassParameter.from(Bundle.class, resultData));
            if (handler != null) {
                handler.post(deliver);
            } else {
                deliver.run();
            }
        }
    }

    private static final int SERVER_PORT = 8765;
    private StandInServer server;
    private ActivityController<BFGWrapperActivity> game;
    private int messagesBefore;

    /** A new process for the SDKs (the test process keeps their singletons), and the server. */
    @Before
    public void startGame() throws Exception {
        try {
            NSNotificationCenter.defaultCenter().removeObserver(bfgManager.sharedInstance());
        } catch (IllegalStateException noManager) {
            // none yet
        }
        if (bfgPurchase.sharedInstance() != null) {
            NSNotificationCenter.defaultCenter().removeObserver(bfgPurchase.sharedInstance());
        }
        bfgManager.setInstance(null);
        // Outside the regions with an age check or a newsletter choice on the sign-up form.
        Locale.setDefault(Locale.UK);
        ((List<?>) field(bfgActivity.class, null, "sPolicyListeners")).clear();
        SocialSdkTestSupport.resetSdk();
        Session.setActiveSession(null);
        for (String flag : new String[] {"mIsInitialized", "mRaveHasBeenInitialized", "mRaveIsStarted"}) {
            setField(bfgRave.class, bfgRave.sharedInstance(), flag, false);
        }
        setField(bfgRave.class, bfgRave.sharedInstance(), "mBackgroundInitGateway", null);
        messagesBefore = UnityPlayer.sentMessages().size();
        server = new StandInServer().startHttps(SERVER_PORT);
        StandInServer.trustKeyStore();
        game = Robolectric.buildActivity(BFGWrapperActivity.class).create().start().resume().visible();
        await(() -> ((bfgManagerInternal) bfgManager.sharedInstance()).startupIsComplete());
    }

    @After
    public void stop() {
        Locale.setDefault(Locale.US);
        while (top() != null) {
            ((ModalWindowScene) top()).finish(true);
        }
        game.pause().stop().destroy();
        // What the game's start left for the next test: its manager observing and the Rave settings.
        NSNotificationCenter.defaultCenter().removeObserver(bfgManager.sharedInstance());
        if (bfgPurchase.sharedInstance() != null) {
            NSNotificationCenter.defaultCenter().removeObserver(bfgPurchase.sharedInstance());
        }
        RaveSettings.reset();
        server.stop();
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void setField(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        SocialSdkTestSupport.await(condition);
    }

    /** The scene on top of the scene view stack. */
    private static RaveSceneContext top() {
        SceneContextView view = MidaLor.getManager().getSceneViewManager().getTopView();
        return view == null ? null : view.getSceneContext();
    }

    private static void awaitTop(Class<?> sceneClass) throws Exception {
        await(() -> sceneClass.isInstance(top()));
    }

    private static void type(String xmlId, String text) {
        ((EditText) top().findViewByXMLId(xmlId)).setText(text);
    }

    private static void tap(String xmlId) {
        assertTrue(top().findViewByXMLId(xmlId).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the message dialog on top. */
    private static String messages() {
        ListView list = (ListView) top().findViewByXMLId("tableview");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            text.append(((TextView) XMLSceneUtils.findXMLViewById(list.getChildAt(i), "label")).getText());
        }
        return text.toString();
    }

    /** How many times the game heard the message during this test. */
    private int sent(String messageName) {
        List<String[]> messages = UnityPlayer.sentMessages();
        int count = 0;
        for (String[] message : messages.subList(messagesBefore, messages.size())) {
            count += message[2].contains("\"" + messageName + "\"") ? 1 : 0;
        }
        return count;
    }

    private int signInsSucceeded() {
        return sent("BFG_RAVE_SIGN_IN_SUCCEEDED");
    }

    /** Signs in with a BigFish account (one the account service has just opened); the player's id. */
    private String signInWithBigFish(String email) throws Exception {
        SusiEndpoints.Account account = SusiEndpoints.addAccount(server, email, "secret1");
        SocialSdkTestSupport.settle();
        ((BFIDConnectPlugin) MidaLor.authenticationManager.getConnectPlugin(BFIDConnectPlugin.KEY_NAME)).cacheToken(account.token);
        assertNull(SocialSdkTestSupport.complete(l -> MidaLor.loginWith(BFIDConnectPlugin.KEY_NAME, l)));
        SocialSdkTestSupport.settle();
        return MidaLor.getCurrentUser().getRaveId();
    }

    /** Answers OK, with the data, the screen a connect plugin started (through the SDK's proxy activity). */
    private static void answerPluginScreen(Intent data) {
        Intent proxyIntent = shadowOf(MidaLor.getManager().getCurrentActivity()).getNextStartedActivity();
        Activity proxy = Robolectric.buildActivity(RaveSceneContext.ProxyActivity.class, proxyIntent).setup().get();
        shadowOf(proxy).receiveResult(shadowOf(proxy).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    private String addPlayer(String name, String field, String value) {
        Map<String, Object> player = new HashMap<String, Object>();
        player.put("display_name", name);
        player.put(field, value);
        return (String) server.accounts().addUser(player).get("uuid");
    }

    private void signInHome() throws Exception {
        bfgRave.sharedInstance().presentSignIn(game.get());
        awaitTop(RaveAuthHomeScene.class);
    }

    @Test
    public void aNewAccountSignsUpThenSignsInAgain() throws Exception {
        signInHome();
        type("auth-email-field", "nina@example.com");
        tap("continue-button");
        awaitTop(RaveSignUpEmailScene.class);
        type("signup-password-field", "secret1");
        tap("signup-button");
        awaitTop(RaveWelcomeScene.class);
        tap("done");
        await(() -> signInsSucceeded() == 1);
        SocialSdkTestSupport.settle();
        String token = SusiEndpoints.accounts(server).get("nina@example.com").token;
        assertEquals(token, server.accounts().user(MidaLor.getCurrentUser().getRaveId()).get("third_party_id"));

        assertNull(SocialSdkTestSupport.complete(MidaLor::logOut));
        SocialSdkTestSupport.settle();
        signInHome();
        assertEquals("nina@example.com", ((EditText) top().findViewByXMLId("auth-email-field")).getText().toString());
        tap("continue-button");
        awaitTop(PasswordEntryScene.class);
        type("signup-password-field", "secret1");
        tap("signup-button");
        await(() -> signInsSucceeded() == 2);
        assertEquals(token, server.accounts().user(MidaLor.getCurrentUser().getRaveId()).get("third_party_id"));
    }

    @Test
    public void aWrongPasswordShowsTheErrorDialog() throws Exception {
        SusiEndpoints.addAccount(server, "omar@example.com", "secret1");
        signInHome();
        type("auth-email-field", "omar@example.com");
        tap("continue-button");
        awaitTop(PasswordEntryScene.class);
        type("signup-password-field", "secret2");
        tap("signup-button");
        awaitTop(BigFishErrorDialog.class);
        assertEquals("Wrong password", messages());
        assertFalse(MidaLor.isAuthenticated());
    }

    @Test
    public void aSignInTheAccountServiceCannotAnswerEndsTheLogin() throws Exception {
        SusiEndpoints.addAccount(server, "ivan@example.com", "secret1");
        signInHome();
        type("auth-email-field", "ivan@example.com");
        tap("continue-button");
        awaitTop(PasswordEntryScene.class);
        // The account service is down.
        RaveSettings.set(SusiAPI.SERVER_URL_SETTING, "https://127.0.0.1:1/");
        type("signup-password-field", "secret1");
        tap("signup-button");
        awaitTop(BigFishErrorDialog.class);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgotPasswordRefusesAnEmptyEmailAndSendsTheResetForAKnownOne() throws Exception {
        SusiEndpoints.Account account = SusiEndpoints.addAccount(server, "paul@example.com", "secret1");
        signInHome();
        tap("signin-button");
        awaitTop(RaveLoginScene.class);
        tap("forgot-password-label");
        awaitTop(ForgotPasswordScene.class);
        tap("next-button");
        awaitTop(BigFishErrorDialog.class);
        assertEquals("Please enter your e-mail address.", messages());
        tap("ok-button");

        type("forgot-email-field", "paul@example.com");
        tap("next-button");
        awaitTop(BigFishMessageDialog.class);
        assertEquals("An e-mail to reset your password was sent", messages());
        assertEquals(1, account.resetMails);
    }

    @Test
    @Config(qualifiers = "land")
    public void settingsConnectsThenDisconnectsTheBigFishAccount() throws Exception {
        SusiEndpoints.Account account = SusiEndpoints.addAccount(server, "rita@example.com", "secret1");
        SocialSdkTestSupport.settle();
        MidaLor.getManager().getSceneManager().showScene(game.get(), SettingsScene.SCENE_NAME);
        Intent opened = shadowOf(game.get()).getNextStartedActivity();
        BigFishActivity settings = Robolectric.buildActivity(BigFishActivity.class, opened).setup().get();
        Button bigFish = settings.findViewById(R.id.bigfishStatusButton);
        bigFish.performClick();
        awaitTop(ConnectThirdPartyScene.class);
        type("connect-email-field", "rita@example.com");
        type("connect-password-field", "secret1");
        tap("connect-button");
        await(() -> "Disconnect".contentEquals(bigFish.getText()));
        String me = MidaLor.getCurrentUser().getRaveId();
        assertEquals(account.token, server.accounts().user(me).get("third_party_id"));

        SocialSdkTestSupport.settle();
        bigFish.performClick();
        await(() -> "Connect".contentEquals(bigFish.getText()));
        assertNull(server.accounts().user(me).get("third_party_id"));
    }

    @Test
    @Config(qualifiers = "land")
    public void settingsAfterALogOutWhileTheServerIsDownTakesATapOnChangeName() throws Exception {
        SocialSdkTestSupport.settle();
        server.stop();
        assertNotNull(SocialSdkTestSupport.complete(MidaLor::logOut));
        assertNull(MidaLor.getCurrentUser());
        MidaLor.getManager().getSceneManager().showScene(game.get(), SettingsScene.SCENE_NAME);
        BigFishActivity settings = Robolectric.buildActivity(BigFishActivity.class, shadowOf(game.get()).getNextStartedActivity()).setup().get();
        assertTrue(settings.findViewById(R.id.changeNameButton).performClick());
    }

    @Test
    public void aReturningPlayerWhoOptsInToTheNewsletterIsSubscribed() throws Exception {
        // Canada: the newsletter needs the player's consent.
        Locale.setDefault(Locale.CANADA);
        SusiEndpoints.Account account = SusiEndpoints.addAccount(server, "sara@example.com", "secret1");
        signInHome();
        type("auth-email-field", "sara@example.com");
        tap("continue-button");
        awaitTop(PasswordEntryScene.class);
        type("signup-password-field", "secret1");
        tap("signup-button");
        awaitTop(RaveNewsletterOptInScene.class);
        tap("newsletter-opt-in-button");
        await(() -> account.newsletter && signInsSucceeded() == 1);
    }

    @Test
    public void theMergeDecisionScreenPassesThePlayersChoiceOn() throws Exception {
        Map<String, Object> other = new HashMap<String, Object>();
        other.put("display_name", "Tom");
        other.put("third_party_id", "tom-token");
        server.accounts().addUser(other);
        SocialSdkTestSupport.settle();
        // The BigFish account signed in to is another player's, as the conflict of a connect finds.
        BFIDConnectPlugin plugin = (BFIDConnectPlugin) MidaLor.authenticationManager.getConnectPlugin(BFIDConnectPlugin.KEY_NAME);
        plugin.cacheToken("tom-token");
        RaveMergeUser[] otherUser = {null};
        ((RaveCoreAuthentication) MidaLor.authenticationManager).fetchConflictUserInfo(plugin, (user, exception) -> otherUser[0] = user);
        await(() -> otherUser[0] != null);

        Boolean[] decision = {null};
        MidaLor.authenticationManager.getMergePolicy().makeUserMergeDecision(otherUser[0], merge -> decision[0] = merge);
        awaitTop(BigFishMergeDecisionScene.class);
        assertEquals("Tom", ((TextView) top().findViewByXMLId("other-user-displayname")).getText().toString());
        tap("merge-button");
        assertEquals(Boolean.TRUE, decision[0]);
        assertNull(top());
    }

    @Test
    public void eachFindFriendsRowBringsThatSourcesFriendsWhoPlayIntoTheContacts() throws Exception {
        String fay = addPlayer("Fay", "fb_uid", "100000000000042");
        LocalAccount.addFriend(game.get(), "100000000000042", "Fay");
        String pam = addPlayer("Pam", "email", "pam@example.com");
        RoboCursor phoneBook = new RoboCursor();
        phoneBook.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Email.ADDRESS));
        phoneBook.setResults(new Object[][] {{"pam@example.com"}, {"ned@example.com"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Email.CONTENT_URI, phoneBook);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf(AccountManager.get(game.get())).addAccount(new Account("me@example.com", "com.google"));
        SocialSdkTestSupport.settle();

        MidaLor.getManager().getSceneManager().showScene(game.get(), "FindFriends");
        BigFishActivity findFriends = Robolectric.buildActivity(BigFishActivity.class, shadowOf(game.get()).getNextStartedActivity()).setup().get();
        View content = findFriends.findViewById(android.R.id.content);
        String[][] rows = {{"facebook-connect-widget", "Facebook"}, {"google-connect-widget", "Google"}, {"phone-book-connect-widget", "Phonebook"}};
        for (String[] row : rows) {
            View widget = XMLSceneUtils.findXMLViewById(content, row[0]);
            assertTrue(widget.performClick());
            if (!row[1].equals("Phonebook")) {
                answerPluginScreen(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com"));
            }
            await(() -> "Connected".contentEquals(((TextView) XMLSceneUtils.findXMLViewById(widget, "connect-state-label")).getText()));
            SocialSdkTestSupport.settle();
        }

        assertNull(SocialSdkTestSupport.complete(MidaLor.contactsManager::updateAll));
        List<String> contacts = new ArrayList<String>();
        for (RaveContact contact : MidaLor.contactsManager.getAll()) {
            contacts.add(contact.getUser().getRaveId());
        }
        assertEquals(Arrays.asList(fay, pam), contacts);
        assertNull(SocialSdkTestSupport.complete(MidaLor.contactsManager::updateFacebook));
        assertEquals("Fay", MidaLor.contactsManager.getFacebook().get(0).getDisplayName());
    }

    /** Google+ connected earlier, then its account removed from the device: fetching its friends ends with an error. */
    @Test
    public void googleFriendsAfterTheDevicesAccountIsRemovedEndWithAnError() throws Exception {
        Account account = new Account("me@example.com", "com.google");
        shadowOf(AccountManager.get(game.get())).addAccount(account);
        SocialSdkTestSupport.settle();
        assertNull(SocialSdkTestSupport.complete(listener -> {
            MidaLor.authenticationManager.connectTo("Google+", listener);
            answerPluginScreen(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name));
        }));
        SocialSdkTestSupport.settle();

        AccountManager.get(game.get()).removeAccountExplicitly(account);
        List<RaveException> errors = new ArrayList<RaveException>();
        MidaLor.contactsManager.fetchExternalFrom("Google+", RaveContactsManager.RaveContactsFilter.INCLUDE_ALL, (contacts, e) -> errors.add(e));
        SocialSdkTestSupport.await(() -> !errors.isEmpty());
        assertNotNull(errors.get(0));
    }

    @Test
    public void sharingViaFacebookSendsAnAppRequestAndReportsIt() throws Exception {
        SocialSdkTestSupport.settle();
        List<RaveContact> fay = Arrays.asList((RaveContact) new RaveContactImpl("Facebook", "100000000000042", "Fay", null));
        List<RaveSharingManager.RaveShareRequest> shared = new ArrayList<RaveSharingManager.RaveShareRequest>();
        MidaLor.sharingManager.shareVia("Facebook", fay, "Play with me", "", (requests, exception) -> shared.addAll(requests));
        answerPluginScreen(new Intent());
        await(() -> !shared.isEmpty());
        assertEquals(Arrays.asList("100000000000042"), shared.get(0).getUserIds());

        Object[] message = {null};
        new Request(Session.getActiveSession(), shared.get(0).getRequestIds().get(0), null, HttpMethod.GET,
                response -> message[0] = response.getGraphObject().getProperty("message")).executeAsync();
        await(() -> message[0] != null);
        assertEquals("Play with me", message[0]);
    }

    @Test
    public void aPlayerConnectingAFacebookAccountAnotherHoldsMergesIntoItOnTheDecisionScreen() throws Exception {
        String tom = addPlayer("Tom", "fb_uid", LocalAccount.userId(game.get()));
        Map<String, Object> ada = new HashMap<String, Object>();
        ada.put("email", "ada@example.com");
        ada.put("password", "secret1");
        String adaId = (String) server.accounts().addUser(ada).get("uuid");
        SocialSdkTestSupport.settle();
        assertNull(SocialSdkTestSupport.complete(l -> MidaLor.authenticationManager.signInWithEmail("ada@example.com", "secret1", l)));
        SocialSdkTestSupport.settle();
        assertTrue(MidaLor.isAuthenticated());

        RaveException[] connected = {new RaveException("pending")};
        MidaLor.connectTo("Facebook", exception -> connected[0] = exception);
        answerPluginScreen(new Intent());
        awaitTop(BigFishMergeDecisionScene.class);
        assertEquals("Tom", ((TextView) top().findViewByXMLId("other-user-displayname")).getText().toString());
        tap("merge-button");
        await(() -> connected[0] == null);
        assertEquals(tom, MidaLor.getCurrentUser().getRaveId());
        List<String> identities = new ArrayList<String>();
        MidaLor.usersManager.fetchIdentities((ids, exception) -> identities.addAll(ids));
        await(() -> !identities.isEmpty());
        assertTrue(identities.contains(adaId));
    }

    @Test
    public void theProfileChangesTheDisplayName() throws Exception {
        String me = signInWithBigFish("vera@example.com");
        bfgRave.sharedInstance().presentProfile(game.get());
        awaitTop(RaveAccountInfoScene.class);
        type("display-name-field", "Vera");
        tap("change-name-button");
        awaitTop(BigFishMessageDialog.class);
        assertEquals("Vera", server.accounts().user(me).get("display_name"));
        tap("ok-button");
        tap("done-button");
        await(() -> sent("BFG_RAVE_CHANGE_DISPLAY_NAME_SUCCEEDED") == 1);
    }

    @Test
    public void aGuestWhoAsksForTheProfileSignsInThenSeesIt() throws Exception {
        SusiEndpoints.addAccount(server, "yara@example.com", "secret1");
        bfgRave.sharedInstance().presentProfile(game.get());
        awaitTop(RaveAuthHomeScene.class);
        type("auth-email-field", "yara@example.com");
        tap("continue-button");
        awaitTop(PasswordEntryScene.class);
        type("signup-password-field", "secret1");
        tap("signup-button");
        awaitTop(RaveAccountInfoScene.class);
    }

    @Test
    public void signingOutLogsThePlayerOut() throws Exception {
        signInWithBigFish("walt@example.com");
        String sid = MidaLor.getManager().getLoginManager().getCachedSID();
        bfgRave.sharedInstance().logoutCurrentUserWithScene(game.get());
        awaitTop(RaveSignOutScene.class);
        tap("sign-out-button");
        await(() -> top() == null && sent("BFG_RAVE_USER_DID_LOGOUT") == 1);
        assertNull(server.accounts().sessionUser(sid));
        assertFalse(bfgRave.sharedInstance().isCurrentPersonalized());
    }

    @Test
    public void theScreensRegisteredByNameOpenInTheirActivity() throws Exception {
        String[][] screens = {{"ForgotPassword", "forgot-email-field"}, {"SignUp", "signup-password2-field"},
                {"Settings", "close-button"}, {"UploadPhoto", "user-picture-view"}, {"UserPicture", "user-picture-view"},
                {"FindFriends", "phone-book-connect-widget"}, {"Welcome", "user-id-label"}, {"Error", "ok-button"},
                {"Message", "ok-button"}, {"ForceLogin", "login-password"}, {"LoginThirdParty", "login-password"}};
        for (String[] screen : screens) {
            MidaLor.getManager().getSceneManager().showScene(game.get(), screen[0]);
            Intent opened = shadowOf(game.get()).getNextStartedActivity();
            ActivityController<BigFishActivity> host = Robolectric.buildActivity(BigFishActivity.class, opened).setup();
            View content = host.get().findViewById(android.R.id.content);
            assertNotNull(screen[0], XMLSceneUtils.findXMLViewById(content, screen[1]));
            host.pause().stop().destroy();
        }
    }

    @Test
    public void aPlayerInTheUsPicksTheBirthYearOnTheYearPicker() throws Exception {
        Locale.setDefault(Locale.US);
        signInHome();
        type("auth-email-field", "xena@example.com");
        tap("continue-button");
        awaitTop(RaveSignUpEmailScene.class);
        assertEquals(View.VISIBLE, top().findViewByXMLId("coppa-appearance").getVisibility());
        tap("signup-birthday-label");
        awaitTop(RaveYearPickerScene.class);
        for (int i = 0; i < 20; i++) {
            tap("previous-year-button");
        }
        tap("select-year-button");
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 20);
        assertEquals(year, ((TextView) top().findViewByXMLId("year-of-birth-label")).getText().toString());
    }
}
