/*
 * Signs a user in through the Google Play Services PlusClient, fetches an OAuth token for SCOPES,
 * and links that identity to the SDK's Rave session or account. doLogin checks Play Services,
 * builds the client once, and either connects or goes straight to the token fetch; connection
 * failures during a login are resolved through a proxy activity whose result returns to
 * onActivityResult under OUR_REQUEST_CODE. onConnected caches the G+ user id in default shared
 * preferences and fetches the token on a background task, storing it in the mediator where
 * isLoggedIn and startReadinessCheck look for it. createNewRaveSession and
 * connectToExistingRaveAccount register callbacks with the auth and me managers before sending
 * requests, then report outcomes through fireActionResultCallback. mPlusClient, mConnectionResult,
 * mResolveOnFail and isRegistering are state shared by these callbacks.
 */
package co.midalor.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import co.midalor.sdk.RaveAssetsContext;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.core.RaveContactsManager;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.RaveMeManager;
import co.midalor.sdk.system.RaveSessionManager;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.system.net.GGServiceManager;
import co.midalor.sdk.system.net.action.v2.enums.ContactsSource;
import co.midalor.sdk.system.net.action.v2.enums.EnterType;
import co.midalor.sdk.system.net.action.v2.me.MeApiController;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForMeGplusEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForPostGplusResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GplusEntity;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.util.logger.RaveLog;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements Google Plus integration using the Google Play Services PlusClient.
 */

public class GplusLoginProvider extends LoginProvider implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnAccessRevokedListener {

    private static final String TAG = "GplusLoginProvider";
    /**
     * A magic number we will use to know that our sign-in error
     * resolution activity has completed.
     */
    private static final int OUR_REQUEST_CODE = 49404;
    private static final String DISPLAY_NAME = "Google Plus";
    /**
     * Key in the default shared preferences for the cached G+ user id; written only by
     * onGplusUserIdRetrieved and read only by getCachedGplusUserId.
     */
    private static final String SHARED_PREF_KEY_GUID = "co.midalor.login.GplusLoginProvider.guid";

    /**
     * Returned by getType, so it is also the source type of each RaveContact built in loadPeople
     * and the suffix of the "Connecting with " progress text.
     */
    public static final String TYPE = "Google+";

    /**
     * Passed to setPreserveTokensOnNewSession after a session is created so the G+ token is kept
     * across the session change.
     */
    public static final String TOKEN_KEY = "Gplus";
    /**
     * These are the default scopes that we request.  Users will be prompted to grant access to these fields when they log in.
     */
    private static final String[] SCOPES = new String[]{"https://www.googleapis.com/auth/plus.login", "https://www.googleapis.com/auth/userinfo.email"};
    /**
     * Null until initClient runs from doLogin, startReadinessCheck or fetchContacts; after that
     * the same instance is reused.
     */
    private PlusClient mPlusClient;
    /**
     * Last failed connection result; doLogin resolves it through startResolution instead of
     * reconnecting, while onActivityResult and an unresolvable startResolution clear it.
     */
    private ConnectionResult mConnectionResult;

    /**
     * When true, onConnectionFailed opens the resolution UI; doLogin and a successful resolution
     * set it and onConnected clears it, so connects made while it is false only record the
     * failure.
     */
    private boolean mResolveOnFail;

    /**
     * Lets a CREATE_SESSION failure lead to sign-up only while false; signUp sets it, the
     * constructor and connectToExistingRaveAccount reset it.
     */
    private boolean isRegistering = false;

    /**
     * Set when connecting to an existing account fails with code 300; read through
     * hasUnregisteredKeyHashError.
     */
    private boolean hasUnregisteredKeyHash = false;
    /**
     * Updated from the Play Services availability check in doLogin and
     * connectToExistingRaveAccount; read through hasPlayServicesError.
     */
    private boolean isPlayServicesUnavailable = false;

    /**
     * Used for the availability checks and for the shared preferences that hold the cached user
     * id.
     */
    private Context context;



    /**
     * Only stores state; the PlusClient is built later in initClient because it needs the current
     * activity.
     */
    public GplusLoginProvider(Context context) {
        this.context = context;
        mResolveOnFail = false;
        isRegistering = false;
    }

    @Override
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    @Override
    public void onAccessRevoked(ConnectionResult status) {
        RaveLog.v(TAG, "onAccessRevoked");
        mPlusClient.disconnect();
        mPlusClient.connect();
        // Clear our stored auth token
        MidaLor.getManager().getMediator().setGplusToken(null);
    }


    @Override
    public void onConnectionFailed(ConnectionResult result) {
        RaveLog.v(TAG, "ConnectionFailed " + result.toString());
        if (result.hasResolution() && mResolveOnFail) {
            RaveLog.i(TAG, "Requires resolution" );
            try {
                // The proxy is built from this provider and the current activity; onActivityResult
                // recognises the outcome by OUR_REQUEST_CODE and continues the login from there.
                result.startResolutionForResult(new LoginProviderProxyActivity(this, MidaLor.getManager().getCurrentActivity()), OUR_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, reconnecting produces a fresh result
                // that comes back through this same callback.
                mPlusClient.connect();
            }
        }
        mConnectionResult = result;

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        RaveLog.v(TAG, "Connected. Yay!");
        mResolveOnFail = false;
        Context context = MidaLor.getManager().getCurrentActivity().getApplicationContext();

        if (mPlusClient.getCurrentPerson() == null) {
            RaveLog.e(TAG, "Current Person is null!  Cannot get GUID!");
        } else {
            String guid = mPlusClient.getCurrentPerson().getId();
            onGplusUserIdRetrieved(guid);
        }

        initGplusAuth(context);
    }

    private void initGplusAuth(final Context context) {

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                String scope = "oauth2:" + TextUtils.join(" ", GplusLoginProvider.SCOPES);
                try {
                    String token = GoogleAuthUtil.getToken(context,
                            mPlusClient.getAccountName(), scope);
                    MidaLor.getManager().getMediator().setGplusToken(token);
                    doPostLoginAction();
                } catch (UserRecoverableAuthException e) {
                    // Ask the user to resolve the auth problem
                    RaveLog.i(TAG, "Auth requires user intervention");
                    // The recovery intent uses OUR_REQUEST_CODE, so onActivityResult reconnects on
                    // RESULT_OK and otherwise ends the login as CANCELED or LOGIN_FAILED.
                    startActivityForResult(e.getIntent(), OUR_REQUEST_CODE);
                } catch (IOException e) {
                    // Listeners hear the error on the main thread, as they hear every other result.
                    RaveLog.e(TAG, "IOException getting G+ Token", e);
                    new Handler(Looper.getMainLooper()).post(() -> fireActionResultCallback(LoginResult.ERROR));
                } catch (GoogleAuthException e) {
                    RaveLog.e(TAG, "GoogleAuthException getting G+ Token", e);
                    new Handler(Looper.getMainLooper()).post(() -> fireActionResultCallback(LoginResult.ERROR));
                }
                return null;
            }

        };
        task.execute((Void) null);


    }

    @Override
    public void disconnectFromExistingRaveAccount(final RaveCompletionListener listener) {
        RaveMeManager mgr = MidaLor.getManager().getMeManager();
        mgr.setOperationCallback(createCompletionCallback("GplusLoginProvider", listener));
        mgr.disconnectGplus();
    }




    @Override
    public void onDisconnected() {
        RaveLog.v(TAG, "Disconnected. Bye!");
    }

    private void signIn() {
        // Used after a successful SIGN_UP; its result comes back through the CREATE_SESSION branch
        // of the callback set in createNewRaveSession.
        MidaLor.getManager().getAuthManager().createSession(EnterType.GPLUS);
    }

    /**
     * Interactive login entry point. When Play Services is missing it flags hasPlayServicesError
     * and reports ERROR with NONE at once. Otherwise it stores the post-login action before any
     * connect can complete, then resolves a stored failure, connects to obtain one, or, if already
     * connected, goes straight to the token fetch. The connect paths end in onConnected, then
     * initGplusAuth, then doPostLoginAction.
     */
    protected void doLogin(PostLoginAction action) {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            // Google Play Services Unavailable
            isPlayServicesUnavailable = true;
            fireActionResultCallback(LoginResult.ERROR, PostLoginResult.NONE);
            return;
        }
        isPlayServicesUnavailable = false;
        initClient();
        setPostLoginAction(action);

        RaveLog.v(TAG, "Tapped sign in");
        if (!mPlusClient.isConnected()) {
            RaveLog.i(TAG, "Attempting to connect");
            // Arms onConnectionFailed to start the resolution UI for this attempt.
            mResolveOnFail = true;
            // We should always have a connection result ready to resolve,
            // so we can start that process.
            if (mConnectionResult != null) {
                startResolution();
            } else {
                // If we don't have one though, we can start connect in
                // order to retrieve one.
                mPlusClient.connect();
            }
        } else {
            RaveLog.i(TAG, "Attemping Gplus Auth");
            initGplusAuth(MidaLor.getManager().getCurrentActivity().getApplicationContext());
        }
    }

    private void initClient() {
        // Builds the client only once, so the activity current at the first call is the one
        // wrapped in the proxy for later connects. The client requests the same SCOPES that
        // initGplusAuth uses for the token.
        if (mPlusClient == null) {
            mPlusClient = new PlusClient.Builder(new LoginProviderProxyActivity(this, MidaLor.getManager().getCurrentActivity()), this, this).setScopes(SCOPES)
                    .setVisibleActivities("http://schemas.google.com/AddActivity").build();
        }
    }

    @Override
    public void logOut() {
        // Clear our stored auth token
        MidaLor.getManager().getMediator().setGplusToken(null);
        GGServiceManager.getInstance().removeScheduledAction(MeApiController.GPLUS_CONTACTS_UPDATE_ON_SCHEDULE_TASK_ID);
        setWasUidMismatchToastShown(false);
        try {
            if (mPlusClient != null) {
                mPlusClient.clearDefaultAccount();
                if (mPlusClient.isConnected()) {
                    mPlusClient.disconnect();
                }
            }
        } catch (Throwable t) {
            RaveLog.w(TAG, "Error logging out of G+", t);
        }
    }

    /**
     * Same cancellation that logOut performs, without touching the token or the client.
     */
    public void removeScheduledTasks() {
        GGServiceManager.getInstance().removeScheduledAction(MeApiController.GPLUS_CONTACTS_UPDATE_ON_SCHEDULE_TASK_ID);
    }

    /**
     * Nothing is restored here; the client is built on demand by initClient.
     */
    public void initSession(Bundle savedInstanceState) {

    }

    public void onStart(Activity context) {


    }

    public void onStop() {

    }

    /**
     * Returns true only for OUR_REQUEST_CODE, telling the caller the result belonged to this
     * provider. RESULT_OK clears the stored failure and reconnects with resolution armed; any
     * other response code ends the login, RESULT_CANCELED as CANCELED and the rest as
     * LOGIN_FAILED.
     */
    public boolean onActivityResult(int requestCode, int responseCode, Intent data) {
        RaveLog.v(TAG, "ActivityResult: " + requestCode);
        if (requestCode == OUR_REQUEST_CODE && responseCode == Activity.RESULT_OK) {
            mResolveOnFail = true;
            mConnectionResult = null;
            mPlusClient.connect();
        } else if (requestCode == OUR_REQUEST_CODE && responseCode != Activity.RESULT_OK) {
            if(responseCode == Activity.RESULT_CANCELED){
                this.fireActionResultCallback(LoginResult.CANCELED);
            }
            else{
                this.fireActionResultCallback(LoginResult.LOGIN_FAILED);
            }
        }
        return requestCode == OUR_REQUEST_CODE;
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void requestProfile() {

    }

    /**
     * Called from doLogin only when mConnectionResult is non-null. A failure without a resolution
     * is discarded so the next doLogin connects afresh, and the login ends as LOGIN_FAILED. If
     * sending the intent fails, the client is reset and the attempt reported as ERROR.
     */
    private void startResolution() {
        RaveLog.i(TAG, "Starting connection resolution");
        if (mConnectionResult.hasResolution()) {
            try {
                mConnectionResult.startResolutionForResult(new LoginProviderProxyActivity(this, MidaLor.getManager().getCurrentActivity()), OUR_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                mPlusClient.disconnect();
                mPlusClient.connect();
                fireActionResultCallback(LoginResult.ERROR);
            }
        } else {
            mConnectionResult = null;
            fireActionResultCallback(LoginResult.LOGIN_FAILED);
        }
    }

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * Returns true if we have a Plus token stored
     */
    public boolean isLoggedIn() {
        return MidaLor.getManager().getMediator().getGplusToken() != null;
    }

    /**
     * isRegistering is set before the thread starts. A second CREATE_SESSION failure then goes to
     * the fallback or to an error instead of signing up again. If the client has no current
     * person, no sign-up is sent and it ends as a failed sign-up does.
     */
    private void signUp() {
        // Set on the calling thread before the worker starts, so a CREATE_SESSION failure arriving
        // later already sees it.
        isRegistering = true;
        Thread t = new Thread() {
            public void run() {
                RaveLog.i(TAG, "G+ account name " + mPlusClient.getAccountName());
                //currentPerson contains the userdata
                Person currentPerson = mPlusClient.getCurrentPerson();
                if (currentPerson != null) {
                    String displayName = currentPerson.getDisplayName();
                    // The outcome arrives through the SIGN_UP branch of the callback installed by
                    // createNewRaveSession.
                    MidaLor.getManager().getAuthManager().signUp(EnterType.GPLUS,displayName);
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (hasFallback()) {
                            attemptFallback();
                        } else {
                            fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CREATE_NEW_RAVE_SESSION);
                        }
                    });
                }

            }
        };
        t.start();
    }

    @Override
    protected void createNewRaveSession() {
        MidaLor.getManager().getAuthManager().setSessionCallbackListener(new RaveSessionManager.SessionsOperationCallback() {
            public boolean actionSuccess(RaveSessionManager.SessionState state, Object object) {

                if (state == RaveSessionManager.SessionState.SIGN_UP) {
                    signIn();
                }
                if (state == RaveSessionManager.SessionState.CREATE_SESSION) {
                    RaveLog.i(TAG, "Create Session Success");

                    // Keep the G+ tokens when the new session is set up.
                    MidaLor.getManager().getLoginManager().setPreserveTokensOnNewSession(TOKEN_KEY);

                    // Listeners hear the result only after the account update; an update error is
                    // still reported with LoginResult.LOGGED_IN, and only the post-login result
                    // marks the failure.
                    MidaLor.getManager().getLoginManager().updateAccount(true, false, new IOperationManager.IOperationCallback() {
                        public void error(int code, String message) {
                            fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CREATE_NEW_RAVE_SESSION);
                        }

                        public void publishResult(int requestType, Object object) {
                            fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.CREATED_NEW_RAVE_SESSION);
                            // Runs after the listeners are told, so contacts are posted only when
                            // the account update succeeded.
                            onPostRaveSessionCreated();
                        }
                    });
                }
                return false;
            }

            public boolean actionFailed(RaveSessionManager.SessionState state, String message, int code) {
                if (state == RaveSessionManager.SessionState.SIGN_UP) {
                    RaveLog.i(TAG, "Sign Up Failed!");
                    if (hasFallback()) {
                        attemptFallback();
                    } else {
                        fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CREATE_NEW_RAVE_SESSION);
                    }
                }
                if (state == RaveSessionManager.SessionState.CREATE_SESSION) {
                    RaveLog.i(TAG, "Create Session Failed");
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

        MidaLor.getManager().getAuthManager().createSession(EnterType.GPLUS);
    }

    public boolean hasUnregisteredKeyHashError() {
        return hasUnregisteredKeyHash;
    }

    public boolean hasPlayServicesError() {
        return isPlayServicesUnavailable;
    }

    /**
     * Links G+ to the current account. Without a stored token it runs doLogin with
     * CONNECT_TO_EXISTING_RAVE_ACCOUNT instead of contacting the server. With a token it shows
     * progress, sets the me manager callback and sends connectGplus(force); inside the callback
     * each fireActionResultCallback is paired with dismissing the progress display.
     */
    public void connectToExistingRaveAccount(final boolean force) {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            // Google Play Services Unavailable
            isPlayServicesUnavailable = true;
            fireActionResultCallback(LoginResult.ERROR, PostLoginResult.NONE);
            return;
        }
        isPlayServicesUnavailable = false;
        // Reset here so a later CREATE_SESSION failure in createNewRaveSession may try sign-up
        // again.
        isRegistering = false;
        MidaLor.getProgress().show(RaveAssetsContext.getInstance().getString(MidaLor.getManager().getMediator().getContext(), "Connecting with ") + getType(), new RaveProgressDisplay.CancelHandler() {
            // Cancelling the progress display leaves the request in flight untouched.
            public void onCancel() {

            }
        });
        if (isLoggedIn()) {

            // An anonymous session means this connect also acts as a login; the flag becomes the
            // first argument to updateAccount.
            boolean isLoggingIn = false;
            // Rave session may currently be anonymous and we may be logging in
            if (MidaLor.getManager().getLoginManager().isAnonymous()) {
                isLoggingIn = true;
            }
            final boolean fIsLoggingIn = isLoggingIn;
            RaveMeManager mgr = MidaLor.getManager().getMeManager();
            mgr.setOperationCallback(new IOperationManager.IOperationCallback() {

                public void publishResult(int requestType, Object object) {
                    // Only a ContainerForPostGplusResponseEntity counts as success; any other
                    // result object is ignored and nothing is reported.
                    if (object instanceof ContainerForPostGplusResponseEntity) {
                        // Update the session
                        RaveLog.i(TAG, "Successfuly connected rave account to GPlus");
                        MidaLor.getManager().getLoginManager().updateAccount(fIsLoggingIn, false, new IOperationManager.IOperationCallback() {
                            public void error(int code, String message) {
                                fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT);
                                MidaLor.getProgress().dismiss();
                            }

                            public void publishResult(int requestType, Object object) {
                                fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.CONNECTED_TO_EXISTING_RAVE_ACCOUNT);
                                // Posting friends after a connect is opt-in through the
                                // RaveGPlusAutoUpdateContactsOnConnect setting.
                                if (RaveSettings.getAsBoolean("RaveGPlusAutoUpdateContactsOnConnect"))
                                    addFriends();
                                MidaLor.getProgress().dismiss();
                            }
                        });
                    }
                }

                public void error(int code, String message) {
                    RaveLog.e(TAG, "Error (" + code + ") " + message);
                    // Code 300 is checked before the fallback, so it always ends with ERROR and
                    // NONE and sets hasUnregisteredKeyHash.
                    if (code == 300) {
                        hasUnregisteredKeyHash = true;
                        fireActionResultCallback(LoginResult.ERROR, PostLoginResult.NONE);
                        MidaLor.getProgress().dismiss();
                    } else if (hasFallback()) {
                        attemptFallback();
                    } else {
                        // Trace: code 442 gives UNABLE_TO_CONNECT_USER_ALREADY_ASSOCIATED with
                        // ERROR, 445 gives UNABLE_TO_CONNECT_RAVE_ALREADY_ASSOCIATED with ERROR,
                        // and any other code, say 500, gives
                        // UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT with LOGGED_IN.
                        PostLoginResult result = null;
                        if (code == 442) {
                            result = PostLoginResult.UNABLE_TO_CONNECT_USER_ALREADY_ASSOCIATED;
                        } else if (code == 445) {
                            result = PostLoginResult.UNABLE_TO_CONNECT_RAVE_ALREADY_ASSOCIATED;
                        }
                        LoginResult loginResult;
                        if (result == null) {
                            result = PostLoginResult.UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT;
                            loginResult = LoginResult.LOGGED_IN;
                        } else {
                            loginResult = LoginResult.ERROR;
                        }
                        fireActionResultCallback(loginResult, result);
                        MidaLor.getProgress().dismiss();
                    }

                }
            });
            mgr.connectGplus(force);
        } else {
            RaveLog.i(TAG, "Connect requested when not logged in");
            doLogin(PostLoginAction.CONNECT_TO_EXISTING_RAVE_ACCOUNT);
        }
    }

    /**
     * Runs after a new session has been created and its account updated; posts the G+ contacts.
     */
    protected void onPostRaveSessionCreated() {
        addFriends();
    }

    /**
     * Posts the G+ contacts once and schedules repeats only if that post succeeds. The interval
     * setting is scaled by 1000, e.g. 3600 becomes 3,600,000; the 1000L literal keeps the product
     * a long so large settings don't overflow int. The callback is set before postContacts so the
     * reply reaches it.
     */
    public void addFriends() {
        MidaLor.getManager().getMeManager().setOperationCallback(new IOperationManager.IOperationCallback() {

            public void publishResult(int requestType, Object object) {
                RaveLog.i(TAG, "Added G+ Friends");
                // If this worked, schedule periodic updates
                // The deprecated per-network interval when set, else the general one.
                MidaLor.getManager().getMeManager().postContactsOnSchedule(ContactsSource.GPLUS, null, null, RaveSettings.getAsInteger(RaveSettings.isSet("RaveGplusContactsUpdateInterval")
                        ? "RaveGplusContactsUpdateInterval" : RaveSettings.General.ContactsUpdateInterval) * 1000L);
            }

            public void error(int code, String message) {
                RaveLog.e(TAG, "Error adding G+ Friends");
            }
        });
        MidaLor.getManager().getMeManager().postContacts(ContactsSource.GPLUS, null, null);
    }

    @Override
    protected void cancel() {

    }

    @Override
    protected void startReadinessCheck(final RaveReadinessListener listener) {
        if (MidaLor.getManager().getMediator().getGplusToken() == null) {
            // Token not found
            safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_MISSING_TOKEN);
            return;
        }
        if (null == getCachedGplusUserId()) {
            // get the user id from the connected client
            initClient();
            if (null == mPlusClient || !mPlusClient.isConnected() || null == mPlusClient.getCurrentPerson()) {
                // Client can't give us the user; token is no good
                safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_INVALID_TOKEN);
                return;
            }
            String guid = mPlusClient.getCurrentPerson().getId();
            onGplusUserIdRetrieved(guid);

        }

        // We have a token and a cached Gplus User Id
        // Send request to server to make sure token is bound to current user.  It is possible that the Gplus token
        // belonged to one Rave User, and we then switched to another Rave User account, so we must check.
        RaveMeManager mgr = MidaLor.getManager().getMeManager();
        mgr.setOperationCallback(new IOperationManager.IOperationCallback() {
            @Override
            public void publishResult(int requestType, Object result) {
                if (result instanceof ContainerForMeGplusEntity) {
                    GplusEntity gpEntity = ((ContainerForMeGplusEntity) result).getGplus();
                    User user = ((ContainerForMeGplusEntity) result).getUser();

                    // A server answer saying G+ is not linked gives NOT_READY_NOT_RAVE_CONNECTED
                    // whatever the ids are.
                    if (!gpEntity.isConnected()) {
                        safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_NOT_RAVE_CONNECTED);
                        return;
                    }

                    // Trace: cached "123" and server "123" give READY, server "456" gives
                    // NOT_READY_UID_MISMATCH. With nothing cached the server id is stored, but the
                    // comparison uses the null read here, so that call reports
                    // NOT_READY_UID_MISMATCH.
                    String cachedGplusUserId = getCachedGplusUserId();
                    if (null == cachedGplusUserId) {
                        onGplusUserIdRetrieved(user.getGplusUid());
                    }

                    if (user.getGplusUid().equals(cachedGplusUserId)) {
                        safelyCallReadinessListener(listener, RaveReadyStatus.READY);
                    } else {
                        safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_UID_MISMATCH);
                    }
                    return;
                }

                // In any other case, we are not ready.
                safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_UNKNOWN);
            }

            @Override
            public void error(int errorCode, String message) {
                // Server error; report token is invalid, though not necessarily
                safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_INVALID_TOKEN);
            }


        });
        MidaLor.getManager().getMeManager().getMeGplus();
    }

    /**
     * commit writes synchronously, so getCachedGplusUserId sees the new id as soon as this
     * returns, including from the readiness callback.
     */
    private void onGplusUserIdRetrieved(String guid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(SHARED_PREF_KEY_GUID, guid).commit();
    }

    private String getCachedGplusUserId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(SHARED_PREF_KEY_GUID, null);
    }

    public boolean supportsContactsQuery() {
        return true;
    }

    @Override
    public void fetchContacts(final RaveContactsManager.RaveContactsListener listener) {
        if (!isReady()) {
            this.callSafely("GplusLoginProvider", listener, new ArrayList<RaveContact>(), null);
            return;
        }

        initClient();
        if (!mPlusClient.isConnected()) {
            // This listener removes itself on its first callback, so it serves this fetch only. A
            // failed connection ends the fetch the same way.
            class ContactsConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
                @Override
                public void onDisconnected() {
                    // Both registrations are removed before reporting so later connects of the
                    // shared client do not reach this fetch's listener.
                    mPlusClient.unregisterConnectionCallbacks(this);
                    mPlusClient.unregisterConnectionFailedListener(this);
                    GplusLoginProvider.this.callSafely("GplusLoginProvider", listener, null, new RaveException("G+ Connection Failed"));
                }

                @Override
                public void onConnected(Bundle connectionHint) {
                    mPlusClient.unregisterConnectionCallbacks(this);
                    mPlusClient.unregisterConnectionFailedListener(this);
                    GplusLoginProvider.this.loadPeople(listener);
                }

                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    onDisconnected();
                }
            }
            ContactsConnectionCallbacks contactsCallbacks = new ContactsConnectionCallbacks();
            mPlusClient.registerConnectionCallbacks(contactsCallbacks);
            mPlusClient.registerConnectionFailedListener(contactsCallbacks);
            mPlusClient.connect();
        } else {
            loadPeople(listener);
        }
    }

    /**
     * Turns every person in the returned buffer into a RaveContact with getType as source plus the
     * person's id and display name. A failed status or an exception thrown by the call is passed
     * to the listener as a RaveException instead of propagating.
     */
    private void loadPeople(final RaveContactsManager.RaveContactsListener listener) {
        try {
            mPlusClient.loadPeople(new PlusClient.OnPeopleLoadedListener() {
                @Override
                public void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken) {
                    if (status.isSuccess()) {
                        // Load all contacts and call listener.
                        ArrayList<RaveContact> contacts = new ArrayList<RaveContact>();
                        for (int i = 0; i < personBuffer.getCount(); i++) {
                            Person person = personBuffer.get(i);
                            RaveContact contact = new RaveContact(GplusLoginProvider.this.getType(), person.getId(), person.getDisplayName());
                            contacts.add(contact);

                        }
                        GplusLoginProvider.this.callSafely("GplusLoginProvider", listener, contacts, null);
                    } else {
                        GplusLoginProvider.this.callSafely("GplusLoginProvider", listener, null, new RaveException(status.toString()));
                    }
                }
            }, 0);
        } catch (Exception e) {
            // Report failure to load contacts
            callSafely("GplusLoginProvider", listener, null, new RaveException(e));
        }
    }
}
