/*
 * Subclasses get static access to the server gateway and the initialization check, helpers that
 * call listeners without letting their errors escape, and validators that report a failure to the
 * listener and return false. User JSON goes through a pipeline: parseUser fills a User with one
 * shared Jackson mapper, parseIntoCurrentUser also compares it with the cached copy, and
 * saveToCurrentUser stores it and notifies. The context is the only instance state.
 */
package co.midalor.sdk.internal.core;

import android.content.Context;

import co.midalor.sdk.Constants;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.internal.net.RaveServerGateway;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.net.action.v2.enums.UserKind;
import co.midalor.sdk.system.net.servers.rave.RaveJsonMixInRegistry;
import co.midalor.util.logger.RaveLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the core managers and the auth REST API: the context, the server gateway, listener
 * helpers, and reading users from server JSON into the current user of the me cache.
 */
public abstract class RaveCoreSupport {

    private static final String TAG = "RaveCoreSupport";

    /**
     * Only the two providers are mapped, so every other source key gives null from toServerSource.
     */
    private static final Map<String, String> clientToServerSources = new HashMap<String, String>();

    static {
        clientToServerSources.put(Constants.SOCIAL_PROVIDER_FACEBOOK, "facebook");
        clientToServerSources.put(Constants.SOCIAL_PROVIDER_GPLUS, "gplus");
    }

    /**
     * Created lazily under the class lock by userMapper() and shared by all subclasses; read it
     * only through that method.
     */
    private static ObjectMapper userMapper;

    /** A user read from the server and the JSON keys whose values differ from the cached user. */
    public static class UserParseResult {
        public User user;
        /**
         * Empty when it comes from parseUser; only parseIntoCurrentUser fills it.
         */
        public Collection<String> changeSet;
    }

    /**
     * Can be replaced through setContext after construction.
     */
    private Context context;

    public RaveCoreSupport(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Static, so it also works without a subclass instance; it throws rather than reporting to a
     * listener.
     */
    public static void assertInitialized() {
        if (!MidaLor.isInitialized()) {
            throw new IllegalStateException("MidaLor is not initialized");
        }
    }

    /**
     * Checks only initialization here; subclasses may override it.
     */
    protected void assertSystemStarted() {
        assertInitialized();
    }

    public static RaveServerGateway getServerGateway() {
        return MidaLor.getManager().getServerGateway();
    }

    public static RaveException createException(int code, String message) {
        return RaveException.exception(code, message);
    }

    /** The server's name of a plugin's source ("Facebook" -> "facebook"); null for others. */
    public static String toServerSource(String clientSource) {
        return clientToServerSources.get(clientSource);
    }

    /** A date as the server writes dates (UTC, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"). */
    public static String toServerDate(Date date) {
        // A new SimpleDateFormat per call keeps concurrent callers from sharing one, which that
        // class does not support; Locale.US keeps the digits ASCII. E.g. epoch 0 gives
        // "1970-01-01T00:00:00.000Z".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Without the UTC zone the literal 'Z' would be written after a local time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Any result counts as success and is dropped; an error becomes a RaveException whose code is
     * the operation id and whose message is the error text.
     */
    protected IOperationManager.IOperationCallback createCompletionCallback(final String tag, final RaveCompletionListener listener) {
        return new IOperationManager.IOperationCallback() {
            @Override
            public void publishResult(int operationID, Object result) {
                callSafely(tag, listener, null);
            }

            @Override
            public void error(int operationID, String error) {
                callSafely(tag, listener, createException(operationID, error));
            }
        };
    }

    /**
     * Null listeners are skipped, and what a listener throws is logged with its class name under
     * the caller's tag.
     */
    protected void callSafely(String tag, RaveCompletionListener listener, RaveException e) {
        if (listener != null) {
            try {
                listener.onComplete(e);
            } catch (Throwable t) {
                RaveLog.e(tag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
            }
        }
    }

    protected void callSafely(String tag, co.midalor.sdk.core.RaveUsersManager.RaveUsersListener listener,
            List<co.midalor.sdk.core.RaveUser> users, RaveException e) {
        if (listener != null) {
            try {
                listener.onComplete(users, e);
            } catch (Throwable t) {
                RaveLog.e(tag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
            }
        }
    }

    protected static String urlEncode(String value) {
        try {
            // Null becomes the empty string; e.g. "a b&c" becomes "a+b%26c".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns false after reporting, so a caller can stop at once when it sees false.
     */
    protected boolean validateNotNull(String name, Object value, RaveCompletionListener listener) {
        if (value == null) {
            callSafely(TAG, listener, new RaveException(name + " must not be null"));
            return false;
        }
        return true;
    }

    /** A rave id is 32 hexadecimal characters. */
    protected boolean validateRaveId(String name, String value, RaveCompletionListener listener) {
        // value must not be null, or matches throws NullPointerException, so check with
        // validateNotNull first; 32 hex characters pass, while 31 characters or a "g" fail.
        if (!value.matches("[0-9a-fA-F]{32}")) {
            callSafely(TAG, listener, new RaveException(name + " [" + value + "] is not a valid rave id"));
            return false;
        }
        return true;
    }

    /** Null when the value is null or its length lies in [min, max], else the error. */
    protected RaveException validateStringLength(String name, String value, int min, int max) {
        // Returns the error instead of calling a listener, so several fields can be checked before
        // reporting; with min 3 and max 20, "ab" fails, "abc" passes and null passes.
        if (value != null && (value.length() < min || value.length() > max)) {
            return new RaveException(name + " must be between " + min + " and " + max + " characters");
        }
        return null;
    }

    /**
     * synchronized on the class makes the mapper be created once even when first calls overlap,
     * and the mix-ins are configured before it is handed out.
     */
    private static synchronized ObjectMapper userMapper() {
        if (userMapper == null) {
            userMapper = new ObjectMapper();
            RaveJsonMixInRegistry.instance().configure(userMapper);
        }
        return userMapper;
    }

    /** Reads the user JSON (server keys, as the system layer reads them) into the given user. */
    protected UserParseResult parseUser(User user, JSONObject json) throws JSONException {
        try {
            UserParseResult result = new UserParseResult();
            // updatingReader writes the JSON values into the given object instead of a new one, so
            // fields that the JSON leaves out keep their values in user.
            result.user = userMapper().updatingReader(user).readValue(json.toString());
            result.changeSet = new ArrayList<String>();
            return result;
        } catch (IOException e) {
            // Jackson's IOException is rethrown as JSONException so callers handle one type; only
            // its message is kept.
            throw new JSONException("Unreadable user: " + e.getMessage());
        }
    }

    /** Reads the user JSON; the change set names the keys whose values differ from the cached copy. */
    protected UserParseResult parseIntoCurrentUser(JSONObject json) throws JSONException {
        // Parses into a fresh User, so no cached field leaks into the result.
        UserParseResult result = parseUser(new User(), json);
        // Without a uuid there is nothing to look up, and every non-null key then counts as
        // changed.
        User cached = result.user.getUuid() == null ? null
                : MidaLor.getManager().getMeManager().getCache().loadUserByUuid(result.user.getUuid());
        try {
            // Both users become maps through the same mapper, so keys are JSON names and values
            // compare in their JSON form; a field going from "a" to "b" adds its JSON key to the
            // change set.
            Map<?, ?> before = cached == null ? new HashMap<Object, Object>() : userMapper().readValue(userMapper().writeValueAsString(cached), Map.class);
            Map<?, ?> after = userMapper().readValue(userMapper().writeValueAsString(result.user), Map.class);
            List<String> changes = new ArrayList<String>();
            for (Object key : after.keySet()) {
                Object value = after.get(key);
                // Keys found only in the cached copy are not reported, and a key whose new value
                // is null counts only if the cached value was not null.
                if (value == null ? before.get(key) != null : !value.equals(before.get(key))) {
                    changes.add(String.valueOf(key));
                }
            }
            result.changeSet = changes;
        } catch (IOException e) {
            throw new JSONException("Unreadable user: " + e.getMessage());
        }
        return result;
    }

    /**
     * Stores the user as the current (ACTIVE) user of the me cache and tells the current-user
     * observers which keys changed. With updateLoginState the login state (rave id, names,
     * guest flag) follows the user too, as for a user just registered or connected elsewhere.
     */
    protected void saveToCurrentUser(User user, Collection<String> changeSet, boolean updateLoginState) {
        // A user without a uuid is dropped: nothing is saved and no observer hears of it.
        if (user == null || user.getUuid() == null) {
            return;
        }
        // The cache is written first; the login state update and the observer notice come after
        // it.
        MidaLor.getManager().getMeManager().getCache().saveUser(UserKind.ACTIVE, user);
        // instanceof is false for null and for other implementations, and then this step is
        // skipped.
        if (updateLoginState && MidaLor.authenticationManager instanceof RaveCoreAuthentication) {
            ((RaveCoreAuthentication) MidaLor.authenticationManager).onUserUpdated(user, null);
        }
        // Observers get the change set as passed, which may be empty when it comes from parseUser.
        if (MidaLor.usersManager instanceof RaveCoreUsers) {
            ((RaveCoreUsers) MidaLor.usersManager).fireUserDataChanged(changeSet);
        }
    }
}
