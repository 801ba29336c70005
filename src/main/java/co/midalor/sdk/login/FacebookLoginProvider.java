/*
 * Implements a Facebook-backed login provider on top of the Facebook Android SDK Session API,
 * tying Facebook session state to the SDK mediator's Facebook token and to Rave account flows.
 * Session status changes arrive through call(), which stores or clears the mediator token and
 * fires login results. A fresh open then fetches the Facebook user id, caches it in default shared
 * preferences and runs the post-login action. Rave session creation tries createSession first,
 * falls back to sign-up with the Graph name, and then signs in again. App request ids from launch
 * intents are kept in a private preference file and later read back and deleted as the
 * share-install external id.
 */
package co.midalor.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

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
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForMeFacebookEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.ContainerForPostFacebookResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.FacebookEntity;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.util.logger.RaveLog;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the Session status callback, so opens, token updates and closes on sessions
 * it is attached to are handled in call().
 */
public class FacebookLoginProvider extends LoginProvider implements Session.StatusCallback {
    
    public static final String DISPLAY_NAME = "Facebook";
    public static final String TYPE = DISPLAY_NAME;
    /**
     * Passed to the login manager's setPreserveTokensOnNewSession once a Rave session has been
     * created.
     */
    public static final String TOKEN_KEY = "Facebook";
    private static final String TAG = "FacebookLoginProvider";
    
    /**
     * Key in the default shared preferences for the cached Facebook user id; it is written by
     * onFacebookUserIdRetrieved and compared with the server's uid during the readiness check.
     */
    private static final String SHARED_PREF_KEY_FBUID = "co.midalor.login.FacebookLoginProvider.fbuid";
    /**
     * Name of a separate private preference file that holds the last app request id read from a
     * launch intent.
     */
    private static final String SHARED_PREF_REQUEST = "co.midalor.FacebookLoginProvider.FbRequest";
    private static final String SHARED_PREF_REQUEST_KEY = "RequestId";

    /**
     * Used for default shared preferences, for the session cache lookup and for building sessions
     * in restoreSessionFromCache.
     */
    private Context context;
    /**
     * requestProfile stores each profile it builds here while isProfileRetrieved is false.
     */
    private LoginProviderProfile cachedProfile;
    private boolean isProfileRetrieved;
    /**
     * Set by signUp and cleared by connectToExistingRaveAccount. It lets a second CREATE_SESSION
     * failure go to the fallback instead of starting sign-up again.
     */
    private boolean isRegistering;
    private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    /**
     * True from requestPublishPermission until the OPENED_TOKEN_UPDATED callback. It is also
     * written to the instance state bundle so it survives activity recreation.
     */
    private boolean pendingPublishReauthorization;
    /**
     * Runs once when the publish permission arrives and is then cleared. Unlike the flag, it is
     * not saved in the bundle.
     */
    private Runnable runPendingPublishPermission;
    /**
     * Set when an open is canceled with a key-hash ApiException message; nothing in this class
     * resets it.
     */
    private boolean hasUnregisteredKeyHash = false;

    /**
     * Only stores the context. No Facebook session is touched until initSession or doLogin runs.
     */
    public FacebookLoginProvider(Context context) {
        this.context = context;
        isProfileRetrieved = false;
        cachedProfile = null;
        isRegistering = false;
        pendingPublishReauthorization = false;
        runPendingPublishPermission = null;
    }

    @Override
    public void onStart(Activity activity) {
        // Attaches this callback to a session that was opened or restored earlier, so its later
        // state changes still reach call().
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().addCallback(this);
        }
        
        // Each start re-reads the launch intent, so a request id from a deep link is saved before
        // anything asks for it.
        checkForRequestId(activity);
    }

    @Override
    public void onStop() {
    }
    
    @Override
    public void initSession(Bundle savedInstanceState) {

        // Turn on Facebook logging - we may want to make this configurable at some point
        Settings.addLoggingBehavior(LoggingBehavior.REQUESTS);
        // These are process-wide static Facebook SDK settings, added again each time initSession
        // runs.
        Settings.addLoggingBehavior(LoggingBehavior.DEVELOPER_ERRORS);
        Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_RAW_RESPONSES);

        Session session = Session.getActiveSession();

        // If we have a saved state, we'll check to see if we were pending a publish permission request.
        if (savedInstanceState != null) {
            // Restored before the session lookup, so the OPENED_TOKEN_UPDATED branch of call() can
            // still finish a publish request that began before the activity was recreated.
            pendingPublishReauthorization = savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);    
        }
        
        // Check to see if we have an active session.  If not, we'll check the cache, or build one.
        if (session == null) {
            // Looks up the session in this order: the current active session, a session opened
            // from the cached token, one restored from the bundle, and finally a new session built
            // with the configured app id.
            session = Session.openActiveSessionFromCache(context);
            if (session == null) {
                if (savedInstanceState != null) {
                    // A restored session gets this provider as its status callback.
                    session = Session.restoreSession(MidaLor.getManager().getCurrentActivity(), null, FacebookLoginProvider.this, savedInstanceState);
                }
                if (session == null) {
                    String applicationId = RaveSettings.get("RaveFBApplicationId");
                    // Needs a current activity; the builder takes its application context.
                    Session.Builder builder = new Session.Builder(MidaLor.getManager().getCurrentActivity().getApplicationContext());
                    builder.setApplicationId(applicationId);        
                    session = builder.build();
                }
                // Only sessions from the restore or build branches are made active here.
                Session.setActiveSession(session);
            }
        }
    }
    
    /**
     * Lets callers tell a key-hash configuration failure apart from other login errors reported as
     * ERROR.
     */
    public boolean hasUnregisteredKeyHashError() {
        return hasUnregisteredKeyHash;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // With an exception the session is torn down and ERROR or CANCELED is fired; without one
        // the new state decides the callback.
        if (exception != null) {
            RaveLog.e(TAG, "Facebook Exception " + exception.getMessage() + " state " + state);
            
            // The key-hash case is recognised only by the substring "ApiException:Key" in a cancel
            // exception's message. It reports ERROR and drops the session, but leaves the mediator
            // token unchanged.
            if ( (exception instanceof FacebookOperationCanceledException) && (exception.getMessage() != null) && (exception.getMessage().contains("ApiException:Key")) ) {
                hasUnregisteredKeyHash = true;
                fireActionResultCallback(LoginResult.ERROR);

                try {
                    // close can throw; catching it ensures the active session is still cleared.
                    session.close();
                } catch (Throwable t) {
                    RaveLog.w(TAG, t.getMessage(), t);
                }
                Session.setActiveSession(null);
                
            } else {
            
                // A session that fails while OPENING is closed and dropped, so the next doLogin
                // builds a new one through initSession.
                if (session.getState() == SessionState.OPENING) {
                    try {
                        session.close();
                    } catch (Throwable t) {
                        RaveLog.w(TAG, t.getMessage(), t);
                    }
                    Session.setActiveSession(null);
                }

                // Reads the state again, so a session that the close above left in a closed state
                // also has its token cleared.
                if ( (session.getState() == SessionState.CLOSED) || (session.getState() == SessionState.CLOSED_LOGIN_FAILED) ) {
                    MidaLor.getManager().getMediator().setFacebookToken(null);
                    Session.setActiveSession(null);
                } 

                // Cancellation, such as the user backing out of the login dialog, maps to
                // CANCELED; any other exception maps to ERROR.
                if (exception instanceof FacebookOperationCanceledException) {
                    fireActionResultCallback(LoginResult.CANCELED);
                } else {
                    fireActionResultCallback(LoginResult.ERROR);
                }
            }
        } else {
            // Based off the state, we fire the appropriate callback for session events (login/logout/etc)
            switch(state) {
                // Only perform a post login action when the session has been fully opened/connected.
                case OPENED:
                    // requestFacebookUserId(true) runs the post-login action after the me request
                    // completes, whether or not a user came back.
                    MidaLor.getManager().getMediator().setFacebookToken(session.getAccessToken());
                    requestFacebookUserId(true);
                    break;
                    
                // Token updated: store it and finish a pending publish permission request, without a post login action.
                case OPENED_TOKEN_UPDATED:
                    MidaLor.getManager().getMediator().setFacebookToken(session.getAccessToken());
                    // A token update that is not part of a publish request only refreshes the
                    // stored token.
                    if (pendingPublishReauthorization) {
                        pendingPublishReauthorization = false;
                        fireActionResultCallback(LoginResult.PUBLISH_PERMISSION_GRANTED);
                        
                        if (runPendingPublishPermission != null) {
                            runPendingPublishPermission.run();
                            // Cleared after running so that a later token update does not run it
                            // again.
                            runPendingPublishPermission = null;
                        }
                    }
                    break;
                    
                case CLOSED:
                    // An outside close or logout shows up as LOGGED_OUT, and the next login starts
                    // from a fresh session.
                    Session.setActiveSession(null);
                    MidaLor.getManager().getMediator().setFacebookToken(null);
                    fireActionResultCallback(LoginResult.LOGGED_OUT);
                    break;
                    
                case CLOSED_LOGIN_FAILED:
                    // A failed login without an exception is reported as CANCELED, not ERROR.
                    Session.setActiveSession(null);
                    MidaLor.getManager().getMediator().setFacebookToken(null);
                    fireActionResultCallback(LoginResult.CANCELED);
                    break;
                    
                // Other states, such as OPENING or CREATED, need no action.
                default:
                    break;
            }
        }
    }

    @Override
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    @Override
    protected void createNewRaveSession() {
        
        // The listener is installed before createSession so that both outcomes reach it. The flow
        // is: CREATE_SESSION fails, then signUp, then SIGN_UP succeeds, then signIn, which calls
        // createSession again, which finally succeeds.
        MidaLor.getManager().getAuthManager().setSessionCallbackListener(new RaveSessionManager.SessionsOperationCallback() {
            public boolean actionSuccess(RaveSessionManager.SessionState state, Object obj) {

                // A successful sign-up does not finish the login itself; signIn asks for a session
                // for the newly registered account.
                if (state == RaveSessionManager.SessionState.SIGN_UP) {
                    signIn();
                }

                if (state == RaveSessionManager.SessionState.CREATE_SESSION) {
                    RaveLog.i(TAG, "Create Session Success");
                    MidaLor.getManager().getLoginManager().setPreserveTokensOnNewSession(TOKEN_KEY);
                    // The account is refreshed before reporting, so listeners see the updated
                    // account when LOGGED_IN arrives.
                    MidaLor.getManager().getLoginManager().updateAccount(true, false, new IOperationManager.IOperationCallback( ) {

                        public void publishResult(int opCode, Object result) {
                            // LOGGED_IN is reported even when the account update fails because the
                            // Facebook login itself succeeded; only the PostLoginResult differs.
                            fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.CREATED_NEW_RAVE_SESSION);
                            onPostRaveSessionCreated();
                        }

                        public void error(final int errorCode, final String message) {
                            fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CREATE_NEW_RAVE_SESSION);
                        }
                    });
                }

                return false;
            }

            public boolean actionFailed(RaveSessionManager.SessionState state, String reason, int errorCode) {

                if (state == RaveSessionManager.SessionState.SIGN_UP) {
                    RaveLog.i(TAG, "Sign Up Failed!");
                    
                    // A fallback provider, if configured, takes over when registration fails.
                    if (hasFallback()) {
                        attemptFallback();
                    } else {
                        fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CREATE_NEW_RAVE_SESSION);
                    }
                }

                if (state == RaveSessionManager.SessionState.CREATE_SESSION) {
                    RaveLog.i(TAG, "Create Session Failed");

                    // On the first failure, isRegistering is false and sign-up is tried. A failure
                    // after signUp and signIn sees it as true and ends in the fallback or a
                    // failure result.
                    if (isRegistering == false) {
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
        
        MidaLor.getManager().getAuthManager().createSession(EnterType.FACEBOOK); 
    }

    /**
     * Protected hook run after a new Rave session is created; by default it uploads Facebook
     * friends.
     */
    protected void onPostRaveSessionCreated() {
        addFriends();
    }

    @Override
    public void requestProfile() {

        Bundle params = new Bundle();
        // Limits the Graph me request to these fields; email is only present when that permission
        // was granted.
        params.putString("fields", "email,gender,first_name,last_name,birthday");

        Request request = Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {

            @Override
            public void onCompleted(GraphUser user, Response response) {

                RaveLog.d(TAG, "fb profile:" + response);

                // A null user means the request failed or returned nothing; listeners then get a
                // null profile.
                if (user == null) {
                    RaveLog.e(TAG, "Facebook profile request returned no user");
                    fireProfileCallback(null);
                    return;
                }

                LoginProviderProfile profile = new LoginProviderProfile();
                profile.setId(user.getId());
                profile.setName(user.getName());
                profile.setFirstName(user.getFirstName());
                profile.setMiddleName(user.getMiddleName());
                profile.setLastName(user.getLastName());
                profile.setBirthday(user.getBirthday());
                profile.setRawProviderProfileObject(user);
                // Email is read from the raw property map; it is null when Graph did not return
                // it.
                profile.setEmail((String)user.asMap().get("email")); // email address if requested

                // While isProfileRetrieved is false, each new profile replaces the cached one.
                if (isProfileRetrieved == false) {
                    cachedProfile = profile;
                }

                fireProfileCallback(profile);
            }
        });

        // Parameters must be set before executeAsync, or the request uses the default field set.
        request.setParameters(params);
        request.executeAsync();
    }

    @Override
    protected void doLogin(PostLoginAction postLoginAction) {
        // Stored first so that doPostLoginAction, run here or after OPENED in call(), uses this
        // action.
        setPostLoginAction(postLoginAction);

        Session session = Session.getActiveSession();

        List<String> permissions = new ArrayList<String>();
        // Read permissions come from a comma-separated setting with each entry trimmed; for
        // example, "email, user_friends" gives [email, user_friends].
        StringTokenizer st = new StringTokenizer(RaveSettings.get("RaveFBReadPermissions"),",");
        while (st.hasMoreTokens()) {
            permissions.add(st.nextToken().trim());
        }
        
        // Passing null skips the bundle restore branch of initSession.
        if (session == null) {
            // no saved instance state is available here, therefore passing null
            initSession(null);
            session = Session.getActiveSession();
        }
        
        // An already opened session is reused without showing a login dialog.
        if (session.isOpened()) {
            // session already open: reuse its token
             String token = session.getAccessToken();
             // An open session without a token is closed; that close reaches call() if this
             // callback is attached.
             if (token == null) {
                 session.close();
                 fireActionResultCallback(LoginResult.ERROR);
                 RaveLog.e(TAG, "Session is open but no access token is available");
             } else {
                 MidaLor.getManager().getMediator().setFacebookToken(token);
                 doPostLoginAction();
             }
        } else {
            
            try {
                // The callback is attached to the session and also set on the open request, so
                // call() sees the outcome of this open.
                session.addCallback( this );
                session.openForRead(new Session.OpenRequest(new LoginProviderProxyActivity(this, MidaLor.getManager().getCurrentActivity())).setPermissions(permissions).setCallback(this));
            } catch (UnsupportedOperationException uoe) {
                RaveLog.w(TAG, uoe.getMessage(),uoe);
                
                // close the session and report the error; the next login attempt
                // opens a new session with a new token.
                try {
                    session.close();
                    Session.setActiveSession(null);
                } catch (Throwable e ) {
                    RaveLog.e(TAG, e.getMessage(), e);
                } finally {
                    // The finally block makes ERROR fire even if closing the session throws.
                    fireActionResultCallback(LoginResult.ERROR);
                }
            } catch (Throwable t) {
                RaveLog.e(TAG, t.getMessage(),t);
                fireActionResultCallback(LoginResult.ERROR);
            }
        }
    }
    
    @Override
    public void logOut() {
        
        // clear cached facebook token for proper signout.
        MidaLor.getManager().getMediator().setFacebookToken(null);
        
        // remove schedule post contacts if needed
        GGServiceManager.getInstance().removeScheduledAction(MeApiController.FACEBOOK_CONTACTS_UPDATE_ON_SCHEDULE_TASK_ID);
        
        // clear cached uid mismatch
        setWasUidMismatchToastShown(false);
        
        Session session = Session.getActiveSession();
        // closeAndClearTokenInformation also removes the cached token, so
        // openActiveSessionFromCache cannot revive it. Sessions that are already closed are left
        // alone.
        if (session != null) {
            // close and clear the token
            if (!session.isClosed()) {
                session.closeAndClearTokenInformation();
            }
        }
    }

    @Override
    public void removeScheduledTasks() {
        // Cancels the periodic Facebook contacts upload that addFriends schedules.
        GGServiceManager.getInstance().removeScheduledAction(MeApiController.FACEBOOK_CONTACTS_UPDATE_ON_SCHEDULE_TASK_ID);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false tells the caller the result was not consumed. Otherwise the active
        // session checks the request code and reports whether the result was its own.
        if (Session.getActiveSession() == null) {
            return false;
        }

        return Session.getActiveSession().onActivityResult(MidaLor.getManager().getCurrentActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The session and the pending flag are saved only when a session exists; the pending
        // runnable cannot be saved.
        if (Session.getActiveSession() != null) {
            Session session = Session.getActiveSession();
            Session.saveSession(session, outState);
            outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
        }
    }

    @Override
    public void disconnectFromExistingRaveAccount(final RaveCompletionListener listener) {
        
        RaveMeManager mgr = MidaLor.getManager().getMeManager();
        // The completion callback is set on the shared me manager before the call, so it must not
        // be replaced by another operation until disconnectFacebook finishes.
        mgr.setOperationCallback(createCompletionCallback(TAG, listener));
        mgr.disconnectFacebook();
    }

    /**
     * Shows a Facebook requests dialog for the active session on the current activity with the
     * caller's parameters; the caller gets no result back.
     */
    public void postInvite(Bundle parameters) {
        WebDialog gameRequestDialog = (new WebDialog.RequestsDialogBuilder(MidaLor.getManager().getCurrentActivity(), Session.getActiveSession(), parameters)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {
                if (error != null) {
                    if (error instanceof FacebookOperationCanceledException) {
                        
                    }
                } else {
                    values.getString("request");
                }
            }

        }).build();

        gameRequestDialog.show();
    }

    @Override
    public boolean hasPublishPermission() {
        Session session = Session.getActiveSession();
        // Every permission in PUBLISH_PERMISSIONS must have been granted. An empty list would
        // count as granted. Without a session nothing has been granted.
        return session != null && isSubsetOf(PUBLISH_PERMISSIONS, session.getPermissions());
    }
    
    @Override
    public boolean requestPublishPermission(Runnable runAfterPermissionGranted) {
        
        // If we already have the publish permission, we'll fire immediately/callback on post permission request
        if (hasPublishPermission()) {
            // If the permission is already present, the runnable runs synchronously before true is
            // returned.
            fireActionResultCallback(LoginResult.PUBLISH_PERMISSION_GRANTED);
            if (runAfterPermissionGranted != null) {
                runAfterPermissionGranted.run();
            }
        } else if (Session.getActiveSession() == null) {
            // Without a session there is nobody to ask, so no request is made.
            return false;
        } else {
            // Set before the request so that call() recognises the following OPENED_TOKEN_UPDATED
            // as the answer.
            pendingPublishReauthorization = true;
            
            // We store off the runnable so it can be fired on successful permission request.
            if (runPendingPublishPermission != null) {
                // Only the latest runnable is kept; an earlier pending one never runs.
                RaveLog.w(TAG, "There is already a pending runnable for post-permissions!  Overwriting!");
            }
            runPendingPublishPermission = runAfterPermissionGranted;

            Session session = Session.getActiveSession();
            List<String> pubPermissions = new ArrayList<String>();
            pubPermissions.add("publish_actions"); // TODO add permission to settings?
            // A grant arrives in call() as OPENED_TOKEN_UPDATED. Returning true only means the
            // request was started, not that the permission was granted.
            session.requestNewPublishPermissions(new Session.NewPermissionsRequest(new LoginProviderProxyActivity(this, MidaLor.getManager().getCurrentActivity()),
                        pubPermissions).setCallback(this));
        }
        
        return true;
    }   

    /**
     * Returns true for an empty subset. Each element gets a contains lookup on the superset, so
     * the cost depends on the superset's collection type.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public boolean isLoggedIn() {
        // Login state comes only from the mediator token, not from the Facebook session state;
        // logOut and closed states clear that token.
        return MidaLor.getManager().getMediator().getFacebookToken() != null;
    }

    @Override
    public void connectToExistingRaveAccount(boolean force) {
        // A progress indicator is shown first; the result callbacks below dismiss it.
        MidaLor.getProgress().show(RaveAssetsContext.getInstance().getString(MidaLor.getManager().getMediator().getContext(), "Connecting with ") + getType(), new RaveProgressDisplay.CancelHandler() {

            public void onCancel() {
                // cancel not supported
            }

        });
        
        if (isLoggedIn()) {
            // Reset so that a later createNewRaveSession again answers its first CREATE_SESSION
            // failure with signUp.
            isRegistering = false;
            // Captured before connecting; whether the account is anonymous is passed to
            // updateAccount after the connect.
            final boolean isLoggingIn = MidaLor.getManager().getLoginManager().isAnonymous();
            
            RaveMeManager mgr = MidaLor.getManager().getMeManager();
            mgr.setOperationCallback(new IOperationManager.IOperationCallback() {

                public void error(int errorCode, String message) {

                    if (hasFallback()) {
                        RaveLog.d(TAG, "Falling back from error " + message);
                        attemptFallback();
                    } else {
                        RaveLog.e(TAG, "Error " + message);
                        PostLoginResult reason = null;
                        LoginResult result = LoginResult.LOGGED_IN;
                        // Codes 442 and 445 map to specific reasons with LoginResult.ERROR. Any
                        // other code keeps LOGGED_IN with the generic reason; for example, 500
                        // gives LOGGED_IN with UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT.
                        if (errorCode == 442) {
                            reason = PostLoginResult.UNABLE_TO_CONNECT_USER_ALREADY_ASSOCIATED;
                        } else if (errorCode == 445) {
                            reason = PostLoginResult.UNABLE_TO_CONNECT_RAVE_ALREADY_ASSOCIATED;
                        }

                        if (reason == null) {
                            reason = PostLoginResult.UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT;
                        } else {
                            result = LoginResult.ERROR;
                        }

                        fireActionResultCallback(result, reason);
                        MidaLor.getProgress().dismiss();
                    }
                }

                public void publishResult(int operationCode, Object resultObj) {
                    // Only a ContainerForPostFacebookResponseEntity counts as success; other
                    // result types fire no callback.
                    if (resultObj instanceof ContainerForPostFacebookResponseEntity) {
                        RaveLog.i(TAG, "Successfuly connected rave account to facebook");
                        MidaLor.getManager().getLoginManager().updateAccount(isLoggingIn, false, new IOperationManager.IOperationCallback() {

                            public void error(int errorCode, String message) {
                                fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT);
                                MidaLor.getProgress().dismiss();
                            }

                            public void publishResult(int operationCode, Object resultObj) {
                                fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.CONNECTED_TO_EXISTING_RAVE_ACCOUNT);
                                                                
                                // Friends are uploaded after a connect only when the
                                // RaveFBAutoUpdateContactsOnConnect setting is true.
                                if (RaveSettings.getAsBoolean("RaveFBAutoUpdateContactsOnConnect")) {
                                    addFriends();
                                }
                                
                                MidaLor.getProgress().dismiss();
                            }
                        });
                    }
                }
            });
            // Runs only after the operation callback is in place, since results arrive through it.
            mgr.connectFacebook(force);
        } else {
            RaveLog.i(TAG, "Connect requested when not logged in");
            // Not logged in: doLogin records CONNECT_TO_EXISTING_RAVE_ACCOUNT as the action to run
            // once Facebook login completes.
            doLogin(PostLoginAction.CONNECT_TO_EXISTING_RAVE_ACCOUNT);
        }
    }

    protected void signIn() {
        // Results arrive through the session listener installed by createNewRaveSession.
        MidaLor.getManager().getAuthManager().createSession(EnterType.FACEBOOK);
    }

    protected void signUp() {
        // Set before the asynchronous me request, so a CREATE_SESSION failure after this sign-up
        // goes to the fallback.
        isRegistering = true;

        Request.executeMeRequestAsync(Session.getActiveSession(), new Request.GraphUserCallback( ) {
            public void onCompleted(GraphUser user, Response response) {
                if (user != null) {
                    RaveSessionManager mgr = MidaLor.getManager().getAuthManager();
                    // The Graph display name is passed to Rave sign-up.
                    mgr.signUp(EnterType.FACEBOOK, user.getName());
                } else if (hasFallback()) {
                    attemptFallback();
                } else {
                    fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.UNABLE_TO_CREATE_NEW_RAVE_SESSION);
                }
            }
        });
    }

    @Override
    public void addFriends() {
        // The callback on the shared me manager must be set before postContacts; success schedules
        // repeated uploads.
        MidaLor.getManager().getMeManager().setOperationCallback(new IOperationManager.IOperationCallback() {

            public void error(int errorCode, String message) {
                RaveLog.e(TAG, "Error adding FB Friends");
            }

            public void publishResult(int operationCode, Object resultObj) {
                RaveLog.i(TAG, "Added FB Friends");
                
                // schedule post contacts
                // The deprecated per-network interval when set, else the general one.
                MidaLor.getManager().getMeManager().postContactsOnSchedule(ContactsSource.FACEBOOK, null, null, RaveSettings.getAsInteger(RaveSettings.isSet("RaveFBContactsUpdateInterval")
                        ? "RaveFBContactsUpdateInterval" : RaveSettings.General.ContactsUpdateInterval) * 1000L);
            }

        });
        // Uploads the Facebook contacts once now; repeats are scheduled only after this upload
        // succeeds.
        MidaLor.getManager().getMeManager().postContacts(ContactsSource.FACEBOOK, null, null);
    }

    @Override
    protected void startReadinessCheck(final RaveReadinessListener listener) {
        // The readiness check results in UNKNOWN without an app id, MISSING_TOKEN without a
        // mediator token, INVALID_TOKEN when the uid cannot be fetched, and otherwise the server
        // comparison made in continueReadinessCheck.
        String appId = RaveSettings.get("RaveFBApplicationId");

        if (appId == null) {
            RaveLog.e(TAG, "Facebook is not configured properly. Missing Rave setting. Please review Rave Social developer documentation for configuration instructions.");
            safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_UNKNOWN);
        } else {
            Session session = Session.getActiveSession();
            if (session == null) {
                // May still be null when no token is cached.
                session = Session.openActiveSessionFromCache(context);
            }

            String authToken = MidaLor.getManager().getMediator().getFacebookToken();
            // The mediator token, not the session, decides whether a token exists.
            if (authToken == null) {
                safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_MISSING_TOKEN);
            } else {

                // Builds and opens a session from the token cache, but only when no session is
                // active.
                restoreSessionFromCache();

                String fbuid = getCachedFacebookUserId();

                // Without a cached uid, it is fetched from Graph if the session is open; otherwise
                // the token is treated as invalid.
                if (fbuid == null) {
                    if ((session != null) && session.isOpened()) {
                        final Session fSession = session;
                        
                        // This effectively performs a batched get of the me profile when executed async.
                        Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
                            public void onCompleted(GraphUser user, Response response) {
                                // An identity check against the active session discards a response
                                // from a session that was replaced in the meantime and reports
                                // INVALID_TOKEN.
                                if ((fSession == Session.getActiveSession()) && (user != null)) {
                                    onFacebookUserIdRetrieved(user.getId());
                                    continueReadinessCheck(listener);
                                } else {
                                    safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_INVALID_TOKEN);
                                }
                            }
                        });

                        Request.executeBatchAsync(request);
                    } else {
                        safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_INVALID_TOKEN);
                    }
                } else {
                    continueReadinessCheck(listener);
                }
            }
        }
    }

    private void continueReadinessCheck(final RaveReadinessListener listener) {
        // Asks the server for the account's Facebook link; the callback is set before
        // getMeFacebook because results arrive through the shared me manager.
        MidaLor.getManager().getMeManager().setOperationCallback(new IOperationManager.IOperationCallback() {

            public void publishResult(int operationCode, Object resultObj) {
                if (resultObj instanceof ContainerForMeFacebookEntity) {
                    
                    FacebookEntity fbEntity = ((ContainerForMeFacebookEntity) resultObj).getFacebook();
                    User user = ((ContainerForMeFacebookEntity) resultObj).getUser();
                    
                    // The server reporting no Facebook link gives NOT_RAVE_CONNECTED, whatever is
                    // cached locally.
                    if (!fbEntity.isConnected()) {
                        safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_NOT_RAVE_CONNECTED);
                    } else {

                        String cachedFacebookUserId = getCachedFacebookUserId();

                        // We don't have a facebook id locally.  Cache the one from the server.
                        if (cachedFacebookUserId == null) {
                            onFacebookUserIdRetrieved(user.getFbUid());
                        } 

                        // Compares the server uid with the cached one; for example, server 123 and
                        // cached 123 gives READY, while cached 456 gives NOT_READY_UID_MISMATCH.
                        if (user.getFbUid().equals(cachedFacebookUserId)) {
                            // Success!  UID Match.
                            safelyCallReadinessListener(listener, RaveReadyStatus.READY);
                        } else {
                            // Mismatched User id. Player is attempting to log in with a different Facebook user.
                            safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_UID_MISMATCH);
                        }
                    }
                } else {
                    // Any other result type is reported as an unknown readiness state.
                    safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_UNKNOWN);
                }
            }

            public void error(int errorCode, String responseString) {
                // Any error is treated as an invalid token.
                safelyCallReadinessListener(listener, RaveReadyStatus.NOT_READY_INVALID_TOKEN);
            }

        });

        MidaLor.getManager().getMeManager().getMeFacebook();
    }

    @Override
    protected void cancel() {
        
    }

    private void restoreSessionFromCache() {
        Session session = Session.getActiveSession();
        // A built session picks up a cached token if one exists. Only when its state is
        // CREATED_TOKEN_LOADED is it made active and opened without a login UI; otherwise it is
        // discarded.
        if (session == null) {
            String fbAppId = RaveSettings.get("RaveFBApplicationId");
            session = new Session.Builder(context).setApplicationId(fbAppId).build();
            if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState())) {
                Session.setActiveSession(session);
                session.openForRead(null);
            }
        }
    }

    private void requestFacebookUserId(boolean doPostLoginAction) {
        // Load the facebook user id.
        final Session session = Session.getActiveSession();
        // With no open session, nothing is requested, and the post-login action does not run
        // either.
        if ((session != null) && (session.isOpened())) {
            // This effectively performs a batched get of the me profile when executed async.
            Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {
                public void onCompleted(GraphUser user, Response response) {
                    // The uid is cached only when the session is still active and a user came
                    // back; the post-login action runs in every case.
                    if ((session == Session.getActiveSession()) && (user != null)) {
                        onFacebookUserIdRetrieved(user.getId());
                    } 

                    if (doPostLoginAction) {
                        doPostLoginAction();
                    }
                }
            });

            Request.executeBatchAsync(request);
        }
    }

    // Caches the user id for comparison during the readiness check.
    private void onFacebookUserIdRetrieved(final String fbuid) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so a readiness check that follows sees the new uid.
        sp.edit().putString(SHARED_PREF_KEY_FBUID, fbuid).commit();
    }

    private String getCachedFacebookUserId() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when no uid has been cached yet.
        return sp.getString(SHARED_PREF_KEY_FBUID, null);
    }

    @Override
    public void inviteContactsToApp(List<RaveContact> contacts, String invitationMessage, final RaveCompletionListener listener) {
        
        // A null contact list passes null to the dialog helper. Contacts without a Facebook id are
        // skipped, so the list may be empty.
        List<String> fbUids = null;
        if (contacts != null) {

            fbUids = new ArrayList<String>();

            for (RaveContact contact : contacts) {
                String fbuid = contact.getUser().getFacebookId();
                if (fbuid != null) {
                    fbUids.add(fbuid);
                }
            }
        } 

        WebDialog.OnCompleteListener fbCompleteListener = new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {
                try {
                    if (error != null) {
                        // A dialog error is wrapped in a RaveException. Exceptions thrown by the
                        // listener are caught and logged so they do not escape into the dialog
                        // code.
                        listener.onComplete(new RaveException(error));
                    } else {
                        listener.onComplete(null);
                    }
                } catch (Throwable t) {
                    RaveLog.e(TAG, "An error occured in completion callback for " + listener.getClass().getName(), t);
                }
            }
        };
        
        FacebookRequestHelper.showFriendRequestDialog(context, fbUids, invitationMessage, fbCompleteListener);
    }

    @Override
    public void fetchContacts(final RaveContactsManager.RaveContactsListener listener) {
        // When not ready, the listener gets an empty list without an error and no Graph call is
        // made.
        if (!isReady()) {
            callSafely(TAG, listener, new ArrayList<RaveContact>(), null);
            return;
        }
        
        // TODO should probably iterate all pages if we have more than one?
        Request request = Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {
            @Override
            public void onCompleted(List<GraphUser> users, Response response) {
                // A Graph error goes to the listener as a RaveException with a null contact list.
                if (response.getError() != null) {
                    callSafely(TAG, listener, null, new RaveException(response.getError().getErrorMessage()));
                } else {
                    List<RaveContact> contacts = new ArrayList<RaveContact>();
                    
                    if (users != null) {
                        for (GraphUser user : users) {
                            // Each friend becomes a RaveContact of type "Facebook" with its Graph
                            // id and name.
                            contacts.add(new RaveContact(getType(), user.getId(), user.getName()));
                        }
                    }
                    
                    callSafely(TAG, listener, contacts, null);
                }
            }
        });
        request.executeAsync();
    }
    
    @Override
    public void shareWithContacts(List<String> ids, String subject, String message, final RaveProviderShareRequestsListener listener) {        
        WebDialog.OnCompleteListener fbCompleteListener = new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {  
                if (error != null) {
                    listener.onComplete(null, null, new RaveException(error));
                } else {
                    if (values != null) {
                        final String requestId = values.getString("request");
                        List<String> sentTo = new ArrayList<String>();
                        int count = 0;
                        String sentToId = null;
                        // Recipients come back as keys to[0], to[1], and so on, read until the
                        // first missing one; for example, to[0]=A and to[1]=B give [A, B] and stop
                        // at count 2.
                        while ((sentToId = values.getString("to[" + count + "]")) != null) {
                            sentTo.add(sentToId);
                            count++;
                        }

                        try {
                            List<String> fbRequestIds = new ArrayList<String>();
                            // Exactly one request id is reported; it is null if the result has no
                            // "request" key.
                            fbRequestIds.add(requestId);
                            listener.onComplete(fbRequestIds, sentTo, null);
                        } catch (Throwable t) {
                            RaveLog.e(TAG, "An error occured in completion callback for " + listener.getClass().getName(), t);
                        }
                    } else {
                        // A completion with no values reports empty lists and no error.
                        listener.onComplete(new ArrayList<String>(), new ArrayList<String>(), null);
                    }
                }
            }
        };

        // Uses the current activity, while inviteContactsToApp passes the stored context.
        FacebookRequestHelper.showFriendRequestDialog(MidaLor.getManager().getCurrentActivity(), ids, message, fbCompleteListener);
    }

    /**
     * In getRequestData, each call passes either a parsed object or an exception, never both.
     */
    public interface JSONObjectCallback {
        public void callback(JSONObject object, Exception error);
    }
    
    @Override
    public boolean supportsContactsQuery() {
        return true;
    }

    @Override
    public boolean supportsSharing() {
        return true;
    }

    public void getRequestData(Activity activity, String inRequestId, final JSONObjectCallback inCallback) {
        
        // A GET on the request id; the request's "data" property is expected to be a JSON string.
        Request request = new Request(Session.getActiveSession(), inRequestId, null, HttpMethod.GET, new Request.Callback() {
            public void onCompleted(Response response) {
                GraphObject graphObject = response.getGraphObject();
                FacebookRequestError error = response.getError();

                // Used as the exception message only when a graph object arrives with no data and
                // no error; for example, that case gives Exception("Incoming request").
                String message = "Incoming request";
                if (error != null) {
                    message = error.getErrorMessage();
                }

                if (graphObject != null) { 
                    if (graphObject.getProperty("data") != null) {

                        try {
                            // A "data" value that is not valid JSON ends in the JSONException
                            // branch with a generic error.
                            JSONObject dataObject = new JSONObject((String) graphObject.getProperty("data"));
                            inCallback.callback(dataObject, null);
                        } catch (JSONException e) {
                            inCallback.callback(null, new Exception("Error getting request info"));
                        }
                    } else if (error != null) {
                        inCallback.callback(null, new Exception("Error getting request info"));
                    } else {
                        inCallback.callback(null, new Exception(message));
                    }
                } else {
                    inCallback.callback(null, new Exception("No graph object"));
                }
            }
        });

        Request.executeBatchAsync(request);
    }

    public void deleteRequest(Activity activity, String inRequestId)  {
        // A DELETE of the request id; failures are only logged and nothing is reported to the
        // caller.
        Request request = new Request(Session.getActiveSession(), inRequestId, null, HttpMethod.DELETE, new Request.Callback() {
            public void onCompleted(Response response) {
                if (response.getError() != null) {
                    RaveLog.w(TAG, "Facebook error deleting request - " + response.getError().getErrorMessage());
                }
            }
        });

        Request.executeBatchAsync(request);
    }

    @Override
    public String getExternalIdForShareInstall() {
        // Reads from the current activity's private preferences, so a current activity is
        // required.
        return getFBRequestId(MidaLor.getManager().getCurrentActivity());
    }

    @Override
    public void clearExternalIdForShareInstall() {
        final Activity activity = MidaLor.getManager().getCurrentActivity();

        final String externalId = getFBRequestId(activity);

        if (externalId != null) {
            // Clear information about a stored Facebook request, so we don't reuse it next time
            saveFBRequestId(activity, null);
            deleteRequest(activity, externalId);
        }
    }

    private void checkForRequestId( final Activity activity) {
        RaveLog.d(TAG, "Checking for request ID");
        // Reads the launch intent URI's "request_ids" query parameter, a comma-separated list.
        // Only the last id is kept; for example, "111,222" saves "222".
        Uri intentUri = activity.getIntent().getData();
        if (intentUri != null) {

            String requestIdParam = intentUri.getQueryParameter("request_ids");
            if (requestIdParam != null) {

                String[] array = requestIdParam.split(",");
                String requestId = array[array.length - 1];

                Log.i(TAG, "Request id: " + requestId);

                saveFBRequestId(activity, requestId);
            }
        }
    }

    private void saveFBRequestId(Activity activity, String requestId) {
        SharedPreferences sp = activity.getSharedPreferences(SHARED_PREF_REQUEST, Context.MODE_PRIVATE);
        // A null requestId removes the key, which is how clearExternalIdForShareInstall forgets
        // the stored id.
        sp.edit().putString(SHARED_PREF_REQUEST_KEY, requestId).commit();
    }

    private String getFBRequestId(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(SHARED_PREF_REQUEST, Context.MODE_PRIVATE);
        // Returns null when no request id has been saved or after it has been cleared.
        return sp.getString(SHARED_PREF_REQUEST_KEY, null);
    }
}
