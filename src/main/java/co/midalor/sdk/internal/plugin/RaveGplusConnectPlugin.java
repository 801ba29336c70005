/*
 * Connects the SDK to Google+ sign-in, contacts and sharing through Google Play services. A token
 * request from getNewToken either shows an account picker, whose choice a background task turns
 * into an OAuth token and account id, or reconnects a GoogleApiClient, with resolution activities
 * when the connection fails; both paths end by calling and clearing the one pending completion
 * listener. Activity results come back through onActivityResult and are routed by request code to
 * the picker, the resolution step or a pending share listener. The cached token, the Google+ user
 * id and a share deep-link id are kept in preferences, and the client is built lazily from the
 * current scopes and APIs and dropped on disconnect. Connect, disconnect, isConnected and listener
 * registration go through reflection wrappers that log and swallow reflection errors.
 */
package co.midalor.sdk.internal.plugin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RavePluginConfigurationException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.connect.RaveConnectPluginBase;
import co.midalor.sdk.connect.RaveConnectPluginProxyActivity;
import co.midalor.sdk.connect.RaveConnectPluginShareRequestsListener;
import co.midalor.sdk.core.RaveContactsManager;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.internal.core.RaveContactImpl;
import co.midalor.sdk.system.net.GGServiceManager;
import co.midalor.sdk.system.net.action.v2.enums.ContactsSource;
import co.midalor.sdk.system.net.action.v2.me.MeApiController;
import co.midalor.sdk.ui.util.RaveUtils;
import co.midalor.util.logger.RaveLog;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both client callback interfaces itself, so a client built by initClient(this, this)
 * reports connection success and failure straight to this plugin's onConnected and
 * onConnectionFailed.
 */
public class RaveGplusConnectPlugin extends RaveConnectPluginBase implements ConnectionCallbacks, OnConnectionFailedListener
{
    private static final String TAG = "RaveGplusConnectPlugin";

    /**
     * Key under which the access token is cached and read back; initialize also passes it to the
     * storage migration.
     */
    public static final String TOKEN_KEY = "Gplus";

    public static final String TYPE = "Google+";

    private static final String DISPLAY_NAME = "Google+";

    /**
     * Requested when the client is built, and joined with spaces after an oauth2: prefix as the
     * token scope in HandleAccountSelectedTask.
     */
    private static final String[] DEFAULT_SCOPES = new String[] {
        "https://www.googleapis.com/auth/plus.login", "https://www.googleapis.com/auth/userinfo.email", "https://www.googleapis.com/auth/userinfo.profile"
    };

    private static final Api<?>[] DEFAULT_APIS = new Api<?>[] { Plus.API };

    /**
     * Replaced by setScopes; read at client build time and on each token fetch, so a change
     * reaches the client only after the field has been set to null and the client rebuilt.
     */
    private String[] scopes = DEFAULT_SCOPES;

    private Api<?>[] apis = DEFAULT_APIS;

    // request code used for starting a connection resolution
    private static final int RESOLUTION_REQUEST_CODE = 49405;

    /**
     * Used both for the account picker and for the consent screen raised in
     * HandleAccountSelectedTask, so onActivityResult handles both the same way.
     */
    private static final int ACCOUNT_PICKER_REQUEST_CODE = 49404;

    /**
     * Created lazily by initClient and set to null by disconnectGplus and by the logout callbacks;
     * the reflection helpers dereference it, so initClient must run before them.
     */
    private GoogleApiClient client;

    private boolean isRegistering = false;

    /**
     * When true, onConnectionFailed starts a resolution activity; set before connects that belong
     * to a token request and cleared in onConnected.
     */
    private boolean mResolveOnFail = false;

    /**
     * Stores the connection result from onConnectionFailed callbacks so that we can resolve them when the user clicks sign-in.
     */
    private ConnectionResult mConnectionResult;

    /**
     * The single pending token request; a new getNewToken overwrites it, and
     * callAndClearNewTokenListener calls it at most once.
     */
    private RaveCompletionListener newTokenListener;

    /**
     * Default-preferences key for the cached Google+ user id, which getCurrentUid returns and
     * checkTokenUidMatchesRaveId compares.
     */
    private static final String SHARED_PREF_KEY_GUID = "co.midalor.login.GplusLoginProvider.guid";

    /**
     * Static, so shared by every instance; the next code tried for share activities. It starts one
     * above the resolution code, grows while codes are taken, and onActivityResult sets it back to
     * a code once that code's result arrives.
     */
    private static int nextRequestCode = 49406;

    /**
     * Maps a request code, as a decimal string, to the listener waiting for that share activity;
     * every access synchronizes on the map itself.
     */
    private HashMap<String, RaveConnectPluginShareRequestsListener> shareListeners = new HashMap<String, RaveConnectPluginShareRequestsListener>();

    private Context context;

    private static final String SHARED_PREF_DEEP_LINK = "co.midalor.login.GplusLoginProvider.DeepLinkId";

    private static final String SHARED_PREF_DEEP_LINK_KEY = "DeepLinkId";

    /**
     * Set by onStart and getNewToken; starts false, so isServiceAvailable reports true until a
     * check says otherwise.
     */
    private boolean isPlayServicesUnavailable;

    public RaveGplusConnectPlugin()
    {
        isRegistering = false;
        shareListeners = new HashMap<String, RaveConnectPluginShareRequestsListener>();
    }

    /**
     * Clearing after the call turns later calls into no-ops until a new listener is set, so a path
     * that reports a failure and then a final completion delivers only one result.
     */
    private void callAndClearNewTokenListener(RaveException error)
    {
        if (newTokenListener != null)
        {
            callSafely(TAG, newTokenListener, error);
            newTokenListener = null;
        }
    }

    /**
     * Writes null only when an id is stored, which removes the preference entry.
     */
    private void clearShareInstallId()
    {
        Activity activity = MidaLor.getManager().getCurrentActivity();
        if (getDeepLinkId(activity) != null)
        {
            saveDeepLinkId(activity, null);
        }
    }

    /**
     * Calls connect by reflection; any reflection failure is logged and swallowed, and the caller
     * is not told.
     */
    private void clientConnect()
    {
        try
        {
            Method connectMethod = client.getClass().getMethod("connect");
            connectMethod.invoke(client);
        }
        catch (NoSuchMethodException e)
        {
            RaveLog.e(TAG, "No such method GoogleApiclientConnect()!");
        }
        catch (InvocationTargetException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiclientConnect()", e);
        }
        catch (IllegalAccessException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiclientConnect()", e);
        }
    }

    /**
     * Same pattern as clientConnect for disconnect; failures are only logged.
     */
    private void clientDisconnect()
    {
        try
        {
            Method disconnectMethod = client.getClass().getMethod("disconnect");
            disconnectMethod.invoke(client);
        }
        catch (NoSuchMethodException e)
        {
            RaveLog.e(TAG, "No such method GoogleApiclientDisconnect()!");
        }
        catch (InvocationTargetException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiclientDisconnect()", e);
        }
        catch (IllegalAccessException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiclientDisconnect()", e);
        }
    }

    /**
     * Adds another callbacks object by reflection; callbacks given to the builder in initClient
     * stay registered, so both receive the events.
     */
    private void clientRegisterConnectionCallbacks(ConnectionCallbacks connectionCallbacks)
    {
        try
        {
            Method registerCallbacksMethod = client.getClass().getMethod("registerConnectionCallbacks", ConnectionCallbacks.class);
            registerCallbacksMethod.invoke(client, connectionCallbacks);
        }
        catch (NoSuchMethodException e)
        {
            RaveLog.e(TAG, "No such method GoogleApiClient.registerConnectionCallbacks()!");
        }
        catch (InvocationTargetException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiClient.registerConnectionCallbacks()", e);
        }
        catch (IllegalAccessException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiClient.registerConnectionCallbacks()", e);
        }
    }

    /**
     * Removal used by the one-shot contacts callbacks; failures are only logged.
     */
    private void clientUnregisterConnectionCallbacks(ConnectionCallbacks connectionCallbacks)
    {
        try
        {
            Method unregisterCallbacksMethod = client.getClass().getMethod("unregisterConnectionCallbacks", ConnectionCallbacks.class);
            unregisterCallbacksMethod.invoke(client, connectionCallbacks);
        }
        catch (NoSuchMethodException e)
        {
            RaveLog.e(TAG, "No such method GoogleApiClient.unregisterConnectionCallbacks()!");
        }
        catch (InvocationTargetException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiClient.unregisterConnectionCallbacks()", e);
        }
        catch (IllegalAccessException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiClient.unregisterConnectionCallbacks()", e);
        }
    }

    private void clientRegisterConnectionFailedListener(OnConnectionFailedListener connectionFailedListener)
    {
        try
        {
            Method registerListenerMethod = client.getClass().getMethod("registerConnectionFailedListener", OnConnectionFailedListener.class);
            registerListenerMethod.invoke(client, connectionFailedListener);
        }
        catch (NoSuchMethodException e)
        {
            RaveLog.e(TAG, "No such method GoogleApiClient.registerConnectionFailedListener()!");
        }
        catch (InvocationTargetException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiClient.registerConnectionFailedListener()", e);
        }
        catch (IllegalAccessException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiClient.registerConnectionFailedListener()", e);
        }
    }

    private void clientUnregisterConnectionFailedListener(OnConnectionFailedListener connectionFailedListener)
    {
        try
        {
            Method unregisterListenerMethod = client.getClass().getMethod("unregisterConnectionFailedListener", OnConnectionFailedListener.class);
            unregisterListenerMethod.invoke(client, connectionFailedListener);
        }
        catch (NoSuchMethodException e)
        {
            RaveLog.e(TAG, "No such method GoogleApiClient.unregisterConnectionFailedListener()!");
        }
        catch (InvocationTargetException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiClient.unregisterConnectionFailedListener()", e);
        }
        catch (IllegalAccessException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiClient.unregisterConnectionFailedListener()", e);
        }
    }

    /**
     * The default account is cleared through the client before it is disconnected, and the field
     * is nulled last so the next initClient builds a fresh client with the current scopes and
     * APIs.
     */
    private void disconnectGplus()
    {
        RaveLog.d(TAG, "disconnecting Gplus");
        Plus.AccountApi.clearDefaultAccount(client);

        if (isClientConnected())
        {
            clientDisconnect();
        }

        client = null;
    }

    /**
     * Stores the listener before choosing a path so every path can finish it through
     * callAndClearNewTokenListener. No cached token leads to the account picker; a cached token
     * with a connected client completes at once; a cached token with a disconnected client
     * reconnects, or replays a stored failure through startResolution.
     */
    private void doGetNewToken(RaveCompletionListener listener)
    {
        initClient(this, this);
        RaveLog.v(TAG, "Tapped sign in");
        String accessToken = getCurrentToken();
        // This listener will be called if we actually have a token and need to re-authenticate with the Rave API, or if there
        // was a problem of some sort that prevented getting a token.
        newTokenListener = listener;
        if (RaveUtils.isNullOrEmpty(accessToken))
        {
            // we don't have a valid access token, so let the user select an account.
            initAccountPicker();
        }
        else
        {
            // we have a valid token available, but if the API connection isn't active, this means that the token may be stale.
            // By triggering a re-connection, we will force the client to get a new token and also get our account info.
            if (!isClientConnected())
            {
                RaveLog.i(TAG, "Attempting to connect");
                // Lets onConnectionFailed start a resolution if this connect fails; onConnected
                // clears it again.
                mResolveOnFail = true;
                // onConnected will be called (handled) in this scenario
                if (mConnectionResult != null)
                {
                    startResolution();
                }
                else
                {
                    clientConnect();
                }
            }
            else
            {
                // we have a current token and the client is connected
                callAndClearNewTokenListener(null);
            }
        }
    }

    /**
     * Returns null when no id has been stored or after onGplusUserIdRetrieved(null) removed it.
     */
    private String getCachedGplusUserId()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(SHARED_PREF_KEY_GUID, null);
    }

    /**
     * Deep-link ids live in a separate private preferences file of the given activity, not in the
     * default preferences that hold the user id.
     */
    private String getDeepLinkId(Activity activity)
    {
        SharedPreferences prefs = activity.getSharedPreferences(SHARED_PREF_DEEP_LINK, Context.MODE_PRIVATE);
        return prefs.getString(SHARED_PREF_DEEP_LINK_KEY, null);
    }

    /**
     * Offers only Google accounts; the choice comes back to onActivityResult under the account
     * picker code with the account name as an extra.
     */
    private void initAccountPicker()
    {
        Intent accountPickerIntent = AccountPicker.newChooseAccountIntent(null, null, new String[] {
            GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE
        }, false, null, null, null, null);
        startActivityForResult(accountPickerIntent, ACCOUNT_PICKER_REQUEST_CODE);
    }

    /**
     * Builds the client only when none exists, so the callbacks passed in are attached only on
     * that first build; a later call with other callbacks, such as logOut's, leaves the existing
     * client and its listeners unchanged. The builder's context is a proxy made from this plugin
     * and the current activity.
     */
    private void initClient(ConnectionCallbacks connectorCallbacks, OnConnectionFailedListener connectionFailedListener)
    {
        if (client == null)
        {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(new RaveConnectPluginProxyActivity(this, MidaLor.getManager().getCurrentActivity()),
                connectorCallbacks, connectionFailedListener);
            for (String scopeStr : scopes)
            {
                Scope s = new Scope(scopeStr);
                builder.addScope(s);
            }
            for (Api<?> api : apis)
            {
                builder.addApi(api);
            }
            client = builder.build();
        }
    }

    /**
     * Returns false both when the client is not connected and when the reflective call fails, so a
     * failure reads as disconnected.
     */
    private boolean isClientConnected()
    {
        boolean isConnected = false;
        try
        {
            Method isClientConnectedMethod = client.getClass().getMethod("isConnected");
            isConnected = (Boolean) isClientConnectedMethod.invoke(client);
        }
        catch (NoSuchMethodException e)
        {
            RaveLog.e(TAG, "No such method GoogleApiClient.isConnected()!");
        }
        catch (InvocationTargetException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiClient.isConnected()", e);
        }
        catch (IllegalAccessException e)
        {
            RaveLog.e(TAG, "Error calling GoogleApiClient.isConnected()", e);
        }
        return isConnected;
    }

    /**
     * Loads the people visible to the signed-in user and maps each to a contact keyed by this
     * plugin's key name, with a null image URL when the person has no image. The buffer is closed
     * after every entry is copied; a failed status or a thrown exception reaches the listener as
     * an error with a null list.
     */
    private void loadPeople(final RaveContactsManager.RaveContactsListener listener)
    {
        try
        {
            Plus.PeopleApi.loadVisible(client, null).setResultCallback(new ResultCallback<People.LoadPeopleResult>()
            {
                @Override
                public void onResult(People.LoadPeopleResult result)
                {
                    if (result.getStatus().isSuccess())
                    {
                        List contacts = new ArrayList();
                        PersonBuffer personBuffer = result.getPersonBuffer();
                        for (int i = 0; i < personBuffer.getCount(); i++)
                        {
                            Person currentPerson = personBuffer.get(i);
                            String profileImageUrl = null;
                            if (currentPerson.getImage() != null)
                            {
                                profileImageUrl = currentPerson.getImage().getUrl();
                            }
                            RaveContactImpl contact = new RaveContactImpl(getKeyName(), currentPerson.getId(), currentPerson.getDisplayName(),
                                profileImageUrl);
                            contacts.add(contact);
                        }
                        personBuffer.close();
                        callSafely(TAG, listener, contacts, null);
                    }
                    else
                    {
                        callSafely(TAG, listener, null, new RaveException(result.getStatus().toString()));
                    }
                }
            });
        }
        catch (Exception e)
        {
            callSafely(TAG, listener, null, new RaveException(e));
        }
    }

    /**
     * Commits synchronously; passing null removes the stored id, which is how cacheToken and
     * logOut forget it.
     */
    private void onGplusUserIdRetrieved(String guid)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Editor editor = prefs.edit();
        editor.putString(SHARED_PREF_KEY_GUID, guid);
        editor.commit();
    }

    /**
     * Passing null removes the stored deep-link id.
     */
    private void saveDeepLinkId(Activity activity, String id)
    {
        SharedPreferences prefs = activity.getSharedPreferences(SHARED_PREF_DEEP_LINK, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        editor.putString(SHARED_PREF_DEEP_LINK_KEY, id);
        editor.commit();
    }

    /**
     * Starts the resolution of the stored connection failure, or fails the pending token request if it cannot be resolved.
     */
    private void startResolution()
    {
        RaveLog.i(TAG, "Starting connection resolution");
        // Requires mConnectionResult to be non-null, which doGetNewToken checks before calling.
        if (mConnectionResult.hasResolution())
        {
            try
            {
                // Start the Google Play Services resolution activity
                mConnectionResult.startResolutionForResult(new RaveConnectPluginProxyActivity(this, MidaLor.getManager()
                    .getCurrentActivity()), RESOLUTION_REQUEST_CODE);
            }
            catch (IntentSender.SendIntentException e)
            {
                // If the resolution cannot be launched, the client is disconnected and reconnected
                // and the pending request fails with the send error.
                clientDisconnect();
                clientConnect();
                callAndClearNewTokenListener(new RaveException(e));
            }
        }
        else
        {
            // Forgetting the unresolvable result makes the next token request connect afresh
            // instead of reaching this branch again.
            mConnectionResult = null;
            callAndClearNewTokenListener(new RaveException("Unable to login to Google+"));
        }
    }

    /**
     * Drops the cached user id when the token moves away from a cached one, because the id may
     * belong to the old account. Example: cached "a" and new "b" clears the id; cached "a" and new
     * null clears it; nothing cached and new "b" keeps it; cached "a" and new "a" keeps it.
     */
    public void cacheToken(String token)
    {
        String currentToken = getCurrentToken(RaveConnectPlugin.RaveTokenType.ACCESS);
        if ((token == null && currentToken != null) || (currentToken != null && !currentToken.equals(token)))
        {
            onGplusUserIdRetrieved(null);
        }
        super.cacheToken(TOKEN_KEY, token);
    }

    /**
     * Prefers the cached Google+ id; without one but with a current user, it reads the id from a
     * connected client, caches it and compares. Example: cached "123" and a user whose Google+ id
     * is "123" give true with no error; no cached id and a disconnected client give false with an
     * invalid-token error; no user always gives false with an error.
     */
    @Override
    protected void checkTokenUidMatchesRaveId(final RaveConnectPluginBase.UIDMatchListener listener)
    {
        String gPUserID = getCachedGplusUserId();
        RaveUser me = MidaLor.getCurrentUser();
        if (gPUserID == null && me != null)
        {
            initClient(this, this);
            // initClient does not connect, so this branch succeeds only when a client from an
            // earlier flow is already connected.
            if (client != null && isClientConnected() && Plus.PeopleApi.getCurrentPerson(client) != null)
            {
                String id = Plus.PeopleApi.getCurrentPerson(client).getId();
                onGplusUserIdRetrieved(id);
                listener.onCompletion(id.equals(me.getGooglePlusId()), null);
            }
            else
            {
                listener.onCompletion(false, new RaveException("Invalid Google+ Token"));
            }
        }
        else if (me != null && gPUserID != null)
        {
            listener.onCompletion(gPUserID.equals(me.getGooglePlusId()), null);
        }
        else
        {
            listener.onCompletion(false, new RaveException("No GooglePlusUID or no user available to check"));
        }
    }

    @Override
    public void fetchExternalContacts(final RaveContactsManager.RaveContactsListener listener)
    {
        initClient(this, this);
        // When connected the load runs at once; otherwise the client is connected first and
        // one-shot callbacks run the load.
        if (!isClientConnected())
        {
            // One-shot callbacks: each removes itself on the first event, so a later connection
            // does not load contacts again. A failed connection ends the fetch the same way.
            class ContactsConnectionCallbacks implements ConnectionCallbacks, OnConnectionFailedListener
            {
                @Override
                public void onConnected(Bundle bundle)
                {
                    clientUnregisterConnectionCallbacks(this);
                    clientUnregisterConnectionFailedListener(this);
                    loadPeople(listener);
                }

                @Override
                public void onConnectionSuspended(int cause)
                {
                    clientUnregisterConnectionCallbacks(this);
                    clientUnregisterConnectionFailedListener(this);
                    callSafely(TAG, listener, null, new RaveException("G+ Connection Failed"));
                }

                @Override
                public void onConnectionFailed(ConnectionResult connectionResult)
                {
                    // Routes failure through the suspension path so both cases unregister and
                    // report the same error.
                    onConnectionSuspended(connectionResult.getErrorCode());
                }
            }
            // Registered before connect so they are in place for the first event; the plugin's own
            // onConnected also runs and records the user id.
            ContactsConnectionCallbacks contactsCallbacks = new ContactsConnectionCallbacks();
            clientRegisterConnectionCallbacks(contactsCallbacks);
            clientRegisterConnectionFailedListener(contactsCallbacks);
            clientConnect();
        }
        else
        {
            loadPeople(listener);
        }
    }

    public Api<?>[] getApis()
    {
        return apis;
    }

    @Override
    public String getConnectedId(RaveUser user)
    {
        return user.getGooglePlusId();
    }

    @Override
    public String getCurrentToken(RaveConnectPlugin.RaveTokenType tokenType)
    {
        // only the access type is supported
        return getCachedToken(TOKEN_KEY);
    }

    @Override
    public String getCurrentUid()
    {
        return getCachedGplusUserId();
    }

    @Override
    public String getDisplayName()
    {
        return DISPLAY_NAME;
    }

    @Override
    public String getKeyName()
    {
        return TYPE;
    }

    /**
     * Any result other than SUCCESS marks the service unavailable and fails the request with a
     * configuration error before any client work.
     */
    @Override
    public void getNewToken(RaveCompletionListener listener)
    {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS)
        {
            isPlayServicesUnavailable = true;
            callSafely(TAG, listener, new RavePluginConfigurationException("Google Play services are unavailable or out of date. Please install or update and try again."));
        }
        else
        {
            isPlayServicesUnavailable = false;
            doGetNewToken(listener);
        }
    }

    /**
     * The token may be null when nothing is cached; the map then holds a null value under "token".
     */
    @Override
    public Map<String, ?> getRaveAuthDictionary()
    {
        Map<String, String> authDictionary = new HashMap<String, String>();
        authDictionary.put("token", getCurrentToken());
        return authDictionary;
    }

    @Override
    public String getRaveAuthKey()
    {
        return "gplus";
    }

    public String[] getScopes()
    {
        return scopes;
    }

    /**
     * Returns the stored deep-link id only once: a found id is cleared before returning, so later
     * calls yield null until onStart stores another.
     */
    @Override
    public String getShareInstallId()
    {
        Activity activity = MidaLor.getManager().getCurrentActivity();
        String deepLinkId = getDeepLinkId(activity);
        if (deepLinkId != null)
        {
            clearShareInstallId();
        }
        return deepLinkId;
    }

    /**
     * Stores the context used by the preference, Play services and content resolver calls, so this
     * must run before them.
     */
    @Override
    public void initialize(Context context)
    {
        super.initialize(context);
        this.context = context;

        migrateV2TokenStorage(TOKEN_KEY);
    }

    @Override
    public boolean isServiceAvailable()
    {
        return !isPlayServicesUnavailable;
    }

    /**
     * Forgets the user id and token first, so local state is cleared even if the client work below
     * throws, then removes the scheduled Google+ contacts update. A disconnected client is
     * connected so its onConnected can clear the default account and disconnect; a connected one
     * is disconnected at once. super.logOut runs in every case, since any Throwable is only
     * logged.
     */
    @Override
    public void logOut()
    {
        onGplusUserIdRetrieved(null);
        cacheToken(null);

        GGServiceManager.getInstance().removeScheduledAction(MeApiController.GPLUS_CONTACTS_UPDATE_ON_SCHEDULE_TASK_ID);

        try
        {
            // These callbacks are attached only when initClient builds a new client here; with a
            // client already present, its existing callbacks handle the connect below.
            initClient(new ConnectionCallbacks()
            {
                @Override
                public void onConnected(Bundle bundle)
                {
                    RaveLog.d(TAG, "Connected (for logout)");
                    disconnectGplus();
                }

                @Override
                public void onConnectionSuspended(int i)
                {
                    RaveLog.d(TAG, "Connection suspended (for logout)");
                    // Dropping the client lets the next initClient build a new one.
                    client = null;
                }
            }, new OnConnectionFailedListener()
            {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult)
                {
                    RaveLog.d(TAG, "Connection failed (for logout)");
                    client = null;
                }
            });
            if (client != null)
            {
                if (!isClientConnected())
                {
                    clientConnect();
                }
                else
                {
                    disconnectGplus();
                }
            }
        }
        catch (Throwable t)
        {
            RaveLog.w(TAG, "Error logging out of G+", t);
        }

        super.logOut();
    }

    /**
     * Requires a gplus object with a boolean connected field and a user object, throwing
     * JSONException if any is missing; gp_uid is optional and becomes an empty string when absent.
     */
    @Override
    public RaveConnectPlugin.ConnectState mapConnectResponse(JSONObject response) throws JSONException
    {
        RaveConnectPlugin.ConnectState state = new RaveConnectPlugin.ConnectState();
        state.isConnected = response.getJSONObject("gplus").getBoolean("connected");
        state.userId = response.getJSONObject("user").optString("gp_uid");
        return state;
    }

    /**
     * Routes results by request code: picker and consent results start the account task or fail
     * the token request, resolution results reconnect or fail it, and any other code is looked up
     * among pending shares. Returns true only for the picker and resolution codes; share results
     * are delivered but reported as not handled.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        RaveLog.v(TAG, "ActivityResult: " + requestCode);
        boolean requestHandled = false;
        // Any result clears the stored failure, so a later token request reconnects instead of
        // replaying an old resolution.
        mConnectionResult = null;
        if (requestCode == ACCOUNT_PICKER_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            // Fetching the token blocks, so the account name is handed to a background task.
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            new HandleAccountSelectedTask(MidaLor.getManager().getCurrentActivity(), accountName).execute();
            requestHandled = true;
        }
        else if (requestCode == ACCOUNT_PICKER_REQUEST_CODE && resultCode != Activity.RESULT_OK)
        {
            if (resultCode == Activity.RESULT_CANCELED)
            {
                callAndClearNewTokenListener(new RaveException("Canceled"));
            }
            else
            {
                callAndClearNewTokenListener(new RaveException("Error with Account Picker"));
            }
            requestHandled = true;
        }
        else if (requestCode == RESOLUTION_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            // reconnect to get Profile & Email
            mResolveOnFail = true;
            clientConnect();
            requestHandled = true;
        }
        else if (requestCode == RESOLUTION_REQUEST_CODE && resultCode != Activity.RESULT_OK)
        {
            if (resultCode == Activity.RESULT_CANCELED)
            {
                callAndClearNewTokenListener(new RaveException("Canceled"));
            }
            else
            {
                callAndClearNewTokenListener(new RaveException("Error Connecting to Google+"));
            }
            requestHandled = true;
        }
        else
        {
            // Codes are looked up as strings, matching how post and share store them.
            synchronized (shareListeners)
            {
                String requestCodeStr = String.valueOf(requestCode);
                if (shareListeners.containsKey(requestCodeStr))
                {
                    RaveConnectPluginShareRequestsListener listener = shareListeners.remove(requestCodeStr);
                    // The code just freed becomes the next one tried, keeping share codes low.
                    // Example: with 49406 and 49407 pending, a result for 49406 sets the next code
                    // to 49406.
                    nextRequestCode = requestCode;
                    if (resultCode == Activity.RESULT_OK)
                    {
                        listener.onComplete(null, null, null);
                    }
                    else
                    {
                        listener.onComplete(null, null, new RaveException("Gplus Error - " + resultCode));
                    }
                }
            }
        }
        return requestHandled;
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // Completes a pending token request after any successful connect of this client, from a
        // direct connect or after a resolution; a missing person is only logged and the request
        // still succeeds.
        RaveLog.v(TAG, "Connected. Yay!");
        mResolveOnFail = false;
        Person person = Plus.PeopleApi.getCurrentPerson(client);
        if (person == null)
        {
            RaveLog.e(TAG, "Current Person is null!  Cannot get GUID!");
        }
        else
        {
            onGplusUserIdRetrieved(person.getId());
        }
        callAndClearNewTokenListener(null);
    }

    /**
     * If there are problems resolving the connection, this is the first place we'll hear from it.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        RaveLog.v(TAG, "ConnectionFailed " + connectionResult.toString());
        // A resolution starts only while a token request asked for one; other failures, such as
        // during contact loading, are only stored.
        if (connectionResult.hasResolution() && mResolveOnFail)
        {
            RaveLog.i(TAG, "Requires resolution");
            try
            {
                // Start the Google Play Services resolution activity
                connectionResult.startResolutionForResult(new RaveConnectPluginProxyActivity(this, MidaLor.getManager()
                    .getCurrentActivity()), RESOLUTION_REQUEST_CODE);
            }
            catch (IntentSender.SendIntentException e)
            {
                // Resolution was not started, try to reconnect
                clientConnect();
            }
        }
        // Stored in every case so doGetNewToken can later pass it to startResolution;
        // onActivityResult clears it.
        mConnectionResult = connectionResult;
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        RaveLog.v(TAG, "Connection Suspended. Bye!");
    }

    @Override
    public void onStart(Activity activity)
    {
        // Get deep link id data.
        String deepLinkId = PlusShare.getDeepLinkId(MidaLor.getManager().getCurrentActivity().getIntent());
        // The id comes from the manager's current activity intent but is stored in the given
        // activity's preferences, where getShareInstallId reads it back through the current
        // activity.
        if (deepLinkId != null)
        {
            Log.i(TAG, "Deep link id: " + deepLinkId);
            saveDeepLinkId(activity, deepLinkId);
        }

        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // Only missing, disabled or invalid services count as unavailable here; other non-success
        // codes leave the flag false, while getNewToken treats any non-success code as
        // unavailable.
        if (ConnectionResult.SERVICE_MISSING == result || ConnectionResult.SERVICE_DISABLED == result || ConnectionResult.SERVICE_INVALID == result)
        {
            isPlayServicesUnavailable = true;
        }
        else
        {
            isPlayServicesUnavailable = false;
        }
    }

    @Override
    public void onStop()
    {
    }

    @Override
    public void post(String message, String caption, String filePath, final RaveCompletionListener listener)
    {
        // Copies the image into the device media store, shares its content URI with the caption
        // through a Google+ share activity, and deletes that media store entry when the share
        // result arrives. A missing file, a failed insert or any exception, including a null path,
        // ends with an error and starts no activity.
        Uri imageUri = null;
        try
        {
            File file = new File(filePath);
            if (!file.exists())
            {
                listener.onComplete(new RaveException("Image file does not exist."));
                return;
            }
            File externalDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera");
            if (!externalDirectory.exists())
            {
                externalDirectory.mkdirs();
            }
            // insertImage returns null when the image cannot be stored; otherwise its string is
            // parsed as the content URI to share.
            String imageStorePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, null, null);
            if (imageStorePath == null)
            {
                listener.onComplete(new RaveException("There was an error preparing the image"));
                return;
            }
            imageUri = Uri.parse(imageStorePath);
        }
        catch (Exception e)
        {
            listener.onComplete(new RaveException("Image file not found or invalid."));
            return;
        }
        final Uri tempImageUri = imageUri;
        Intent shareIntent = new PlusShare.Builder(MidaLor.getManager().getCurrentActivity()).setText(caption).setType("text/plain").setStream(imageUri).getIntent();
        // Codes still waiting for a result are skipped; the chosen code stays as nextRequestCode,
        // so the next share finds it taken and moves on. Example: next code 49406 taken and 49407
        // free gives 49407.
        int requestCode = nextRequestCode;
        synchronized (shareListeners)
        {
            while (shareListeners.get(Integer.toString(requestCode)) != null)
            {
                nextRequestCode++;
                requestCode = nextRequestCode;
            }
            shareListeners.put(Integer.toString(requestCode), new RaveConnectPluginShareRequestsListener()
            {
                @Override
                public void onComplete(List<String> posts, List<String> ids, RaveException error)
                {
                    listener.onComplete(error);
                    // The shared copy is removed whatever the outcome, after the caller has been
                    // told.
                    context.getContentResolver().delete(tempImageUri, null, null);
                }
            });
        }
        startActivityForResult(shareIntent, requestCode);
    }

    /**
     * Set the APIs that will be available in this Google API client.
     * 
     * @param raveGplusApis
     *            an array of API object that require access.
     */
    public void setApis(Api<?>... raveGplusApis)
    {
        // Kept as given and used only when the client is next built.
        apis = raveGplusApis;
    }

    /**
     * Set the scopes that will be requested of the user using this plugin.
     * 
     * @param raveGplusScopes
     *            a list of scopes as Strings that require access.
     */
    public void setScopes(String... raveGplusScopes)
    {
        // Kept as given; used by the next token fetch and the next client build.
        scopes = raveGplusScopes;
    }

    @Override
    public void share(final List<String> users, String postContent, String attachmentContent, final RaveConnectPluginShareRequestsListener listener)
    {
        // Builds a Google+ share with an install call to action and a content deep link, both
        // tagged with a fresh random id that the listener gets back on success. With recipients
        // their profiles are loaded first and the share starts from the load callback; without
        // them it starts at once.
        SecureRandom random = new SecureRandom();
        // 64 random bits as lowercase hex without leading zeros, so at most 16 characters; for
        // example a value of 255 becomes ff.
        final String linkId = new BigInteger(64, random).toString(16);

        Uri url = null;
        // A configured URL takes precedence; otherwise a Play Store details address for this app's
        // package name is used.
        String gcm = RaveSettings.get("RaveGplusShareContentURL");
        if (gcm == null)
        {
            gcm = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        }
        url = Uri.parse(gcm);

        final PlusShare.Builder builder = new PlusShare.Builder(MidaLor.getManager().getCurrentActivity()).setText(postContent).setType("text/plain")
            .addCallToAction("INSTALL_APP", url, linkId).setContentUrl(url).setContentDeepLinkId(linkId);

        // On success reports a one-element list holding linkId together with the requested users.
        final RaveConnectPluginShareRequestsListener proxyListener = new RaveConnectPluginShareRequestsListener()
        {
            @Override
            public void onComplete(List<String> posts, List<String> ids, RaveException error)
            {
                if (error == null)
                {
                    List<String> results = new ArrayList<String>();
                    results.add(linkId);
                    listener.onComplete(results, users, error);
                }
                else
                {// the caller is already handling the error, we don't have
                 // any results to return to them yet (if ever)
                    listener.onComplete(new ArrayList<String>(), new ArrayList<String>(), null);
                }
            }
        };

        Intent shareIntent;
        int requestCode;
        // Null or empty users skips the people load.
        if (users != null && users.size() > 0)
        {
            // Uses the client directly, so it must exist; recipients are the people the load
            // returns, with the current person as sharer.
            Plus.PeopleApi.load(client, users).setResultCallback(new ResultCallback<People.LoadPeopleResult>()
            {
                @Override
                public void onResult(People.LoadPeopleResult result)
                {
                    Status status = result.getStatus();
                    if (status.isSuccess())
                    {
                        PersonBuffer userData = result.getPersonBuffer();
                        List<Person> recipients = new ArrayList<Person>();
                        for (int i = 0; i < userData.getCount(); i++)
                        {
                            recipients.add(userData.get(i));
                        }
                        builder.setRecipients(Plus.PeopleApi.getCurrentPerson(client), recipients);
                        Intent shareIntent = builder.getIntent();
                        // The people are read from the buffer, so it is closed only once the
                        // intent holds them.
                        userData.close();
                        int requestCode = nextRequestCode;
                        synchronized (shareListeners)
                        {
                            while (shareListeners.get(Integer.toString(requestCode)) != null)
                            {
                                nextRequestCode++;
                                requestCode = nextRequestCode;
                            }
                            shareListeners.put(Integer.toString(requestCode), proxyListener);
                        }
                        startActivityForResult(shareIntent, requestCode);
                    }
                    else
                    {
                        // A failed load goes straight to the caller with the status code; no
                        // activity starts and no listener is stored.
                        listener.onComplete(null, null, new RaveException("Google Plus Error - " + status.getStatusCode()));
                    }
                }
            });
        }
        else
        {
            shareIntent = builder.getIntent();
            requestCode = nextRequestCode;
            synchronized (shareListeners)
            {
                while (shareListeners.get(Integer.toString(requestCode)) != null)
                {
                    nextRequestCode++;
                    requestCode = nextRequestCode;
                }
                shareListeners.put(Integer.toString(requestCode), proxyListener);
            }
            startActivityForResult(shareIntent, requestCode);
        }
    }

    @Override
    public boolean supportsExternalContacts()
    {
        return true;
    }

    @Override
    public boolean supportsShare()
    {
        return true;
    }

    @Override
    public void syncFriends(final RaveCompletionListener listener)
    {
        // Fails early without a token; otherwise sets the operation callback before posting, so
        // the result of posting Google+ contacts reaches this listener, and a success records the
        // sync date.
        if (getCurrentToken() == null)
        {
            callSafely(TAG, listener, new RaveException("No token available"));
            return;
        }
        MidaLor.getManager().getMeManager().setOperationCallback(new IOperationManager.IOperationCallback()
        {
            @Override
            public void error(int code, String description)
            {
                RaveLog.e(TAG, "Error adding G+ Friends");
                callSafely(TAG, listener, RaveException.exception(code, description));
            }

            @Override
            public void publishResult(int code, Object object)
            {
                saveLastFriendsSyncDate();
                RaveLog.i(TAG, "Added G+ Friends");
                callSafely(TAG, listener, null);
            }
        });
        MidaLor.getManager().getMeManager().postContacts(ContactsSource.GPLUS, null, null);
    }

    /**
     * Runs account id and token retrieval off the main thread for the picked account, then stores
     * the results and completes the pending token request.
     */
    public class HandleAccountSelectedTask extends AsyncTask<Void, Void, Void>
    {
        private Activity activity;

        private String email;

        public HandleAccountSelectedTask(Activity activity, String accountName)
        {
            this.activity = activity;
            this.email = accountName;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            String token = null;
            String gppuid = null;
            try
            {
                gppuid = GoogleAuthUtil.getAccountId(activity, email);
                // Example: with the default scopes the scope string is oauth2: followed by the
                // three scope addresses separated by spaces.
                token = GoogleAuthUtil.getToken(activity, email, "oauth2:" + TextUtils.join(" ", scopes));
            }
            catch (UserRecoverableAuthException userAuthEx)
            {
                // The consent screen is started under the account picker code. When it returns
                // RESULT_OK, the picker branch runs a new HandleAccountSelectedTask for the same
                // account, and that task or a cancel completes the listener.
                startActivityForResult(userAuthEx.getIntent(), ACCOUNT_PICKER_REQUEST_CODE);
                return null;
            }
            catch (GoogleAuthException fatalAuthEx)
            {
                Log.e(TAG, fatalAuthEx.getMessage());
                // The listener is cleared here, so the final completion call below does nothing
                // and the caller receives only this error.
                callAndClearNewTokenListener(new RaveException(fatalAuthEx));
            }
            catch (Exception e)
            {
                Log.e(TAG, e.getMessage());
                callAndClearNewTokenListener(new RaveException(e));
            }
            // A null token, as after a failure, stores nothing but still reaches the completion
            // call below.
            if (token != null)
            {
                onGplusUserIdRetrieved(gppuid);
                cacheToken(token);
            }
            // Reports success only when no earlier call has already cleared the listener.
            callAndClearNewTokenListener(null);
            return null;
        }
    }
}
