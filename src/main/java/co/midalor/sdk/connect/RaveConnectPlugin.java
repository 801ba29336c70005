/*
 * Declares what every connect plugin supplies: its identity (key and display name), how it proves
 * itself to the server (an auth key with a dictionary, or a third-party source), tokens and the
 * account id, readiness checks, contacts, friends sync, sharing and posting, and activity
 * lifecycle hooks. The authentication manager finds a plugin by the value of getKeyName. Slow work
 * answers through listeners rather than return values. onActivityResult lets a plugin claim the
 * results of screens it started.
 */
package co.midalor.sdk.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.List;
import java.util.Map;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.core.RaveAuthenticationManager;
import co.midalor.sdk.core.RaveContactsManager;
import co.midalor.sdk.core.RaveUser;

/**
 * A third-party account (Google, the game-services account, ...) that a Rave account can log in with
 * or connect to. Registered with the authentication manager under its key name.
 */
public interface RaveConnectPlugin {

    /**
     * Only one token type exists, and the one-argument getCurrentToken overload is how callers ask
     * for it.
     */
    enum RaveTokenType {
        ACCESS
    }

    /**
     * DEFAULT means no choice has been stored yet, while ENABLED and DISABLED record an explicit
     * choice made through setFriendsSyncEnabled.
     */
    enum RaveFriendsSyncState {
        DEFAULT,
        ENABLED,
        DISABLED
    }

    /** Whether the server reports this plugin's account connected, and the account's id there. */
    class ConnectState {
        public boolean isConnected;
        public String userId;
    }

    String getKeyName();

    String getDisplayName();

    /** The key under which getRaveAuthDictionary is sent to the server; null for third-party sources. */
    String getRaveAuthKey();

    Map<String, ?> getRaveAuthDictionary();

    /** The server's third-party source name, or null for a plugin connected by auth key. */
    String getThirdPartySource();

    void initialize(Context context);

    String getCurrentToken();

    String getCurrentToken(RaveTokenType tokenType);

    String getCurrentUid();

    /** The id of this plugin's account that the given user carries. */
    String getConnectedId(RaveUser user);

    /** Obtains a token, showing the plugin's sign-in when needed. */
    void getNewToken(RaveCompletionListener listener);

    void useTokenForRaveUpgrade(String token);

    boolean getLastKnownReadiness();

    void checkReadiness(RaveAuthenticationManager.RaveReadinessListener listener);

    /**
     * Turns the server's connect response into a ConnectState, and a malformed response reaches
     * the caller as a JSONException.
     */
    ConnectState mapConnectResponse(JSONObject response) throws JSONException;

    boolean isServiceAvailable();

    void logOut();

    boolean supportsExternalContacts();

    void fetchExternalContacts(RaveContactsManager.RaveContactsListener listener);

    RaveFriendsSyncState getFriendsSyncState();

    void setFriendsSyncEnabled(boolean enabled);

    Date getLastFriendsSyncDate();

    void syncFriends(RaveCompletionListener listener);

    boolean supportsShare();

    /**
     * Sends to the given user ids, and the listener gets back the request ids and recipients or an
     * exception.
     */
    void share(List<String> userIds, String message, String link, RaveConnectPluginShareRequestsListener listener);

    void post(String message, String caption, String filePath, RaveCompletionListener listener);

    /** The id of the share request an install came from, handed out once; null when there is none. */
    String getShareInstallId();

    /** @return true when the result was this plugin's */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onStop();
}
