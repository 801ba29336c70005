/*
 * Builds and sends the authentication requests of the SDK: sessions, registration, plugin connect
 * and disconnect, connect-state lookups, account merges and device registration. Each public
 * method assembles a JSON body or a URL path, creates a request through the shared server gateway
 * from RaveCoreSupport, and queues it. The response handler then reports back through one of the
 * four listener interfaces declared at the end. A gateway error goes to the listener unchanged,
 * and a missing response field becomes a RaveException. The plugin-based methods choose between a
 * path built from the plugin's auth key and a fixed third_party path, depending on whether the
 * plugin reports a third-party source.
 */
package co.midalor.sdk.internal.core.auth;

import android.content.Context;
import android.os.Build;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.core.RaveAuthenticationManager;
import co.midalor.sdk.internal.core.RaveAuthenticationManagerImpl;
import co.midalor.sdk.internal.core.RaveCoreSupport;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.internal.net.RaveServerGateway;
import co.midalor.util.logger.RaveLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rave auth REST API. Contains all rest requests related to authentication.
 */
public class RaveAuthRESTAPI extends RaveCoreSupport {

    private static final String TAG = RaveAuthRESTAPI.class.getSimpleName();

    /** The body key of the code a two-factor challenge (answer 207) was answered with. */
    private static final String TWO_FACTOR_TOKEN = "two_factor_token";

    /**
     * Authentication manager handed in at construction and kept for the life of this object.
     */
    private RaveAuthenticationManagerImpl authMgr;

    /**
     * The context goes to RaveCoreSupport; the manager is only stored.
     */
    public RaveAuthRESTAPI(final Context context, final RaveAuthenticationManagerImpl authMgr) {
        super(context);
        this.authMgr = authMgr;
    }

    /**
     * Add a JSON object inside another
     *
     * @param object Json object
     * @param key    String key
     * @param values The values to be added
     * @throws JSONException if it could not create the object
     */
    private void addDeepJSON(JSONObject object, String key, Map<String, ?> values)
            throws JSONException {
        // Builds a fresh child object and attaches it under key, so the caller's object gains
        // exactly one entry. Example: key "rave" with {user={uuid=u}, device={identifier=d}}
        // becomes {"rave":{"user":{"uuid":"u"},"device":{"identifier":"d"}}}. An empty map yields
        // an empty child object.
        JSONObject subObject = new JSONObject();
        for (String subkey : values.keySet()) {
            Object v = values.get(subkey);
            // Nested maps recurse to any depth and become nested JSON objects. Every other value,
            // including lists, is put as is.
            if (v instanceof Map<?, ?>) {
                addDeepJSON(subObject, subkey, (Map<String, ?>) v);
            } else {
                subObject.put(subkey, v);
            }
        }
        object.put(key, subObject);
    }

    /**
     * Delivers a connect-state result without letting the listener break the caller. A null
     * listener is skipped. Anything the listener throws is caught and logged under logTag together
     * with the listener's class name.
     */
    protected void callSafely(String logTag, boolean booleanResponse, String sid,
                              RaveAuthenticationManager.RaveConnectStateListener cl, RaveException e) {
        if (cl == null) {
            return;
        }
        try {
            cl.onComplete(booleanResponse, sid, e);
        } catch (Throwable t) {
            RaveLog.e(logTag, "Error calling onComplete for listener " + cl.getClass().getName(), t);
        }
    }

    /**
     * Connects the ConnectPlugin.
     *
     * @param plugin The plugin responsible for linking
     * @param force  Value sent as the "force" flag of the connect request
     * @param listener The listener of the plugin's connectivity
     */
    public void connectViaPlugin(final RaveConnectPlugin plugin, boolean force,
                                 final AuthConnectStateListener listener) {
        // Same request with no two-factor code, so the body carries no two_factor_token key.
        connectViaPlugin(plugin, force, null, listener);
    }

    /** As above, with the code of a two-factor challenge (or null). */
    public void connectViaPlugin(final RaveConnectPlugin plugin, boolean force, String twoFactorToken,
                                 final AuthConnectStateListener listener) {
        // The body holds the plugin's auth dictionary under its auth key, the force flag, the
        // optional two-factor code and, for third-party plugins, the source.
        JSONObject postBody = new JSONObject();
        StringBuilder path = new StringBuilder();

        try {
            // Uses the same key for the JSON entry as for the non-third-party path below. Example:
            // key "k" gives a body entry "k" and a path of "/me/k".
            addDeepJSON(postBody, plugin.getRaveAuthKey(), plugin.getRaveAuthDictionary());
            postBody.put("force", force);
            // putOpt skips a null value, so the key appears only when a code was given.
            postBody.putOpt(TWO_FACTOR_TOKEN, twoFactorToken);
            String source = plugin.getThirdPartySource();
            // A third-party plugin posts to "/me/third_party" and names itself in the body's
            // "source" field. Any other plugin posts to "/me/" followed by its URL-encoded auth
            // key.
            if(source != null){
                path.append(String.format("/me/%s", "third_party"));
                postBody.put("source",source);
            } else {
                path.append(String.format("/me/%s", urlEncode(plugin.getRaveAuthKey())));
            }
        } catch (JSONException e) {
            // A body-building failure is reported at once, on the calling thread, and nothing is
            // queued.
            listener.onComplete(null, null, null, new RaveException(e));
            return;
        }

        RaveServerGateway.RaveJsonObjectRequest connectRequest = RaveCoreSupport.getServerGateway().createJSONPOSTRequest(
                path.toString(), postBody,
                new RaveServerGateway.RaveServerJSONResponseHandler() {

                    @Override
                    public void onResponse(JSONObject response, RaveException rve) {
                        // A gateway error is passed through as is, with the user, change set and
                        // state left null.
                        if(rve != null) {
                            listener.onComplete(null, null, null, rve);
                        } else {
                            try {
                                // The response must contain a "user" object. Without one,
                                // getJSONObject throws and the listener receives a RaveException
                                // instead of a partial result.
                                JSONObject u = response.getJSONObject("user");
                                // Its user and change set go to the listener as they are.
                                UserParseResult upr = parseIntoCurrentUser(u);
                                // The plugin maps the full response, not just the user object,
                                // into its connect state.
                                RaveConnectPlugin.ConnectState socialConnect = plugin.mapConnectResponse(response);

                                listener.onComplete(upr.user, upr.changeSet, socialConnect, null);
                            } catch (JSONException je) {
                                listener.onComplete(null, null, null, new RaveException(je));
                            }
                        }
                    }
                });

        // The listener is never called from this method on success; it fires only from the handler
        // once the gateway answers.
        RaveCoreSupport.getServerGateway().queueRequest(connectRequest);
    }

    /**
     * Creates a session for a user using password authentication
     * @param email     String email
     * @param password  String password
     * @param listener  AuthSidListener
     */
    public void createPasswordSession(String email, String password,
                                      final AuthSidListener listener) {
        // Same request with no two-factor code.
        createPasswordSession(email, password, null, listener);
    }

    /** As above, with the code of a two-factor challenge (or null). */
    public void createPasswordSession(String email, String password, String twoFactorToken,
                                      final AuthSidListener listener) {
        // Body shape: {"user":{"email","password"},"app":{"uuid"},"device":{"identifier"}} plus
        // two_factor_token when given.
        try {
            JSONObject userJSON = new JSONObject();
            userJSON.put("email", email);
            userJSON.put("password", password);

            JSONObject appJSON = new JSONObject();
            // The application id comes from RaveSettings and the device identifier from
            // MidaLor. Both are sent with the email and password.
            appJSON.put("uuid", RaveSettings.get(RaveSettings.General.ApplicationID));

            JSONObject deviceJSON = new JSONObject();
            deviceJSON.put("identifier", MidaLor.getDeviceId());

            JSONObject postBody = new JSONObject();
            postBody.put("user", userJSON);
            postBody.put("app", appJSON);
            postBody.put("device", deviceJSON);
            postBody.putOpt(TWO_FACTOR_TOKEN, twoFactorToken);

            // The path here is written without a leading slash, unlike "/auth/sessions" used by
            // createSession.
            RaveServerGateway.RaveJsonObjectRequest req = RaveCoreSupport.getServerGateway()
                    .createJSONPOSTRequest("auth/sessions/password", postBody,
                            new RaveServerGateway.RaveServerJSONResponseHandler() {

                                @Override
                                public void onResponse(JSONObject response, RaveException rve) {
                                    if (rve != null) {
                                        listener.onComplete(null, rve);
                                    } else {
                                        try {
                                            // A successful answer must carry a "sid" string. If it
                                            // is missing, the listener gets a RaveException
                                            // instead.
                                            String sid = response.getString("sid");
                                            listener.onComplete(sid, null);
                                        } catch (JSONException je) {
                                            listener.onComplete(null, new RaveException(je));
                                        }
                                    }
                                }
                            });

            RaveCoreSupport.getServerGateway().queueRequest(req);
        } catch (JSONException e) { }
    }

    /**
     * Creates a session for a user
     *
     * @param username String username (could be NULL)
     * @param uuid     String uuid (could be NULL)
     * @param listener AuthSidListener
     */
    public void createSession(String username, String uuid, final AuthSidListener listener) {
        // Uses this device's id from MidaLor. Use the four-argument overload to send a
        // different identifier.
        createSession(username, uuid, MidaLor.getDeviceId(), listener);
    }

    /**
     * Creates a session for a user
     *
     * @param username String username (could be NULL)
     * @param uuid     String uuid (could be NULL)
     * @param deviceId String deviceId
     * @param listener AuthSidListener
     */
    public void createSession(String username, String uuid, String deviceId, final AuthSidListener listener) {
        // Body shape: {"app":{"uuid"},"user":{...},"device":{"identifier"}}. The device identifier
        // is whatever the caller passed.
        JSONObject postBody = new JSONObject();
        try {
            JSONObject appJSON = new JSONObject();
            appJSON.put("uuid", RaveSettings.get(RaveSettings.General.ApplicationID));
            postBody.put("app", appJSON);

            JSONObject userJSON = new JSONObject();
            // A non-null uuid wins: the username is then not sent at all. The username is used
            // only when uuid is null.
            if (uuid != null) {
                userJSON.put("uuid", uuid);
            } else {
                userJSON.put("username", username);
            }
            postBody.put("user", userJSON);

            JSONObject deviceJSON = new JSONObject();
            deviceJSON.put("identifier", deviceId);
            postBody.put("device", deviceJSON);

        } catch (JSONException e) {
            // Failure is reported before any request is created.
            listener.onComplete(null, new RaveException(e));
            return;
        }

        // Posts to "/auth/sessions"; the handler below is the same sid extraction used by the
        // other session methods.
        RaveServerGateway.RaveJsonObjectRequest req = RaveCoreSupport.getServerGateway()
                .createJSONPOSTRequest("/auth/sessions", postBody,
                        new RaveServerGateway.RaveServerJSONResponseHandler() {

                            @Override
                            public void onResponse(JSONObject response, RaveException rve) {
                                if (rve != null) {
                                    listener.onComplete(null, rve);
                                } else {
                                    try {
                                        // The sid string is the only value taken from the
                                        // response.
                                        String sid = response.getString("sid");
                                        listener.onComplete(sid, null);
                                    } catch (JSONException je) {
                                        listener.onComplete(null, new RaveException(je));
                                    }
                                }
                            }
                        });

        RaveCoreSupport.getServerGateway().queueRequest(req);
    }

    /**
     * Creates a session for a user based on the given ConnectPlugin
     *
     * @param plugin   RaveConnectPlugin
     * @param listener AuthSidListener
     */
    public void createSessionUsingConnectPlugin(final RaveConnectPlugin plugin,
                                                final AuthSidListener listener) {
        // Same request with no two-factor code.
        createSessionUsingConnectPlugin(plugin, null, listener);
    }

    /** As above, with the code of a two-factor challenge (or null). */
    public void createSessionUsingConnectPlugin(final RaveConnectPlugin plugin, String twoFactorToken,
                                                final AuthSidListener listener) {
        // The non-third-party path keeps a %s placeholder that is filled with the encoded auth key
        // further down.
        StringBuilder path = new StringBuilder();
        String source = plugin.getThirdPartySource();
        if (source == null) {
            path.append("/auth/sessions/%s");
        } else {
            path.append("/auth/sessions/third_party");
        }

        // The plugin must hold a current token. If it does not, the listener gets a RaveException
        // naming the plugin's display name and no request is made. The token itself is not copied
        // into the body by this method.
        String tkn = plugin.getCurrentToken();
        if (tkn == null) {
            listener.onComplete(null, new RaveException("RaveConnectPlugin [" + plugin.getDisplayName() + "] does not have a token available"));
            return;
        }

        JSONObject postBody = new JSONObject();
        try {
            JSONObject app = new JSONObject();
            app.put("uuid",RaveSettings.get(RaveSettings.General.ApplicationID));

            postBody.put("app", app);
            // Only third-party plugins add a "source" entry; others are identified by the auth key
            // in the path.
            if(source != null) {
                postBody.put("source",source);
            }

            // The auth dictionary is nested under the plugin's auth key, next to "app", "source"
            // and "device".
            addDeepJSON(postBody, plugin.getRaveAuthKey(), plugin.getRaveAuthDictionary());
            JSONObject device = new JSONObject();
            device.put("identifier", MidaLor.getDeviceId());
            // The device entry adds the model name from Build.MODEL alongside the identifier.
            device.put("name",Build.MODEL);

            postBody.put("device", device);
            postBody.putOpt(TWO_FACTOR_TOKEN, twoFactorToken);
        } catch (JSONException e) {
            listener.onComplete(null, new RaveException(e));
            return;
        }

        // Example: auth key "k" turns "/auth/sessions/%s" into "/auth/sessions/k". The third_party
        // path has no placeholder, so String.format ignores the extra argument and returns it
        // unchanged.
        String fullPath = String.format(path.toString(), urlEncode(plugin.getRaveAuthKey()));

        RaveServerGateway.RaveJsonObjectRequest req = RaveCoreSupport.getServerGateway()
                .createJSONPOSTRequest(fullPath, postBody,
                        new RaveServerGateway.RaveServerJSONResponseHandler() {

                            @Override
                            public void onResponse(JSONObject response, RaveException rve) {
                                if (rve != null) {
                                    listener.onComplete(null, rve);
                                } else {
                                    try {
                                        // Same contract as the other session calls: (sid, null) on
                                        // success, (null, error) otherwise.
                                        String sid = response.getString("sid");
                                        listener.onComplete(sid, null);
                                    } catch (JSONException je) {
                                        listener.onComplete(null, new RaveException(je));
                                    }
                                }
                            }
                        });

        RaveCoreSupport.getServerGateway().queueRequest(req);
    }

    /**
     * Deletes a rave session.
     *
     * @param l RaveCompletionListener
     */
    public void deleteSession(final RaveCompletionListener l) {

        // Sends a DELETE to "/auth/sessions" with no body. The handler ignores both the response
        // and any error and completes the listener through callSafely.
        RaveServerGateway.RaveJsonObjectRequest req = RaveCoreSupport.getServerGateway()
                .createJSONDELETERequest("/auth/sessions", null,
                        new RaveServerGateway.RaveServerJSONResponseHandler() {

                            @Override
                            public void onResponse(JSONObject response, RaveException rve) {
                                // the listener never receives an error
                                RaveAuthRESTAPI.this.callSafely("RaveAuthRESTAPI", l, null);
                            }
                        });

        RaveCoreSupport.getServerGateway().queueRequest(req);
    }

    /**
     * Disconnects Rave from a given plugin.
     *
     * @param plugin   RaveConnectPlugin
     * @param listener AuthConnectStateListener
     */
    public void disconnectViaPlugin(final RaveConnectPlugin plugin,
                                    final AuthConnectStateListener listener) {
        // Example: auth key "k" gives "/me/k". A third-party source "s" gives
        // "/me/third_party?source=s", carrying the source as a query parameter because a DELETE
        // here has no body.
        StringBuilder fullPath = new StringBuilder();
        String source = plugin.getThirdPartySource();
        if (source == null) {
            fullPath.append(String.format("/me/%s", urlEncode(plugin.getRaveAuthKey())));
        } else {
            fullPath.append(String.format("/me/%s?source=%s", "third_party",urlEncode(source)));
        }

        RaveServerGateway.RaveJsonObjectRequest disconnectRequest = RaveCoreSupport.getServerGateway().createJSONDELETERequest(
                fullPath.toString(), null,
                new RaveServerGateway.RaveServerJSONResponseHandler() {

                    @Override
                    public void onResponse(JSONObject response, RaveException rve) {
                        // The result handling matches connectViaPlugin: the error is passed
                        // through, or the parsed user, change set and the plugin's mapped state
                        // are passed on.
                        if(rve != null) {
                            listener.onComplete(null, null, null, rve);
                        } else {
                            try {
                                // A missing "user" object in the response becomes a RaveException
                                // for the listener.
                                JSONObject u = response.getJSONObject("user");
                                UserParseResult upr = parseIntoCurrentUser(u);
                                RaveConnectPlugin.ConnectState socialConnect = plugin.mapConnectResponse(response);

                                listener.onComplete(upr.user, upr.changeSet, socialConnect, null);
                            } catch (JSONException je) {
                                listener.onComplete(null, null, null, new RaveException(je));
                            }
                        }
                    }
                });

        // The request is queued only after the handler is attached; the listener fires from the
        // handler.
        RaveCoreSupport.getServerGateway().queueRequest(disconnectRequest);
    }

    /**
     * Fetches the connect state for the given plugin.
     *
     * @param plugin RaveConnectPlugin
     * @param listener AuthConnectStateListener
     */
    public void fetchConnectStateOf(final RaveConnectPlugin plugin,
                                    final AuthConnectStateListener listener) {
        // Builds a GET path with an optional query string. The same two path forms as
        // disconnectViaPlugin are used.
        StringBuilder fullPath = new StringBuilder();
        // Records whether the path already contains "?", so the next parameter uses the right
        // separator.
        boolean hasQuery = false;
        String source = plugin.getThirdPartySource();
        if (source == null) {
            fullPath.append(String.format("/me/%s", urlEncode(plugin.getRaveAuthKey())));
        } else {
            fullPath.append(String.format("/me/%s?source=%s", "third_party",urlEncode(source)));
            hasQuery = true;
        }

        // send the expected uid if it is available
        String uuid = plugin.getCurrentUid();
        // Examples: no source and uid "u" give "/me/k?expected_uid=u". Source "s" and uid "u" give
        // "/me/third_party?source=s&expected_uid=u". With a null uid, no parameter is added.
        if (uuid != null) {
            if (hasQuery) {
                fullPath.append("&");
            } else {
                fullPath.append("?");
            }

            fullPath.append("expected_uid=" + urlEncode(uuid));
        }

        RaveServerGateway.RaveJsonObjectRequest fetchConnectRequest = RaveCoreSupport.getServerGateway().createJSONGETRequest(
                fullPath.toString(), null,
                new RaveServerGateway.RaveServerJSONResponseHandler() {

                    @Override
                    public void onResponse(JSONObject response, RaveException rve) {
                        // The error path and the success path mirror connectViaPlugin; only the
                        // HTTP method and the path differ.
                        if(rve != null) {
                            listener.onComplete(null, null, null, rve);
                        } else {
                            try {
                                // The user object is required here as well; without it the
                                // listener gets a RaveException.
                                JSONObject u = response.getJSONObject("user");
                                UserParseResult upr = parseIntoCurrentUser(u);
                                RaveConnectPlugin.ConnectState socialConnect = plugin.mapConnectResponse(response);

                                listener.onComplete(upr.user, upr.changeSet, socialConnect, null);
                            } catch (JSONException je) {
                                listener.onComplete(null, null, null, new RaveException(je));
                            }
                        }
                    }
                });

        RaveCoreSupport.getServerGateway().queueRequest(fetchConnectRequest);
    }

    /**
     * Merges the current user account to the matched credentials loaded on the server.
     *
     * @param plugin   RaveConnectPlugin
     * @param listener AuthMergeListener
     */
    public void mergeAccountWith(final RaveConnectPlugin plugin,
                                 final AuthMergeListener listener) {
        // Same merge with no two-factor code.
        mergeAccountWith(plugin, (String) null, listener);
    }

    /** As above, with the code of a two-factor challenge (or null). */
    public void mergeAccountWith(final RaveConnectPlugin plugin, String twoFactorToken,
                                 final AuthMergeListener listener) {
        try {
            // build up the postBody
            JSONObject postBody = new JSONObject();
            // For the "password" auth key, the plugin's dictionary is not sent. The body instead
            // identifies the current user by Rave id and this device by identifier, under "rave".
            if ("password".equals(plugin.getRaveAuthKey())) {
                Map<String, Object> subMap = new HashMap<String, Object>();
                // MidaLor.getCurrentUser() must return a user here. This method does not check
                // for null.
                subMap.put("uuid", MidaLor.getCurrentUser().getRaveId());
                Map<String, Object> deviceMap = new HashMap<String, Object>();
                deviceMap.put("identifier", MidaLor.getDeviceId());

                Map<String, Object> underscoreMap = new HashMap<String, Object>();
                underscoreMap.put("user", subMap);
                underscoreMap.put("device", deviceMap);
                // Produces {"rave":{"user":{"uuid":id},"device":{"identifier":deviceId}}}. HashMap
                // order does not matter because the result is a JSON object.
                addDeepJSON(postBody, "rave", underscoreMap);
            } else {
                // Every other plugin sends its own auth dictionary under its auth key, as in
                // connectViaPlugin.
                addDeepJSON(postBody, plugin.getRaveAuthKey(), plugin.getRaveAuthDictionary());
            }

            // The two-factor code is added at the top level, beside the credentials object.
            postBody.putOpt(TWO_FACTOR_TOKEN, twoFactorToken);

            RaveServerGateway.RaveJsonObjectRequest mergeUserRequest =
                    RaveCoreSupport.getServerGateway().createJSONPOSTRequest(
                            "/me/merge", postBody,
                            new RaveServerGateway.RaveServerJSONResponseHandler() {

                                @Override
                                public void onResponse(JSONObject response, RaveException rve) {
                                    if(rve != null) {
                                        listener.onComplete(null, rve);
                                    } else {
                                        try {
                                            JSONObject user = response.getJSONObject("user");
                                            // The merged user's "uuid" from the response is what
                                            // reaches the listener's sid parameter.
                                            String sid = user.getString("uuid");
                                            listener.onComplete(sid, null);
                                        } catch (JSONException je) {
                                            listener.onComplete(null, new RaveException(je));
                                        }
                                    }
                                }
                            });

            // Any JSONException thrown while building the body, including from addDeepJSON, skips
            // queueing and is reported through the catch below.
            RaveCoreSupport.getServerGateway().queueRequest(mergeUserRequest);
        } catch (JSONException je) {
            listener.onComplete(null, new RaveException(je));
        }

    }

    /**
     * Merges current users uuid with another account
     *
     * @param uuid     String uuid to merge with
     * @param deviceId DeviceId to merge with
     */
    public void mergeAccountWith(String uuid, String deviceId, final AuthMergeListener listener) {
        // Same merge sent without an explicit session id.
        mergeAccountWith(uuid, deviceId, null, listener);
    }

    /**
     * Merges with the account named by uuid and deviceId. A non-null sid is attached to the
     * request itself, so the merge can be made under a session other than the one the gateway
     * would otherwise use.
     */
    public void mergeAccountWith(String uuid, String deviceId, String sid, final AuthMergeListener listener) {
        try {
            // Body shape: {"rave":{"user":{"uuid":uuid},"device":{"identifier":deviceId}}}, the
            // same shape the password branch above builds.
            JSONObject mergeAcctJSON = new JSONObject();
            JSONObject raveJSON = new JSONObject();
            mergeAcctJSON.put("rave", raveJSON);

            JSONObject userJSON = new JSONObject();
            userJSON.put("uuid", uuid);
            raveJSON.put("user", userJSON);

            JSONObject deviceJSON = new JSONObject();
            deviceJSON.put("identifier", deviceId);
            raveJSON.put("device", deviceJSON);

            RaveServerGateway.RaveJsonObjectRequest mergeUserRequest =
                    RaveCoreSupport.getServerGateway().createJSONPOSTRequest(
                            "/me/merge", mergeAcctJSON,
                            new RaveServerGateway.RaveServerJSONResponseHandler() {

                                @Override
                                public void onResponse(JSONObject response, RaveException rve) {
                                    if(rve != null) {
                                        listener.onComplete(null, rve);
                                    } else {
                                        try {
                                            JSONObject user = response.getJSONObject("user");
                                            // The uuid read from the response shadows the sid
                                            // parameter inside this handler; it is the value
                                            // handed to the listener.
                                            String sid = user.getString("uuid");
                                            listener.onComplete(sid, null);
                                        } catch (JSONException je) {
                                            listener.onComplete(null, new RaveException(je));
                                        }
                                    }
                                }
                            });
            // With a null sid, the request is queued exactly as the gateway created it.
            if (sid != null) {
                mergeUserRequest.setSid(sid);
            }
            RaveCoreSupport.getServerGateway().queueRequest(mergeUserRequest);
        } catch (JSONException je) {
            listener.onComplete(null, new RaveException(je));
        }
    }

    /**
     * Merges the account
     *
     * @param email    String email
     * @param password String password
     */
    public void mergePasswordAccountWith(String email, String password,
                                         final AuthMergeListener listener) {
        // Same merge with no two-factor code.
        mergePasswordAccountWith(email, password, null, listener);
    }

    /** As above, with the code of a two-factor challenge (or null). */
    public void mergePasswordAccountWith(String email, String password, String twoFactorToken,
                                         final AuthMergeListener listener) {
        try {
            // Body shape: {"password":{"password":p,"email":e}} plus two_factor_token when given.
            JSONObject postBody = new JSONObject();
            Map<String, Object> metaData = new HashMap<String, Object>();
            metaData.put("password", password);
            metaData.put("email", email);

            addDeepJSON(postBody, "password", metaData);
            postBody.putOpt(TWO_FACTOR_TOKEN, twoFactorToken);

            // The path "me/merge" is written here without the leading slash used by the other
            // merge calls.
            RaveServerGateway.RaveJsonObjectRequest mergeRequest =
                    RaveCoreSupport.getServerGateway().createJSONPOSTRequest(
                            "me/merge", postBody,
                            new RaveServerGateway.RaveServerJSONResponseHandler() {

                                @Override
                                public void onResponse(JSONObject response, RaveException rve) {
                                    if(rve != null) {
                                        listener.onComplete(null, rve);
                                    } else {
                                        try {
                                            JSONObject user = response.getJSONObject("user");
                                            // The listener receives the merged user's uuid, or a
                                            // RaveException if the response has no "user" object
                                            // or no "uuid".
                                            String uuid = user.getString("uuid");
                                            listener.onComplete(uuid, null);
                                        } catch (JSONException je) {
                                            listener.onComplete(null, new RaveException(je));
                                        }
                                    }
                                }
                            });

            RaveCoreSupport.getServerGateway().queueRequest(mergeRequest);
        } catch (JSONException je) {
            listener.onComplete(null, new RaveException(je));
        }
    }

    /**
     * Method to do a registration request
     *
     * @param uuid        Rave UUID (could be NULL)
     * @param username    String username
     * @param birthdate   String birthdate
     * @param email       String email
     * @param displayName String display name
     * @param name        String name
     * @param gender      String gender
     * @param listener    AuthUserListener
     */
    public void register(String uuid, String username, String birthdate, String email,
                         String displayName, String name, String gender,
                         final AuthUserListener listener) {

        // The checks run in order: username, display_name, then name, each with the bounds passed
        // here. The first non-null exception goes to the listener and stops the call before
        // anything is built. Birthdate, email, gender and uuid are not checked.
        RaveException exception;
        if((exception = validateStringLength("username", username, 3, 64))!= null)  {
            listener.onComplete(null, exception);
            return;
        }

        if((exception = validateStringLength("display_name", displayName, 0, 255))!= null)  {
            listener.onComplete(null, exception);
            return;
        }

        if((exception = validateStringLength("name", name, 0, 255))!= null)  {
            listener.onComplete(null, exception);
            return;
        }

        JSONObject postBody = new JSONObject();
        try {
            JSONObject appJSON = new JSONObject();
            appJSON.put("uuid",RaveSettings.get(RaveSettings.General.ApplicationID));
            postBody.put("app",appJSON);

            JSONObject userJSON = new JSONObject();

            // putOpt leaves out null fields, so a missing uuid or any other null argument sends no
            // key at all rather than a JSON null.
            userJSON.putOpt("uuid", uuid);
            userJSON.putOpt("username", username);
            userJSON.putOpt("birthdate", birthdate);
            userJSON.putOpt("email", email);
            userJSON.putOpt("display_name", displayName);
            userJSON.putOpt("name", name);
            userJSON.putOpt("gender", gender);

            postBody.put("user",userJSON);

            // Registration always reports this device's identifier and model, not a
            // caller-supplied device.
            JSONObject deviceJSON = new JSONObject();
            deviceJSON.put("identifier",MidaLor.getDeviceId());
            deviceJSON.put("name",Build.MODEL);
            postBody.put("device",deviceJSON);

        } catch(JSONException e) {
            listener.onComplete(null, new RaveException(e));
            return;
        }

        RaveServerGateway.RaveJsonObjectRequest req = RaveCoreSupport.getServerGateway().createJSONPOSTRequest("/auth/register",postBody,
                new RaveServerGateway.RaveServerJSONResponseHandler() {

                    @Override
                    public void onResponse(JSONObject response, RaveException rve) {
                        if (rve != null) {
                            listener.onComplete(null, rve);
                        } else {
                            try {
                                // The whole response is parsed into a new User.
                                // registerUsingConnectPlugin instead reads a nested "user" object
                                // first.
                                User user = parseUser(new User(), response).user;
                                listener.onComplete(user,null);
                            } catch(JSONException e) {
                                listener.onComplete(null, new RaveException(e));
                            }

                        }
                    }
                });

        RaveCoreSupport.getServerGateway().queueRequest(req);
    }

    /**
     * Do a registration for a Rave Anonymous User
     *
     * @param uuid         Rave UUID
     * @param listener     AuthUserListener
     */
    public void registerAnonymous(String uuid, final AuthUserListener listener) {
        // Same registration with no display name.
        registerAnonymous(uuid, null, listener);
    }

    /** As above, giving the guest a display name (or null). */
    public void registerAnonymous(String uuid, String displayName, final AuthUserListener listener) {
        // Body shape:
        // {"app":{"uuid"},"user":{"uuid"?,"display_name"?},"device":{"identifier","name"}}. Null
        // optional fields are omitted.
        JSONObject postBody = new JSONObject();
        try {
            JSONObject appJSON = new JSONObject();
            appJSON.put("uuid",RaveSettings.get(RaveSettings.General.ApplicationID));
            postBody.put("app",appJSON);

            JSONObject userJSON = new JSONObject();
            // A null uuid leaves the user object empty, or holding only display_name.
            userJSON.putOpt("uuid",uuid);
            userJSON.putOpt("display_name", displayName);
            postBody.put("user",userJSON);

            JSONObject deviceJSON = new JSONObject();
            deviceJSON.put("identifier",MidaLor.getDeviceId());
            deviceJSON.put("name",Build.MODEL);
            postBody.put("device",deviceJSON);
        } catch(JSONException e) {
            listener.onComplete(null, new RaveException(e));
            return;
        }

        RaveServerGateway.RaveJsonObjectRequest req = RaveCoreSupport.getServerGateway().createJSONPOSTRequest("/auth/register",postBody,
                new RaveServerGateway.RaveServerJSONResponseHandler() {

                    @Override
                    public void onResponse(JSONObject response, RaveException rve) {
                        if (rve != null) {
                            listener.onComplete(null, rve);
                        } else {
                            try {
                                // The response is parsed the same way as in register, into a fresh
                                // User.
                                User user = parseUser(new User(), response).user;
                                listener.onComplete(user,null);
                            } catch(JSONException e) {
                                listener.onComplete(null, new RaveException(e));
                            }

                        }
                    }
                });

        RaveCoreSupport.getServerGateway().queueRequest(req);
    }

    /**
     * Registers device id
     *
     * @param deviceId DeviceId to be registered
     * @param l        RaveCompletionListener
     */
    public void registerDeviceId(String deviceId, final RaveCompletionListener l) {
        // Declared outside the try so it can be assigned inside it; it is used only within the
        // block.
        JSONObject postBody;

        try {
            postBody = new JSONObject();
            JSONObject deviceJSON = new JSONObject().put("identifier",deviceId);
            String model = Build.MODEL;
            // Example: model "X1" gives the name "Android X1". A null model gives "Android " with
            // a trailing space.
            deviceJSON.put("name", "Android " + (model != null ? model : ""));
            postBody.put("device", deviceJSON);
            RaveServerGateway.RaveJsonObjectRequest req = RaveCoreSupport.getServerGateway().createJSONPOSTRequest("/me/device", postBody,
                    new RaveServerGateway.RaveServerJSONResponseHandler() {

                        @Override
                        public void onResponse(JSONObject response, RaveException rve) {
                            // Any other error code is passed to the listener unchanged.
                            if(rve == null ||
                                    (rve.getErrorCode() == 205 || rve.getErrorCode() == 449)) {
                                // error codes 205 and 449 are reported as success
                                l.onComplete(null);
                            } else {
                                l.onComplete(rve);
                            }
                        }
                    });

            RaveCoreSupport.getServerGateway().queueRequest(req);
        } catch (JSONException je) {
            // A JSON failure is wrapped and reported; no request is queued in that case.
            l.onComplete(new RaveException(je));
        }
    }

    /**
     * Registers user using the ConnectPlugin
     * @param plugin RaveConnectPlugin
     * @param listener AuthUserListener
     */
    public void registerUsingConnectPlugin(final RaveConnectPlugin plugin, final AuthUserListener listener) {
        // Same path scheme as createSessionUsingConnectPlugin, rooted at "/auth/register".
        StringBuilder path = new StringBuilder();
        String source = plugin.getThirdPartySource();
        if (source == null) {
            path.append("/auth/register/%s");
        } else {
            path.append("/auth/register/third_party");
        }

        // Registration through a plugin is refused when the plugin holds no current token. The
        // listener receives a RaveException naming the plugin.
        String tkn = plugin.getCurrentToken();
        if (tkn == null) {
            listener.onComplete(null, new RaveException("RaveConnectPlugin [" + plugin.getDisplayName() + "] does not have a token available"));
            return;
        }

        JSONObject postBody = new JSONObject();
        try {
            JSONObject appJSON = new JSONObject();
            appJSON.put("uuid",RaveSettings.get(RaveSettings.General.ApplicationID));
            postBody.put("app",appJSON);

            if(source != null) {
                postBody.put("source",source);
            }

            // The auth dictionary goes under the plugin's auth key; third-party plugins also carry
            // "source" at the top level.
            addDeepJSON(postBody, plugin.getRaveAuthKey(), plugin.getRaveAuthDictionary());
            JSONObject deviceJSON = new JSONObject();
            deviceJSON.put("identifier",MidaLor.getDeviceId());
            deviceJSON.put("name",Build.MODEL);
            postBody.put("device",deviceJSON);

        } catch(JSONException e) {
            listener.onComplete(null, new RaveException(e));
            return;
        }

        // The %s in the non-third-party path becomes the URL-encoded auth key. The third_party
        // path has no placeholder and is left as is.
        RaveServerGateway.RaveJsonObjectRequest req = RaveCoreSupport.getServerGateway().createJSONPOSTRequest(String.format(path.toString(), urlEncode(plugin.getRaveAuthKey())), postBody,
                new RaveServerGateway.RaveServerJSONResponseHandler() {

                    @Override
                    public void onResponse(JSONObject response, RaveException rve) {
                        if (rve != null) {
                            listener.onComplete(null, rve);
                        } else {
                            try {
                                // The user is read from the "user" object inside the response. If
                                // that object is missing, the listener gets a RaveException.
                                JSONObject usrObj = response.getJSONObject("user");
                                User user = parseUser(new User(),usrObj).user;
                                listener.onComplete(user,null);
                            } catch(JSONException e) {
                                listener.onComplete(null, new RaveException(e));
                            }

                        }
                    }
                });

        RaveCoreSupport.getServerGateway().queueRequest(req);
    }

    /**
     * The Listener which lets you know whether the plugin is connected or has changed
     *
     */
    public static interface AuthConnectStateListener {
        /**
         * @param user        User
         * @param changeSet   If the user object has been changed then this list returns the
         *                    properties that were affected
         * @param connectState Connect state indicating, if plugin is connected to server
         * @param e            Exception stating what error has taken place
         */
        void onComplete(User user, Collection<String> changeSet,
                        RaveConnectPlugin.ConnectState connectState, RaveException e);
    }

    /**
     * AuthSidListener as an argument to any request that returns a SID or RaveException
     *
     */
    public static interface AuthSidListener {
        /**
         * In this file, callers receive (sid, null) on success and (null, error) on any failure.
         */
        void onComplete(String sid, RaveException e);
    }

    /**
     * Get a User object as a result from Rave Server.
     *
     */
    public static interface AuthUserListener {
        /**
         * Receives either a newly parsed User with a null error, or a null user with the error.
         */
        void onComplete(User u, RaveException e);
    }

    /**
     * Get the merged user's uuid or the reason why the operation failed
     *
     */
    public static interface AuthMergeListener {
         /**
          * Despite the parameter name, the merge methods here pass the merged user's "uuid" from
          * the response, with a null error on success.
          */
         void onComplete(String sid, RaveException e);
    }
}
