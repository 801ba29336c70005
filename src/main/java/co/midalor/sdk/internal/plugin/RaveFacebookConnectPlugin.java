/*
 * Links the player's Facebook account through the SDK's Session. getNewToken opens the active
 * session, either from Facebook's stored token or through its login screen. onSessionOpened then
 * caches the token and stores the Facebook user id in default shared preferences, where
 * getCurrentToken and getCurrentUid read them. statusCallback and newTokenListener carry a pending
 * getNewToken across the asynchronous login. fetchExternalContacts, syncFriends and share depend
 * on that session or the cached token, and logOut clears all three.
 */
package co.midalor.sdk.internal.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.connect.RaveConnectPluginBase;
import co.midalor.sdk.connect.RaveConnectPluginProxyActivity;
import co.midalor.sdk.connect.RaveConnectPluginShareRequestsListener;
import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.core.RaveContactsManager;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.internal.core.RaveContactImpl;
import co.midalor.sdk.login.FacebookRequestHelper;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connect plugin for Facebook over the app's active Facebook session: its token, the friends, their
 * sync to the server (which reads them with the token), and app requests as shares. Facebook's
 * login screen is started through the plugin, so its result comes back to onActivityResult.
 */
public class RaveFacebookConnectPlugin extends RaveConnectPluginBase
{
    private static final String TAG = "RaveFacebookConnectPlugin";

    public static final String TOKEN_KEY = "Facebook";

    public static final String TYPE = "Facebook";

    private static final String SHARED_PREF_KEY_FBUID = "co.midalor.connect.RaveFacebookConnectPlugin.fbuid";

    /**
     * The getNewToken listener still waiting for the login to end; null when none waits. Only one
     * call waits at a time: a new call replaces the listener of one still pending.
     */
    private RaveCompletionListener newTokenListener;

    /** Completes a pending getNewToken once the session opens or fails to. */
    private final Session.StatusCallback statusCallback = new Session.StatusCallback()
    {
        @Override
        public void call(Session session, SessionState state, Exception exception)
        {
            // The listener is read once and cleared before it completes. A later state change,
            // such as a refresh or a close, then finds null and cannot complete the same call
            // twice. States that are neither opened nor closed are ignored.
            RaveCompletionListener listener = newTokenListener;
            if (listener != null && (state.isOpened() || state.isClosed()))
            {
                newTokenListener = null;
                if (state.isOpened())
                {
                    onSessionOpened(session, listener);
                }
                else
                {
                    callSafely(TAG, listener, exception != null ? new RaveException(exception) : new RaveException("Facebook login failed"));
                }
            }
        }
    };

    /** The active session; a missing or closed one is replaced, opened at once when Facebook holds a token. */
    private Session session()
    {
        Session session = Session.getActiveSession();
        // A closed session cannot be reopened, so a fresh one is built with the configured
        // application id and made active.
        if (session == null || session.isClosed())
        {
            session = new Session.Builder(getContext()).setApplicationId(RaveSettings.get(RaveSettings.Facebook.ApplicationId)).build();
            Session.setActiveSession(session);
            // CREATED_TOKEN_LOADED means the SDK found a stored token, so opening with no request
            // opens the session without any screen. Otherwise the session stays created, and
            // getNewToken opens it with the login screen.
            if (session.getState() == SessionState.CREATED_TOKEN_LOADED)
            {
                session.openForRead(null);
            }
        }
        return session;
    }

    /** Keeps the session's token and the Facebook user's id, then completes the listener. */
    private void onSessionOpened(Session session, final RaveCompletionListener listener)
    {
        // The token is cached before the id is asked for, so it is kept even when the me request
        // fails.
        cacheToken(TOKEN_KEY, session.getAccessToken());
        // The listener completes only when the asynchronous me answer arrives: with the error
        // message when no user came back, else with null after the id is committed.
        Request.newMeRequest(session, new Request.GraphUserCallback()
        {
            @Override
            public void onCompleted(GraphUser user, Response response)
            {
                if (user == null)
                {
                    callSafely(TAG, listener, new RaveException(response.getError().getErrorMessage()));
                }
                else
                {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(SHARED_PREF_KEY_FBUID, user.getId()).commit();
                    callSafely(TAG, listener, null);
                }
            }
        }).executeAsync();
    }

    @Override
    public void initialize(Context context)
    {
        super.initialize(context);
        migrateV2TokenStorage(TOKEN_KEY);
    }

    @Override
    public String getKeyName()
    {
        return TYPE;
    }

    @Override
    public String getDisplayName()
    {
        return TYPE;
    }

    @Override
    public String getRaveAuthKey()
    {
        return "facebook";
    }

    @Override
    public Map<String, ?> getRaveAuthDictionary()
    {
        Map<String, String> authDictionary = new HashMap<String, String>();
        authDictionary.put("token", getCurrentToken());
        return authDictionary;
    }

    @Override
    public String getCurrentToken(RaveConnectPlugin.RaveTokenType tokenType)
    {
        // The token type is ignored, since there is a single token: the one onSessionOpened
        // cached, which logOut clears.
        return getCachedToken(TOKEN_KEY);
    }

    @Override
    public String getCurrentUid()
    {
        // Written only after a successful me request in onSessionOpened; null before that and
        // after logOut.
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getString(SHARED_PREF_KEY_FBUID, null);
    }

    @Override
    public String getConnectedId(RaveUser user)
    {
        return user.getFacebookId();
    }

    /** Opens the session, showing Facebook's login when Facebook holds no token for the app. */
    @Override
    public void getNewToken(RaveCompletionListener listener)
    {
        Session session = session();
        // When the session is already open, including one session() just opened from a stored
        // token, no screen is shown and only the token and id are refreshed.
        if (session.isOpened())
        {
            onSessionOpened(session, listener);
            return;
        }
        // ReadPermissions is a comma-separated list and each item is trimmed, so "email,
        // user_friends" gives email and user_friends.
        List<String> permissions = new ArrayList<String>();
        for (String permission : RaveSettings.get(RaveSettings.Facebook.ReadPermissions).split(","))
        {
            permissions.add(permission.trim());
        }
        // Set before opening, so statusCallback finds it when the login's state change arrives.
        newTokenListener = listener;
        // The proxy starts the SDK's login screen through this plugin. Its result therefore
        // reaches onActivityResult and session.onActivityResult, which fires statusCallback.
        session.openForRead(new Session.OpenRequest(new RaveConnectPluginProxyActivity(this, MidaLor.getManager().getCurrentActivity()))
            .setPermissions(permissions).setCallback(statusCallback));
    }

    @Override
    public RaveConnectPlugin.ConnectState mapConnectResponse(JSONObject response) throws JSONException
    {
        RaveConnectPlugin.ConnectState state = new RaveConnectPlugin.ConnectState();
        // getJSONObject throws JSONException when facebook or user is missing, while a missing
        // fb_uid gives an empty string. For example,
        // {"facebook":{"connected":true},"user":{"fb_uid":"42"}} gives a connected state with id
        // 42.
        state.isConnected = response.getJSONObject("facebook").getBoolean("connected");
        state.userId = response.getJSONObject("user").optString("fb_uid");
        return state;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Session session = Session.getActiveSession();
        // False when no session is active; otherwise the SDK's answer, true when the request code
        // belongs to its login.
        return session != null && session.onActivityResult(MidaLor.getManager().getCurrentActivity(), requestCode, resultCode, data);
    }

    /** Forgets the token and the user's id, and closes the session clearing Facebook's token; no closed session stays active. */
    @Override
    public void logOut()
    {
        // The token and id are cleared before the session is touched, so getCurrentToken and
        // getCurrentUid stop answering at once.
        cacheToken(TOKEN_KEY, null);
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().remove(SHARED_PREF_KEY_FBUID).commit();
        Session session = Session.getActiveSession();
        if (session != null && !session.isClosed())
        {
            session.closeAndClearTokenInformation();
        }
        Session.setActiveSession(null);
        super.logOut();
    }

    @Override
    public boolean supportsExternalContacts()
    {
        return true;
    }

    @Override
    public void fetchExternalContacts(final RaveContactsManager.RaveContactsListener listener)
    {
        // Runs on session() without opening it. When the request fails, the listener gets null
        // contacts and the error message.
        Request.newMyFriendsRequest(session(), new Request.GraphUserListCallback()
        {
            @Override
            public void onCompleted(List<GraphUser> users, Response response)
            {
                if (response.getError() != null)
                {
                    callSafely(TAG, listener, null, new RaveException(response.getError().getErrorMessage()));
                    return;
                }
                List<RaveContact> contacts = new ArrayList<RaveContact>();
                for (GraphUser user : users)
                {
                    // Each friend becomes a contact under this plugin's key name, with the
                    // friend's Facebook id and name; the last field stays null.
                    contacts.add(new RaveContactImpl(getKeyName(), user.getId(), user.getName(), null));
                }
                callSafely(TAG, listener, contacts, null);
            }
        }).executeAsync();
    }

    /** Makes the server read the Facebook friends with the token: those who play become contacts. */
    @Override
    public void syncFriends(final RaveCompletionListener listener)
    {
        if (getCurrentToken() == null)
        {
            callSafely(TAG, listener, new RaveException("No token available"));
            return;
        }
        // The callback has to be set on the shared me manager before the post, so the post's
        // result reaches this listener.
        MidaLor.getManager().getMeManager().setOperationCallback(friendsSyncCallback(listener));
        MidaLor.getManager().getMeManager().postFacebookContacts(getCurrentToken());
    }

    @Override
    public boolean supportsShare()
    {
        return true;
    }

    /**
     * Sends an app request with the message to the Facebook users (the player picks them when there
     * are none), first opening the session when it is not open; answers the request's id and its
     * recipients.
     */
    @Override
    public void share(final List<String> userIds, final String message, String link, final RaveConnectPluginShareRequestsListener listener)
    {
        // When the session is not open, getNewToken runs first and share calls itself again on
        // success. A failed open answers with null lists and the error.
        if (!session().isOpened())
        {
            getNewToken(exception -> {
                if (exception != null)
                {
                    listener.onComplete(null, null, exception);
                }
                else
                {
                    share(userIds, message, link, listener);
                }
            });
            return;
        }
        FacebookRequestHelper.showFriendRequestDialog(MidaLor.getManager().getCurrentActivity(), userIds, message, new WebDialog.OnCompleteListener()
        {
            @Override
            public void onComplete(Bundle values, FacebookException error)
            {
                if (error != null)
                {
                    listener.onComplete(null, null, new RaveException(error));
                    return;
                }
                List<String> requestIds = new ArrayList<String>();
                // The answer always holds exactly one request id, read from the dialog's request
                // value; it is null when the dialog gave none.
                requestIds.add(values.getString("request"));
                List<String> sentTo = new ArrayList<String>();
                // Recipients come as to[0], to[1], and so on, and the loop stops at the first
                // missing index. For example, with to[0] and to[1] set, sentTo holds two ids.
                for (int i = 0; values.getString("to[" + i + "]") != null; i++)
                {
                    sentTo.add(values.getString("to[" + i + "]"));
                }
                listener.onComplete(requestIds, sentTo, null);
            }
        });
    }
}
