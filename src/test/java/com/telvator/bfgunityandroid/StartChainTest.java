/*
 * Launches BFGWrapperActivity under Robolectric with each test acting as a new process, and checks
 * what the start chain and later calls produce. The evidence is the notifications Recorder hears,
 * the messages to the game in UnityPlayer.sentMessages, bfgSettings, MidaLor state and the
 * StandInServer's account records. newProcess resets SDK singletons through reflection, starts the
 * https server and subscribes the recorder; stop reverses both. startGame waits through runUntil
 * for startupIsComplete. Tests needing a second launch destroy the activity, call resetSdks and
 * start again, so settings persist across launches while the SDK objects do not.
 */
package com.telvator.bfgunityandroid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.SocialSdkTestSupport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.UDIDManager;
import com.telvator.bfglib.bfgActivity;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgManagerInternal;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgWebBrowser;
import com.telvator.bfglib.bfgpurchase.bfgPurchase;
import com.telvator.bfglib.bfgreporting.bfgCrashlytics;
import com.telvator.bfglib.bfgreporting.bfgRave;
import com.unity3d.player.UnityPlayer;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartChainTest {
    /**
     * The recorder subscribes only to these names. count of any other name stays 0.
     */
    private static final String[] HEARD = {"BFG_NOTIFICATION_COLD_START", "BFG_NOTIFICATION_WARM_START",
            "bfg_session_start", "bfg_app_resume", "BFG_NOTIFICATION_WEBBROWSER_CLOSED",
            bfgRave.BFG_RAVE_ACCOUNT_DELETION_REQUEST_SUCCEEDED, UDIDManager.BFG_NOTIFICATION_ADVERTISING_ID_AVAILABLE};

    /** Records the names of the notifications it hears. */
    public static class Recorder {
        /**
         * A copy-on-write list, so count can iterate while hear appends from another thread
         * without a ConcurrentModificationException.
         */
        final List<String> heard = new CopyOnWriteArrayList<String>();

        public void hear(NSNotification notification) {
            heard.add(notification.getName());
        }

        /**
         * A linear count over everything heard. For example, with heard = [cold start, session
         * start, session start], count("bfg_session_start") is 2.
         */
        int count(String name) {
            int count = 0;
            for (String heardName : heard) {
                count += heardName.equals(name) ? 1 : 0;
            }
            return count;
        }
    }

    private static final int SERVER_PORT = 8765;
    private final Recorder recorder = new Recorder();
    private StandInServer server;
    private ActivityController<BFGWrapperActivity> game;

    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a main-looper idle and a 10 ms sleep, so at least 5 seconds. It
        // exits early once the condition holds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle before asserting: a condition that only turns true after the last round
        // still passes. One that never does fails the test with an AssertionError.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        // The declaring class is passed explicitly because getDeclaredField only sees fields
        // declared on that exact class, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * A new process for the SDKs (the test process keeps their singletons): no manager, no
     * manager, purchase backend, policy listener or Rave settings left from another test, Rave not started; and the stand-in server
     * the config names, trusted.
     */
    @Before
    public void newProcess() throws Exception {
        resetSdks();
        server = new StandInServer().startHttps(SERVER_PORT);
        StandInServer.trustKeyStore();
        for (String name : HEARD) {
            NSNotificationCenter.defaultCenter().addObserver(recorder, "hear", name, null);
        }
    }

    private static void resetSdks() throws Exception {
        try {
            // sharedInstance throws IllegalStateException when no manager is installed yet, as in
            // a process's first test, and that case is skipped.
            NSNotificationCenter.defaultCenter().removeObserver(bfgManager.sharedInstance());
        } catch (IllegalStateException noManager) {
            // none yet
        }
        if (bfgPurchase.sharedInstance() != null) {
            NSNotificationCenter.defaultCenter().removeObserver(bfgPurchase.sharedInstance());
        }
        // No manager from an earlier launch remains for the next start to find.
        bfgManager.setInstance(null);
        // A static list read with get(null), so it outlives activities. Clearing it keeps
        // listeners from earlier launches from hearing this test's policy answers.
        Field policyListeners = bfgActivity.class.getDeclaredField("sPolicyListeners");
        policyListeners.setAccessible(true);
        ((List<?>) policyListeners.get(null)).clear();
        SocialSdkTestSupport.resetSdk();
        RaveSettings.reset();
        // The three flags and the gateway are reset so that bfgRave looks never initialized, and
        // Rave's start runs again in full.
        for (String flag : new String[] {"mIsInitialized", "mRaveHasBeenInitialized", "mRaveIsStarted"}) {
            set(bfgRave.sharedInstance(), bfgRave.class, flag, false);
        }
        set(bfgRave.sharedInstance(), bfgRave.class, "mBackgroundInitGateway", null);
    }

    @After
    public void stop() {
        NSNotificationCenter.defaultCenter().removeObserver(recorder);
        server.stop();
    }

    private void startGame() throws InterruptedException {
        startGame(null);
    }

    private void startGame(Intent intent) throws InterruptedException {
        // A null intent is passed for a plain launch. The test only proceeds once
        // startupIsComplete holds, or runUntil fails it.
        game = Robolectric.buildActivity(BFGWrapperActivity.class, intent).create().start().resume();
        runUntil(() -> ((bfgManagerInternal) bfgManager.sharedInstance()).startupIsComplete());
    }

    @Test
    public void theStartInitializesTheSdksAndPostsTheColdStart() throws Exception {
        startGame();
        assertTrue(bfgManager.isInitialized());
        assertTrue(MidaLor.isInitialized());
        assertEquals(1, recorder.count("BFG_NOTIFICATION_COLD_START"));
        assertEquals(1, recorder.count("bfg_session_start"));
    }

    @Test
    public void theStartKeepsOneDeviceIdAndReportsAnAdvertisingOptOut() throws Exception {
        // Limit-ad-tracking is set before the start, so the advertising id read at startup reports
        // the opt-out.
        Settings.Secure.putInt(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), "limit_ad_tracking", 1);
        startGame();
        runUntil(() -> UDIDManager.googleAid() != null);
        // Read twice and compared with the "BFGUDID" setting: the id is stable across calls and
        // persisted.
        String deviceId = UDIDManager.bfgUDID();
        assertEquals(deviceId, UDIDManager.bfgUDID());
        assertEquals(deviceId, bfgSettings.getString("BFGUDID", null));
        assertTrue(UDIDManager.googleOptedOutOfAds());
    }

    /** The first message to the game since the given count that has the given name, or null. */
    private static String sent(int since, String name) {
        // Only messages after since are searched. The match is a prefix on {"name":"NAME", so the
        // argument must be serialized with no space between the key, the colon and the name.
        List<String[]> messages = UnityPlayer.sentMessages();
        for (String[] message : messages.subList(since, messages.size())) {
            if (message[2].startsWith("{\"name\":\"" + name + "\"")) {
                return message[2];
            }
        }
        return null;
    }

    @Test
    public void aSecondLaunchOnTheDeviceResumesThePlayer() throws Exception {
        startGame();
        // Waits for the background start and a current user, so there is a Rave id to compare
        // after the relaunch.
        runUntil(() -> bfgRave.sharedInstance().isBackgroundInitFinished() && MidaLor.getCurrentUser() != null);
        String player = MidaLor.getCurrentUser().getRaveId();
        game.pause().stop().destroy();
        // SDK objects are reset but settings and storage persist, so the second launch should
        // resume the same player.
        resetSdks();
        startGame();
        runUntil(() -> bfgRave.sharedInstance().isBackgroundInitFinished());
        assertEquals(player, MidaLor.getCurrentUser().getRaveId());
    }

    @Test
    public void twoFreshDevicesGetTheirOwnUserIdsAndTheCrashReportKeyCarriesTheDeviceId() throws Exception {
        long[] userIds = new long[2];
        // The first device runs on the state newProcess left. The second destroys the first
        // launch, clears the login cache, resets the SDKs and empties the recorder, so that count
        // == 1 waits for the second device's advertising-id notification rather than the first's.
        for (int device = 0; device < 2; device++) {
            // The second device: a new process, no login cache and no ids in the settings.
            if (device == 1) {
                MidaLor.getManager().getLoginManager().clearCache();
                game.pause().stop().destroy();
                resetSdks();
                recorder.heard.clear();
            }
            // Both ids are cleared before every launch, so each device has to create its own.
            bfgSettings.set("UID", null);
            bfgSettings.set("BFGUDID", null);
            startGame();
            runUntil(() -> recorder.count(UDIDManager.BFG_NOTIFICATION_ADVERTISING_ID_AVAILABLE) == 1);
            userIds[device] = bfgSettings.getLong("UID", 0);
            // The crash reporter's custom keys are read reflectively from its private mCustomKeys
            // field.
            Map<String, Object> crashKeys = ReflectionHelpers.getField(bfgCrashlytics.getInstance(), "mCustomKeys");
            assertEquals(UDIDManager.bfgUDID(), crashKeys.get("BFGUDID"));
        }
        // Two launches from empty ids must not produce the same user id.
        assertNotEquals(userIds[0], userIds[1]);
    }

    @Test
    public void aGameOpenedByALinkHearsTheLinkAndItsParameters() throws Exception {
        // Messages from earlier launches in the process are skipped by searching only from this
        // count on.
        int before = UnityPlayer.sentMessages().size();
        startGame(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open/level?id=7")));
        JsonObject arg = JsonParser.parseString(sent(before, "BFG_DEEPLINK_RECEIVED")).getAsJsonObject().getAsJsonObject("arg");
        assertEquals("game://open/level?id=7", arg.get("deepLink").getAsString());
        assertEquals("7", arg.getAsJsonObject("parameters").get("id").getAsString());
    }

    @Test
    public void selectingAnAppDataKeyReachesTheGamesDelegate() throws Exception {
        startGame();
        int before = UnityPlayer.sentMessages().size();
        bfgRave.selectRaveAppDataKey("slot-1");
        // The test passes as soon as the delegate's success message appears. No other assertion is
        // needed.
        runUntil(() -> sent(before, "BFG_RAVE_SELECT_ADK_SUCCEEDED") != null);
    }

    @Test
    public void pausingThenResumingPostsTheWarmStartAndANewSession() throws Exception {
        startGame();
        // The first session's id is remembered, so a resume can be shown to have started a new
        // one.
        String firstSession = bfgSettings.getString("session_id", null);
        game.pause().stop();
        game.restart().resume();
        // The start gave one session start and the restart-resume must give the second, along with
        // exactly one warm start.
        runUntil(() -> recorder.count("bfg_session_start") == 2);
        assertEquals(1, recorder.count("BFG_NOTIFICATION_WARM_START"));
        assertTrue(!firstSession.equals(bfgSettings.getString("session_id", null)));
    }

    @Test
    public void theAppResumesOnlyOnceTheDeviceIsUnlocked() throws Exception {
        startGame();
        game.pause().stop();
        // Puts the keyguard into restricted input mode, meaning the device is locked, before the
        // activity comes back.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.KeyguardManager.class)).setinRestrictedInputMode(true);
        game.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 1 while the device is locked.
        assertEquals(1, recorder.count("bfg_app_resume"));

        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.KeyguardManager.class)).setinRestrictedInputMode(false);
        // ACTION_USER_PRESENT is the broadcast Android sends when the user unlocks. Only after it
        // do the second resume and the second session arrive.
        game.get().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        runUntil(() -> recorder.count("bfg_session_start") == 2);
        assertEquals(2, recorder.count("bfg_app_resume"));
    }

    @Test
    public void showWebBrowserOpensThePageAndClosingItIsPosted() throws Exception {
        startGame();
        bfgManager.sharedInstance().showWebBrowser("https://game.example/news.html");
        // Robolectric records started activities instead of launching them, so the browser is
        // built by hand from the recorded intent.
        Intent opened = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(bfgWebBrowser.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://game.example/news.html", opened.getStringExtra(bfgWebBrowser.START_URL));

        ActivityController<bfgWebBrowser> browser = Robolectric.buildActivity(bfgWebBrowser.class, opened).create().start().resume();
        // finish followed by the full teardown is the path on which the closing notification is
        // expected exactly once.
        browser.get().finish();
        browser.pause().stop().destroy();
        runUntil(() -> recorder.count("BFG_NOTIFICATION_WEBBROWSER_CLOSED") == 1);
    }

    @Test
    public void theGamesPolicyListenerHearsThePlayersAnswer() throws Exception {
        // Clears the stored answer for third-party targeted advertising, so the start asks again.
        // The latest alert dialog is taken to be that question.
        bfgSettings.set("policy_control_" + bfgManager.PolicyControlConstants.THIRD_PARTY_TARGETED_ADVERTISING, null);
        startGame();
        AlertDialog policies = ShadowAlertDialog.getLatestAlertDialog();
        policies.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(bfgManager.didAcceptPolicyControl(bfgManager.PolicyControlConstants.THIRD_PARTY_TARGETED_ADVERTISING));
        // Accepting must be the last thing sent to the game, with arg true.
        String[] last = UnityPlayer.sentMessages().get(UnityPlayer.sentMessages().size() - 1);
        assertEquals("{\"name\":\"BFG_POLICY_ON_POLICIES_COMPLETED\", \"arg\":true}", last[2]);
    }

    /**
     * Depth-first pre-order search: root itself is tested first, then each child subtree in index
     * order. Returns null when nothing matches.
     */
    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View button(View root, String text) {
        // contentEquals is used because getText returns a CharSequence, not necessarily a String.
        return find(root, v -> v instanceof Button && text.contentEquals(((Button) v).getText()));
    }

    @Test
    public void theSignInScreenOpensAndItsOutcomeReachesTheGamesDelegate() throws Exception {
        startGame();
        bfgRave.sharedInstance().presentSignIn(game.get());
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-in screen is read from the scene view manager's top view, not from the
        // activity's own views.
        View signIn = MidaLor.getManager().getSceneViewManager().getTopView();
        EditText email = (EditText) find(signIn, v -> v instanceof EditText);
        assertEquals("E-mail", email.getHint().toString());

        // Closing the screen with its "X" button must reach the game as a cancellation with an
        // empty string argument.
        button(signIn, "X").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] last = UnityPlayer.sentMessages().get(UnityPlayer.sentMessages().size() - 1);
        assertEquals("{\"name\":\"BFG_RAVE_SIGN_IN_CANCELLED\", \"arg\":\"\"}", last[2]);
    }

    @Test
    public void anAccountDeletionRequestIsFiledAsASupportTicket() throws Exception {
        startGame();
        // Succeeds once the request's success notification has been heard exactly once.
        bfgRave.sharedInstance().requestAccountDeletion();
        runUntil(() -> recorder.count(bfgRave.BFG_RAVE_ACCOUNT_DELETION_REQUEST_SUCCEEDED) == 1);
    }

    /**
     * The player's part on the authorization page of Twitter's sign-in dialog: signs in as the screen
     * name and allows the game, and the page redirects to the callback the dialog waits for; with no
     * name, the player closes the dialog.
     */
    private static void answerTwitter(String screenName) throws Exception {
        // A one-element array, so the lambda can assign to it. Each round keeps the last showing
        // dialog whose views contain a WebView.
        Dialog[] dialog = {null};
        runUntil(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                dialog[0] = shown.isShowing() && find(shown.getWindow().getDecorView(), v -> v instanceof WebView) != null ? shown : dialog[0];
            }
            return dialog[0] != null;
        });
        WebView page = (WebView) find(dialog[0].getWindow().getDecorView(), v -> v instanceof WebView);
        // With no name, cancelling the dialog is the player's whole answer.
        if (screenName == null) {
            dialog[0].cancel();
            return;
        }
        // Robolectric's WebView does not fetch pages, so the form is posted directly to the URL
        // the WebView last loaded.
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        form.setDoOutput(true);
        form.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        form.getOutputStream().write(("screen_name=" + screenName).getBytes("UTF-8"));
        // The server replies with JSON carrying a "redirect" URL. That URL is handed to the
        // dialog's WebViewClient as the page's next navigation.
        Object redirect = new ObjectMapper().readValue(form.getInputStream(), Map.class).get("redirect");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, (String) redirect);
    }

    private static String connectTwitter(String screenName) throws Exception {
        String[] outcome = {null};
        // outcome becomes "connected" on success or the exception's message on failure. runUntil
        // waits until one of them is set.
        MidaLor.connectTo("Twitter", exception -> outcome[0] = exception == null ? "connected" : exception.getMessage());
        answerTwitter(screenName);
        runUntil(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void aPlayerConnectsTwitterSignsInWithItOnAFreshDeviceAndDisconnects() throws Exception {
        startGame();
        // Connecting Twitter needs a logged-in current user first.
        runUntil(MidaLor::isLoggedIn);
        assertEquals("connected", connectTwitter("lena"));
        // Asked again, the provider holds the access token: a new authorization replaces it.
        assertEquals("Connecting Twitter failed: CANCELED, NONE", connectTwitter(null));
        assertEquals("connected", connectTwitter("lena"));
        String me = MidaLor.getCurrentUser().getRaveId();
        // The id Twitter's verify_credentials gave the provider.
        String twitterId = PreferenceManager.getDefaultSharedPreferences(game.get()).getString("co.midalor.login.TwitterLoginProvider.twuid", null);
        assertNotNull(twitterId);
        // The provider's stored Twitter id must equal the tw_uid that the server's account for
        // this player holds.
        assertEquals(twitterId, server.accounts().user(me).get("tw_uid"));

        // A fresh device: another device id, no app data; the player's Twitter account and server stay.
        game.pause().stop().destroy();
        resetSdks();
        Context app = RuntimeEnvironment.getApplication();
        // A different ANDROID_ID, so the device no longer matches the first one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0f1e2d3c4b5a6978");
        // Every shared-preferences file is emptied and every database deleted, leaving no app data
        // from the first device.
        for (String prefs : new File(app.getDataDir(), "shared_prefs").list()) {
            app.getSharedPreferences(prefs.replace(".xml", ""), Context.MODE_PRIVATE).edit().clear().commit();
        }
        for (String database : app.databaseList()) {
            app.deleteDatabase(database);
        }
        try (Stream<Path> shared = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
            // Reverse order puts deeper paths before their parents, for example /sd/a/b before
            // /sd/a, so each directory is already empty when it is deleted. The storage root
            // itself is deleted too.
            shared.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
        startGame();
        runUntil(MidaLor::isLoggedIn);
        // The fresh device first logs in as a different player than me.
        assertNotEquals(me, MidaLor.getCurrentUser().getRaveId());
        MidaLor.getManager().loginWith("Twitter");
        answerTwitter("lena");
        // Signing in with the same Twitter account must bring back the original player's Rave id.
        runUntil(() -> me.equals(MidaLor.getManager().getLoginManager().getCachedRaveID()));

        SocialSdkTestSupport.settle();
        // complete is expected to return null for the disconnect. Afterwards the server's account
        // must no longer hold a tw_uid.
        assertNull(SocialSdkTestSupport.complete(MidaLor.getManager().getLoginProvider("Twitter")::disconnectFromExistingRaveAccount));
        assertNull(server.accounts().user(me).get("tw_uid"));
    }
}
