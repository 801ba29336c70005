/*
 * Connects the player's account-service login to the social SDK as a connect plugin. getNewToken
 * asks the Authenticator installed through setAuthenticator to sign in, caches the returned token
 * through the SDK login manager under the key the login provider also uses, and remembers the
 * e-mail; getRaveAuthDictionary then sends both to the server. The token is read back from that
 * cache on every call, so the plugin never holds its own copy. checkTokenUidMatchesRaveId goes by
 * the server's connect state, and logOut drops both the e-mail and the cached token.
 */
package co.midalor.bigfishscenepack;

import android.util.Patterns;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.connect.RaveConnectPluginBase;
import co.midalor.sdk.core.RaveAuthenticationManager;
import co.midalor.sdk.core.RaveUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The BigFish account ("BigFish") as a connect plugin: its token comes from the account service
 * through the authenticator the showing scene installs, and is kept in the same cache as the
 * BigFish login provider's ("susi"). The server knows it as the third-party source "telvator".
 */
public class BFIDConnectPlugin extends RaveConnectPluginBase {

    public static final String KEY_NAME = "BigFish";
    private static final String THIRD_PARTY_SOURCE = "telvator";
    private static final String TOKEN_CACHE_KEY = "susi";

    /** Signs the player in to the account service and hands over the token. */
    public interface Authenticator {
        void authenticate(ResultHandler handler);

        interface ResultHandler {
            void onAuthenticated(String token, String email, String username);

            void onFailed(String error);
        }
    }

    /**
     * Installed by the showing scene; while it is null, getNewToken fails at once instead of
     * asking anyone.
     */
    private Authenticator mAuthenticator;
    /**
     * Set only by a successful getNewToken and cleared by logOut; a token handed in through
     * useTokenForRaveUpgrade leaves it as it was, so the auth dictionary can then lack the e-mail
     * or carry an earlier one.
     */
    private String mEmail;

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void setAuthenticator(Authenticator authenticator) {
        mAuthenticator = authenticator;
    }

    public void cacheToken(String token) {
        MidaLor.getManager().getLoginManager().cacheToken(TOKEN_CACHE_KEY, token);
    }

    @Override
    public String getKeyName() {
        return KEY_NAME;
    }

    @Override
    public String getDisplayName() {
        return KEY_NAME;
    }

    @Override
    public String getRaveAuthKey() {
        return THIRD_PARTY_SOURCE;
    }

    /** What the server checks the account by: the token and the e-mail. */
    @Override
    public Map<String, ?> getRaveAuthDictionary() {
        // Insertion order keeps usertoken ahead of email in the map; the token is whatever the
        // cache holds at the moment of this call.
        Map<String, Object> credentials = new LinkedHashMap<String, Object>();
        credentials.put("usertoken", getCurrentToken());
        if (mEmail != null) {
            credentials.put("email", mEmail);
        }
        return credentials;
    }

    @Override
    public String getThirdPartySource() {
        return THIRD_PARTY_SOURCE;
    }

    @Override
    public String getCurrentToken() {
        return MidaLor.getManager().getLoginManager().getCachedToken(TOKEN_CACHE_KEY);
    }

    @Override
    public String getCurrentToken(RaveTokenType tokenType) {
        // Every token type yields the same cached token.
        return getCurrentToken();
    }

    @Override
    public String getCurrentUid() {
        return null;
    }

    @Override
    public String getConnectedId(RaveUser user) {
        return null;
    }

    /** Asks the installed authenticator; without one there is no way to sign in. */
    @Override
    public void getNewToken(final RaveCompletionListener listener) {
        // The listener hears a RaveException and no authenticator is asked.
        if (mAuthenticator == null) {
            listener.onComplete(new RaveException("No BigFish sign-in is showing"));
            return;
        }
        mAuthenticator.authenticate(new Authenticator.ResultHandler() {
            @Override
            public void onAuthenticated(String token, String email, String username) {
                // The e-mail is stored and the token cached before the listener hears success, so
                // a getRaveAuthDictionary call made from the listener already carries both; the
                // username is not kept.
                mEmail = email;
                cacheToken(token);
                listener.onComplete(null);
            }

            @Override
            public void onFailed(String error) {
                // A failure leaves the cached token and the stored e-mail as they were.
                listener.onComplete(new RaveException(error));
            }
        });
    }

    @Override
    public void useTokenForRaveUpgrade(String token) {
        cacheToken(token);
    }

    /** The token's account is the current user's when the server reports BigFish connected. */
    @Override
    protected void checkTokenUidMatchesRaveId(final UIDMatchListener listener) {
        // Without a logged-in user nothing can match, so the answer is false with no exception and
        // no server call.
        if (!MidaLor.isLoggedIn()) {
            listener.onCompletion(false, null);
            return;
        }
        MidaLor.authenticationManager.fetchConnectStateOf(KEY_NAME, new RaveAuthenticationManager.RaveConnectStateListener() {
            @Override
            public void onComplete(boolean connected, String userId, RaveException exception) {
                // The user id the server returns is dropped; only the connected flag and any error
                // are passed on.
                listener.onCompletion(connected, exception);
            }
        });
    }

    @Override
    public ConnectState mapConnectResponse(JSONObject response) throws JSONException {
        ConnectState state = new ConnectState();
        // A third-party connection is the user's third_party_id.
        JSONObject user = response.getJSONObject("user");
        // org.json's isNull is true for a missing key as well as a JSON null, so {"user":{}} and
        // {"user":{"third_party_id":null}} both give a null id and not connected, while "123"
        // gives connected; a response without "user" throws JSONException.
        state.userId = user.isNull("third_party_id") ? null : user.getString("third_party_id");
        state.isConnected = state.userId != null;
        return state;
    }

    @Override
    public void logOut() {
        // The base class logs out first; then the e-mail is dropped and null is handed to the
        // cache under the key shared with the login provider.
        super.logOut();
        mEmail = null;
        cacheToken(null);
    }
}
