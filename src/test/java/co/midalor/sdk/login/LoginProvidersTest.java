package co.midalor.sdk.login;

import static co.midalor.sdk.SocialSdkTestSupport.await;
import static co.midalor.sdk.SocialSdkTestSupport.complete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import co.midalor.bigfishscenepack.BigFishLoginProvider;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveFragmentActivity;
import co.midalor.sdk.RaveSceneContext;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.SocialSdkTestSupport;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import server.StandInServer;

/**
 * The login providers as the settings and sign-in scenes drive them, in a started SDK whose
 * requests go to the stand-in server; results reach the providers' listeners.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginProvidersTest {

    private StandInServer server;
    private RaveFragmentActivity activity;
    private final List<String> results = new ArrayList<String>();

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
    public void start() throws Exception {
        server = SocialSdkTestSupport.startServer(false);
        Session.setActiveSession(null);
        RaveSettings.set(RaveSettings.Facebook.ApplicationId, "1234567890");
        RaveSettings.set(RaveSettings.GooglePlus.ClientID, "stand-in.apps.googleusercontent.com");
        SocialSdkTestSupport.initialize();
        activity = Robolectric.buildActivity(RaveFragmentActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        SocialSdkTestSupport.settle();
        server.stop();
    }

    private LoginProvider provider(String type) {
        LoginProvider provider = MidaLor.getManager().getLoginProvider(type);
        provider.addListener(recorder);
        return provider;
    }

    /**
     * The provider BigFishScenePack adds after starting MidaLor, once the requests sent so far
     * (a login's refresh, the provider's readiness check) are answered, as before a player's tap.
     */
    private BigFishLoginProvider bigFish() throws Exception {
        SocialSdkTestSupport.settle();
        MidaLor.getManager().addLoginProvider(new BigFishLoginProvider(RuntimeEnvironment.getApplication()));
        SocialSdkTestSupport.settle();
        return (BigFishLoginProvider) provider(BigFishLoginProvider.TYPE);
    }

    private Map<String, Object> currentUser() {
        return server.accounts().user(MidaLor.getManager().getLoginManager().getCachedRaveID());
    }

    private String result() throws Exception {
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    /** Facebook's login screen answers through the host activity. */
    private void answerFacebookLoginScreen() throws Exception {
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent loginScreen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(loginScreen, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void facebookConnectThenDisconnect() throws Exception {
        assertNull(complete(MidaLor::loginAsGuest));
        LoginProvider facebook = provider("Facebook");

        facebook.connectToExistingRaveAccount(false);
        answerFacebookLoginScreen();
        assertEquals("LOGGED_IN CONNECTED_TO_EXISTING_RAVE_ACCOUNT", result());
        assertNotNull(currentUser().get("fb_uid"));
        SocialSdkTestSupport.settle();

        assertNull(complete(facebook::disconnectFromExistingRaveAccount));
        assertNull(currentUser().get("fb_uid"));
    }

    /**
     * The settings scene's Facebook connect after a log-out of a player the new screens connected:
     * the first tap reaches Facebook and the server, which answers that the account is the
     * previous player's, and the scene's "Yes" moves it to the new guest.
     */
    @Test
    public void facebookConnectAfterALogOutReachesTheServerOnTheFirstTry() throws Exception {
        assertNull(complete(MidaLor::loginAsGuest));
        RaveException[] connected = {new RaveException("pending")};
        MidaLor.connectTo("Facebook", exception -> connected[0] = exception);
        Intent proxyIntent = shadowOf(MidaLor.getManager().getCurrentActivity()).getNextStartedActivity();
        Activity proxy = Robolectric.buildActivity(RaveSceneContext.ProxyActivity.class, proxyIntent).setup().get();
        shadowOf(proxy).receiveResult(shadowOf(proxy).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        await(() -> connected[0] == null);
        SocialSdkTestSupport.settle();
        assertNull(complete(MidaLor::logOut));
        assertNull(complete(MidaLor::loginAsGuest)); // the guest the game's auto guest login makes

        LoginProvider facebook = provider("Facebook");
        facebook.connectToExistingRaveAccount(false);
        answerFacebookLoginScreen();
        assertEquals("ERROR UNABLE_TO_CONNECT_USER_ALREADY_ASSOCIATED", result());
        results.clear();
        facebook.connectToExistingRaveAccount(true);
        assertEquals("LOGGED_IN CONNECTED_TO_EXISTING_RAVE_ACCOUNT", result());
        assertNotNull(currentUser().get("fb_uid"));
    }

    /** A Facebook token kept from an earlier login, while Facebook's own session is gone. */
    @Test
    public void facebookReadinessWithATokenButNoSessionAnswers() throws Exception {
        MidaLor.getManager().getMediator().setFacebookToken("fb-token");
        List<LoginProvider.RaveReadyStatus> statuses = new ArrayList<LoginProvider.RaveReadyStatus>();
        provider("Facebook").checkReadiness(statuses::add);
        await(() -> !statuses.isEmpty());
        assertEquals(LoginProvider.RaveReadyStatus.NOT_READY_INVALID_TOKEN, statuses.get(0));
    }

    @Test
    public void facebookProfileRequestWithoutASessionAnswersWithNoProfile() throws Exception {
        List<LoginProviderProfile> profiles = new ArrayList<LoginProviderProfile>();
        LoginProvider facebook = provider("Facebook");
        facebook.addListener(new LoginProviderCallbackListener() {
            @Override
            public void onLoginResult(LoginProvider provider, LoginProvider.LoginResult loginResult, LoginProvider.PostLoginResult postLoginResult) {
            }

            @Override
            public void onProfileRetrieved(LoginProviderProfile profile) {
                profiles.add(profile);
            }
        });
        facebook.requestProfile();
        await(() -> !profiles.isEmpty());
        assertNull(profiles.get(0));
    }

    /** A brag before Facebook has any session: no permission to ask for, so nothing is sent. */
    @Test
    public void facebookBragWithoutASessionAsksForNoPermission() throws Exception {
        MidaLor.getManager().getMeManager().postFbBrag("New high score");
        assertFalse(provider("Facebook").hasPublishPermission());
        assertFalse(provider("Facebook").requestPublishPermission());
    }

    @Test
    public void googlePlusLoginCreatesSessionWhenNoneExistsThenDisconnects() throws Exception {
        shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));

        provider("Google+").login();
        assertEquals("LOGGED_IN CREATED_NEW_RAVE_SESSION", result());
        assertTrue(MidaLor.isLoggedIn());
        assertNotNull(currentUser().get("gplus_uid"));
        SocialSdkTestSupport.settle();

        assertNull(complete(l -> MidaLor.authenticationManager.disconnectFrom("Google+", l)));
        assertNull(currentUser().get("gplus_uid"));
    }

    @Test
    public void bigFishLoginWithCachedTokenConnects() throws Exception {
        assertNull(complete(MidaLor::loginAsGuest));
        BigFishLoginProvider bigFish = bigFish();
        bigFish.cacheToken("susi-token-1");

        bigFish.login(LoginProvider.PostLoginAction.CONNECT_FALLBACK_CREATE);
        assertEquals("LOGGED_IN CONNECTED_TO_EXISTING_RAVE_ACCOUNT", result());
        assertEquals("susi-token-1", currentUser().get("third_party_id"));
    }

    @Test
    public void bigFishLoginWithoutTokenSignsInThenRegisters() throws Exception {
        BigFishLoginProvider bigFish = bigFish();
        bigFish.setAuthenticator(handler -> handler.onAuthenticated("susi-token-2", "player@example.com", "player"));

        bigFish.login(LoginProvider.PostLoginAction.CONNECT_FALLBACK_CREATE);
        assertEquals("LOGGED_IN CONNECTED_TO_EXISTING_RAVE_ACCOUNT", result());
        assertTrue(MidaLor.isLoggedIn());
        assertEquals("susi-token-2", currentUser().get("third_party_id"));
    }

    @Test
    public void bigFishReadinessWithNobodySignedInIsAnswered() throws Exception {
        LoginProvider.RaveReadyStatus[] status = {null};
        bigFish().checkReadiness(readyStatus -> status[0] = readyStatus);
        assertEquals(LoginProvider.RaveReadyStatus.NOT_READY_MISSING_TOKEN, status[0]);
    }

    @Test
    public void loginWithoutNetworkReportsItAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        provider("Facebook").login();
        assertEquals("NO_NETWORK NONE", result());
        assertNull(Session.getActiveSession());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }
}
