/*
 * Implements Twitter sign-in for the SDK. doLogin runs Twitter authorization through
 * TwitterWrapper, then stores the access token in the mediator and in a private preference file,
 * caches the Twitter user id, and finally runs the post-login action set for that login.
 * createNewRaveSession first tries to create a session; if that fails it signs up once with the
 * Twitter name, and after that it falls back or reports failure. connectToExistingRaveAccount
 * links Twitter to the current user through RaveMeManager, and startReadinessCheck compares the
 * server's Twitter uid with the cached one. The methods share the mediator's Twitter key and
 * secret (which isLoggedIn reads), the lazily built wrapper, and the isRegistering and isLoggingIn
 * flags.
 */
package co.midalor.sdk.login.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import co.midalor.sdk.R;
import co.midalor.sdk.RaveAssetsContext;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.sdk.login.LoginProviderProfile;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.RaveMeManager;
import co.midalor.sdk.system.RaveSessionManager;
import co.midalor.sdk.system.net.action.v2.enums.EnterType;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForMeTwitterEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForPostTwitterResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.TwitterEntity;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.util.logger.RaveLog;

import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Handles twitter login workflow and management
 */
public class TwitterLoginProvider extends LoginProvider {

    /**
     * Besides logging, TAG is also the name of the private preference file opened in doLogin.
     */
    private static final String TAG = "TwitterLoginProvider";

    /**
     * Type name of this login provider
     */
    public final static String TYPE = "Twitter";

    /**
     * Display name of this login provider
     */
    public final static String DISPLAY_NAME = "Twitter";

    /**
     * A key used by the APIv2 for CUsing with this login provider
     */
    public final static String TOKEN_KEY_ACCESS_KEY = "TwitterKey";

    /**
     * A secret key used by the APIv2 for CUsing with this login provider
     */
    public final static String TOKEN_KEY_SECRET = "TwitterSecret";

    /**
     * Keys for the access token and secret in the private preference file; isConnected requires
     * both to be present.
     */
    private static final String TWITTER_ACCESS_KEY = "TWITTER_ACCESS_KEY";
    private static final String TWITTER_ACCESS_SECRET = "TWITTER_ACCESS_SECRET";


    /**
     * Key for the cached Twitter user id, kept in the default shared preferences of the
     * constructor's context. clearCache only empties the private file, so this value survives it
     * and logOut.
     */
    private static final String SHARED_PREF_KEY_TWUID = "co.midalor.login.TwitterLoginProvider.twuid";

    /**
     * Built lazily by doLogin or logOut and set to null at the end of logOut. signUp and
     * requestProfile use the instance doLogin created.
     */
    private TwitterWrapper wrapper;


    private LoginProviderProfile cachedProfile;
    private String twitterKey;
    private String twitterSecret;
    private String callbackUrl;

    /**
     * Set by signUp and read by the CREATE_SESSION failure path, so a failed session creation
     * leads to sign-up at most once; connectToExistingRaveAccount clears it.
     */
    private boolean isRegistering = false;
    /**
     * Guards the CONNECT_FALLBACK_CREATE branch in doLogin so the wrapper is torn down and rebuilt
     * only once; every authorize callback resets it to false.
     */
    private boolean isLoggingIn = false;

    private Context context;

    private RequestToken requestToken;

    /**
     * Opened on the first doLogin from the current activity. Until then isConnected returns false
     * and clearCache does nothing.
     */
    private SharedPreferences mTwitterPreferences;

    /**
     * Each null argument is filled from RaveSettings: callback URL, consumer key and consumer
     * secret. The wrapper is not built here but on first login.
     */
    public TwitterLoginProvider(Context context, String callbackUrl, String twitterKey, String twitterSecret) {
        this.context = context;
        cachedProfile = null;
        isRegistering = false;

        if (callbackUrl == null) {
            callbackUrl = RaveSettings.get("RaveTWCallbackURL");
        }

        this.callbackUrl = callbackUrl;

        if (twitterKey == null) {
            twitterKey = RaveSettings.get("RaveTWConsumerKey");
        }

        if (twitterSecret == null) {
            twitterSecret = RaveSettings.get("RaveTWConsumerSecret");
        }

        // Routes the resolved key and secret into the fields doLogin uses when building the
        // wrapper.
        initTwitter(twitterKey, twitterSecret);

    }
    /**
     * Takes all three values from RaveSettings.
     */
    public TwitterLoginProvider(Context context) {
        this(context, null, null, null);
    }

    @Override
    public String getDisplayName() {
        return "Twitter";
    }

    /**
     * If no rave account exists, we sign up using the twitter name.
     */
    private void signUp() {
        // Set before the thread starts, so a CREATE_SESSION failure that follows this sign-up goes
        // to fallback or failure instead of calling signUp again.
        isRegistering = true;

        // verifyCredentials makes a network request, so it runs off the calling thread. A
        // TwitterException is logged and handled like a failed sign-up, on the main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    User user = wrapper.getTwitter().verifyCredentials();
                    RaveLog.i(TAG, "Twitter Screen Name is " + user.getScreenName());
                    // The display name from getName, not the screen name, is the sign-up name. The
                    // result arrives through the session listener from createNewRaveSession, which
                    // creates a session once SIGN_UP succeeds.
                    MidaLor.getManager().getAuthManager().signUp(EnterType.TWITTER, user.getName());
                    
                } catch (TwitterException e) {
                    RaveLog.e(TAG, "Error Verifying Twitter credentials", e);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (hasFallback()) {
                            attemptFallback();
                        } else {
                            // The Twitter side is reported as LOGGED_IN, while the PostLoginResult
                            // carries the failed account creation.
                            fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CREATE_NEW_RAVE_SESSION);
                        }
                    });
                }

            }
        }.start();
    }

    @Override
    public void connectToExistingRaveAccount(final boolean userConfirmed) {

        // The cancel handler is empty, so cancelling the progress display does not stop the
        // connect request.
        MidaLor.getProgress().show(RaveAssetsContext.getInstance().getString(MidaLor.getManager().getMediator().getContext(), "Connecting with ") + getType(), new RaveProgressDisplay.CancelHandler() {
            @Override
            public void onCancel() {
            }
        });
        // The account can be linked directly only when the mediator holds a Twitter key. Otherwise
        // a Twitter login runs first, with CONNECT_TO_EXISTING_RAVE_ACCOUNT as its post-login
        // action.
        if (isLoggedIn()) {
            isRegistering = false;
            // True when the current Rave user is anonymous. It is final so the callback below can
            // pass it to updateAccount.
            final boolean fIsLoggingIn = MidaLor.getManager().getLoginManager().isAnonymous();
            RaveMeManager mgr = MidaLor.getManager().getMeManager();
            // Replaces any earlier callback on the shared RaveMeManager, so it must be in place
            // before connectTwitter is called. Results of any other type are ignored.
            mgr.setOperationCallback(new IOperationManager.IOperationCallback() {
                @Override
                public void publishResult(int operationCode, Object resultObj) {
                    if (resultObj instanceof ContainerForPostTwitterResponseEntity) {
                        RaveLog.i(TAG, "Successfuly connected rave account to twitter");
                        // After a successful link the account is refreshed, and fIsLoggingIn tells
                        // updateAccount whether the user was anonymous. Both outcomes report
                        // LOGGED_IN and differ only in PostLoginResult.
                        MidaLor.getManager().getLoginManager().updateAccount(fIsLoggingIn, false, new IOperationManager.IOperationCallback() {
                            @Override
                            public void error(int errorCode, String error) {
                                fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT);
                            }

                            @Override
                            public void publishResult(int operationCode, Object resultObj) {
                                fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.CONNECTED_TO_EXISTING_RAVE_ACCOUNT);
                            }
                        });
                    }
                }

                @Override
                public void error(int errorCode, String error) {
                    RaveLog.e(TAG, "Error " + error);
                    // A fallback, when present, takes priority over mapping the error code.
                    if (hasFallback()) {
                        attemptFallback();
                    } else {
                        PostLoginResult result = null;
                        // API error codes: 442 Twitter user already associated, 445 Rave account already associated
                        if (errorCode == 442) {
                            result = PostLoginResult.UNABLE_TO_CONNECT_USER_ALREADY_ASSOCIATED;
                        } else if (errorCode == 445) {
                            result = PostLoginResult.UNABLE_TO_CONNECT_RAVE_ALREADY_ASSOCIATED;

                        }

                        // Example: code 442 gives ERROR with
                        // UNABLE_TO_CONNECT_USER_ALREADY_ASSOCIATED. Any unmatched code, such as
                        // 500, gives LOGGED_IN with UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT.
                        LoginResult loginResult = null;
                        if (result == null) {
                            loginResult = LoginResult.LOGGED_IN;
                            result = PostLoginResult.UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT;
                        } else {
                            loginResult = LoginResult.ERROR;
                        }
                        fireActionResultCallback(loginResult, result);

                    }
                }
            });


            mgr.connectTwitter(userConfirmed);
        } else {
            RaveLog.i(TAG, "Connect requested when not logged in");
            doLogin(PostLoginAction.CONNECT_TO_EXISTING_RAVE_ACCOUNT);
        }
    }

    @Override
    public void disconnectFromExistingRaveAccount(RaveCompletionListener listener) {
        // The outcome reaches the listener through createCompletionCallback; no local token or
        // cache is cleared here.
        RaveMeManager mgr = MidaLor.getManager().getMeManager();
        mgr.setOperationCallback(createCompletionCallback(TAG, listener));
        mgr.disconnectTwitter();

    }

    @Override
    protected void doLogin(final PostLoginAction postLoginAction) {
        // Stored first, so doPostLoginAction in onComplete runs the requested action.
        setPostLoginAction(postLoginAction);

        // Both the preference file and the wrapper are created from the current activity.
        Context curContext = MidaLor.getManager().getCurrentActivity();
        if (mTwitterPreferences == null) {
            mTwitterPreferences = curContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        }
        if (wrapper == null) {
            RaveLog.i(TAG, "Created new twitter wrapper");
            wrapper = new TwitterWrapper(curContext, R.drawable.ic_launcher, twitterKey, twitterSecret, callbackUrl);
            // Restores a token saved by an earlier onComplete into the new wrapper.
            if (isConnected()) {
                wrapper.setOAuthAccessToken(mTwitterPreferences.getString(TWITTER_ACCESS_KEY, null), mTwitterPreferences.getString(TWITTER_ACCESS_SECRET, null));
            }
        } else if (postLoginAction == PostLoginAction.CONNECT_FALLBACK_CREATE && !isLoggingIn) {
            // Log out and recreate the wrapper once; the 'isLoggingIn' flag prevents a loop
            isLoggingIn = true;
            // logOut clears the mediator keys and the private cache and sets the wrapper to null,
            // so the wrapper built next starts without a token.
            logOut();
            wrapper = new TwitterWrapper(curContext, R.drawable.ic_launcher, twitterKey, twitterSecret, callbackUrl);
        }

        wrapper.authorize(MidaLor.getManager().getCurrentActivity(), new TwitterWrapper.DialogListener() {
            // Both error callbacks clear the private token cache and log the wrapper out, so
            // isConnected is false on the next attempt, and then report ERROR.
            @Override
            public void onTwitterError(TwitterError e) {
                RaveLog.e(TAG, "Twitter Error", e);
                clearCache();
                isLoggingIn = false;
                if (wrapper != null) {
                    wrapper.logout();
                }
                fireActionResultCallback(LoginResult.ERROR);
            }

            @Override
            public void onError(DialogError e) {
                RaveLog.e(TAG, "Dialog Error", e);
                clearCache();
                isLoggingIn = false;
                if (wrapper != null) {
                    wrapper.logout();
                }
                fireActionResultCallback(LoginResult.ERROR);
            }

            @Override
            public void onComplete(Bundle values) {
                RaveLog.i(TAG, "Twitter Login Complete!");
                isLoggingIn = false;
                try {


                    // The token comes from the twitter4j instance after authorization. Setting it
                    // in the mediator is what makes isLoggedIn true.
                    AccessToken token = wrapper.getTwitter().getOAuthAccessToken();
                    MidaLor.getManager().getMediator().setTwitterKey(token.getToken());
                    MidaLor.getManager().getMediator().setTwitterSecret(token.getTokenSecret());
                    // Stored for the next login of this provider (see isConnected).
                    mTwitterPreferences.edit().putString(TWITTER_ACCESS_KEY, token.getToken())
                            .putString(TWITTER_ACCESS_SECRET, token.getTokenSecret()).commit();

                    // getId returns the numeric user id. Concatenating it with "" gives the string
                    // stored under SHARED_PREF_KEY_TWUID and later compared in
                    // startReadinessCheck.
                    onTwitterUserIdRetrieved("" + wrapper.getTwitter().getId());


                    // Runs only after the tokens and uid are stored. For example,
                    // connectToExistingRaveAccount checks isLoggedIn, which reads the mediator key
                    // set above.
                    doPostLoginAction();

                } catch (TwitterException e) {
                    RaveLog.e(TAG, "Unable to get Twitter Access Token", e);
                    // A TwitterException from getOAuthAccessToken or getId ends in LOGIN_FAILED.
                    // Unlike the error callbacks, this path leaves the cache and wrapper as they
                    // are.
                    fireActionResultCallback(LoginResult.LOGIN_FAILED);
                }


            }

            @Override
            public void onCancel() {
                RaveLog.i(TAG, "Twitter Login Canceled");
                // Cancelling leaves the stored tokens and the wrapper untouched.
                isLoggingIn = false;
                fireActionResultCallback(LoginResult.CANCELED);
            }
        });


    }


    @Override
    public void logOut() {


        // Clearing the mediator key makes isLoggedIn return false.
        MidaLor.getManager().getMediator().setTwitterKey(null);
        MidaLor.getManager().getMediator().setTwitterSecret(null);
        setWasUidMismatchToastShown(false);
        clearCache();
        // If no wrapper exists, one is built only so that logout still runs on an instance that
        // never logged in.
        if (wrapper == null) {

            wrapper = new TwitterWrapper(MidaLor.getManager().getCurrentActivity(), R.drawable.ic_launcher, twitterKey, twitterSecret, callbackUrl);
        }
        // Any exception from logout is logged and swallowed, so the wrapper is still reset below.
        try {
            wrapper.logout();
        } catch (Exception e) {
            RaveLog.e(TAG, "Error logging out of twitter", e);
        }
        // Forces the next doLogin to build a new wrapper.
        wrapper = null;
    }


    private void clearCache() {
        if (mTwitterPreferences != null) {
            // Removes every entry in the private file, including both token keys. The cached uid
            // in the default preferences stays.
            mTwitterPreferences.edit().clear().commit();
        }
    }

    @Override
    public void initSession(Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop() {
        RaveLog.d(TAG, "Twitter lp, onStop");
        // When the activity stops while the authorization dialog is showing, both that dialog and
        // the progress display are dismissed.
        if (wrapper != null && wrapper.getTwitterAccessDialog() != null) {
            RaveLog.d(TAG, "Twitter lp, dismissing dialog");
            wrapper.getTwitterAccessDialog().dismiss();
            MidaLor.getProgress().dismiss();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Always returns false, declining every activity result.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void requestProfile() {

        try {
            // The returned user is discarded and only failures are logged, so no profile is
            // produced here.
            wrapper.getTwitter().verifyCredentials();

        } catch (TwitterException e) {
            RaveLog.e(TAG, "Error Verifying Twitter credentials", e);
        }


    }


    /**
     * Stores the consumer key and secret used for the Twitter wrapper.
     *
     * @param consumerKey
     * @param consumerSecret
     */
    public void initTwitter(String consumerKey, String consumerSecret) {
        // Only stores the values. An existing wrapper keeps its old ones until doLogin or logOut
        // builds a new one.
        this.twitterKey = consumerKey;
        this.twitterSecret = consumerSecret;
    }

    public boolean isConnected() {
        // Returns false before the first doLogin opens the preference file, and whenever the token
        // or the secret is missing.
        return (mTwitterPreferences != null) && (mTwitterPreferences.getString(TWITTER_ACCESS_KEY, null) != null) && (mTwitterPreferences.getString(TWITTER_ACCESS_SECRET, null) != null);
    }


    @Override
    public String getType() {
        return TwitterLoginProvider.TYPE;
    }


    @Override
    public boolean isLoggedIn() {

        // we have an active session if we can get our twitter keys
        return MidaLor.getManager().getMediator().getTwitterKey() != null;

    }

    /**
     * Empty here; it is called right after CREATED_NEW_RAVE_SESSION is reported.
     */
    protected void onPostRaveSessionCreated() {

    }

    @Override
    protected void createNewRaveSession() {

        // Replaces any earlier session listener. Flow: createSession, then on success the account
        // is updated; on failure signUp runs, and a successful SIGN_UP leads to createSession
        // again.
        MidaLor.getManager().getAuthManager().setSessionCallbackListener(new RaveSessionManager.SessionsOperationCallback() {

            @Override
            public boolean actionSuccess(RaveSessionManager.SessionState action, Object resultObject) {

                // The new session uses the same enter type, and its result comes back through this
                // same listener as CREATE_SESSION.
                if (action == RaveSessionManager.SessionState.SIGN_UP) {
                    MidaLor.getManager().getAuthManager().createSession(EnterType.TWITTER);

                }

                if (action == RaveSessionManager.SessionState.CREATE_SESSION) {
                    RaveLog.i(TAG, "Create Session Success");

                    // Hands the login manager the TwitterKey and TwitterSecret token names to keep
                    // across the new session before the account is updated.
                    MidaLor.getManager().getLoginManager().setPreserveTokensOnNewSession(TOKEN_KEY_ACCESS_KEY, TOKEN_KEY_SECRET);
                    MidaLor.getManager().getLoginManager().updateAccount(true, false, new IOperationManager.IOperationCallback() {
                        @Override
                        public void publishResult(int operationCode, Object resultObj) {
                            fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.CREATED_NEW_RAVE_SESSION);
                            onPostRaveSessionCreated();
                        }

                        @Override
                        public void error(int errorCode, String error) {

                            fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CREATE_NEW_RAVE_SESSION);
                        }
                    });
                }

                return false;
            }

            @Override
            public boolean actionFailed(RaveSessionManager.SessionState action, String message, int statusCode) {

                if (action == RaveSessionManager.SessionState.SIGN_UP) {
                    RaveLog.i(TAG, "Sign Up Failed!");
                    if (hasFallback()) {
                        attemptFallback();
                    } else {
                        fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CREATE_NEW_RAVE_SESSION);

                    }
                }
                if (action == RaveSessionManager.SessionState.CREATE_SESSION) {
                    RaveLog.i(TAG, "Create Session Failed");

                    // Example: the first CREATE_SESSION failure, with isRegistering false, calls
                    // signUp. If the createSession that follows sign-up also fails, isRegistering
                    // is true, so a fallback or UNABLE_TO_CREATE_NEW_RAVE_SESSION follows.
                    if (!isRegistering) {
                        signUp();
                    } else {
                        RaveLog.i(TAG, "Can't register.");
                        if (hasFallback()) {
                            attemptFallback();
                        } else {
                            fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CREATE_NEW_RAVE_SESSION);
                        }
                    }

                }
                return false;
            }
        });

        // Session creation is tried first; sign-up happens only after it fails.
        MidaLor.getManager().getAuthManager().createSession(EnterType.TWITTER);

    }

    @Override
    protected void startReadinessCheck(final RaveReadinessListener listener) {
        // Checks run in order: a missing mediator key or secret gives NOT_READY_MISSING_TOKEN, no
        // cached uid gives NOT_READY_INVALID_TOKEN, and otherwise the server is asked.
        if (MidaLor.getManager().getMediator().getTwitterKey() == null || MidaLor.getManager().getMediator().getTwitterSecret() == null) {


            safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_MISSING_TOKEN);
        } else if (getCachedTwitterUserId() == null) {
            // no cached Twitter user id for this user yet
            safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_INVALID_TOKEN);
        } else {
            MidaLor.getManager().getMeManager().setOperationCallback(new IOperationManager.IOperationCallback() {
                @Override
                public void publishResult(int operationCode, Object result) {
                    // Any result that is not a Twitter container gives NOT_READY_UNKNOWN.
                    if (result instanceof ContainerForMeTwitterEntity) {
                        TwitterEntity twEntity = ((ContainerForMeTwitterEntity) result).getTwitter();
                        co.midalor.sdk.internal.dao.User user = ((ContainerForMeTwitterEntity) result).getUser();
                        // The server reports whether Twitter is linked to this user; if it is not,
                        // the uid is not compared.
                        if (!twEntity.isConnected()) {
                            safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_NOT_RAVE_CONNECTED);
                        } else {

                            // If the cached uid is gone by the time the reply arrives, the
                            // server's uid is stored, so the comparison below succeeds.
                            if (getCachedTwitterUserId() == null) {
                                onTwitterUserIdRetrieved(user.getTwUid());
                            }
                            //  make sure the Twitter user id matches
                            if (user.getTwUid().equals(getCachedTwitterUserId())) {
                                safelyCallReadinessListener(listener, RaveReadyStatus.READY);
                            } else {
                                safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_UID_MISMATCH);
                            }
                        }
                    } else {
                        safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_UNKNOWN);
                    }
                }

                @Override
                public void error(int errorCode, String error) {
                    // invalid token
                    safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_INVALID_TOKEN);

                }
            });
            // Sends the request whose answer reaches the callback set just above.
            MidaLor.getManager().getMeManager().getMeTwitter();
        }

    }


    @Override
    protected void cancel() {

    }




    /**
     * commit writes synchronously. The value is replaced on each successful login and is never
     * cleared by logOut.
     */
    private void onTwitterUserIdRetrieved(String twuid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        prefs.edit().putString(SHARED_PREF_KEY_TWUID, twuid).commit();
    }

    /**
     * Null until onComplete or the readiness check has stored a uid.
     */
    private String getCachedTwitterUserId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString(SHARED_PREF_KEY_TWUID, null);
    }


    @Override
    public void addFriends() {
    }

}
