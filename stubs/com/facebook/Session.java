// Stand-in for Facebook Android SDK (3.x API): a login session for the device's Facebook user
// (LocalAccount). Opening starts the stand-in LoginActivity for a result through the request's
// activity; Session.onActivityResult then opens the session with a token made here (or fails it
// when the result is not OK). The token and permissions are cached in the app's preferences, so a
// later session opens from the cache without the activity. Callbacks come later on the main thread.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

    private static final String SAVED_STATE = "com.facebook.Session.state";
    private static final String SAVED_TOKEN = "com.facebook.Session.token";
    private static final String SAVED_PERMISSIONS = "com.facebook.Session.permissions";

    private static Session activeSession;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The id is ignored here; the SDK uses it to name the app to Facebook.
         */
        public Builder setApplicationId(String applicationId) {
            return this;
        }

        public Session build() {
            return new Session(context);
        }
    }

    /** What an open or permission request asks, and the activity that shows the login. */
    static class AuthorizationRequest {
        final Activity activity;
        final List<String> permissions = new ArrayList<String>();
        StatusCallback callback;

        AuthorizationRequest(Activity activity) {
            this.activity = activity;
        }
    }

    public static final class OpenRequest extends AuthorizationRequest {
        public OpenRequest(Activity activity) {
            super(activity);
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions.addAll(permissions);
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static final class NewPermissionsRequest extends AuthorizationRequest {
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            super(activity);
            this.permissions.addAll(permissions);
        }

        public NewPermissionsRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<StatusCallback> callbacks = new CopyOnWriteArrayList<StatusCallback>();
    private SessionState state;
    private String accessToken;
    private List<String> permissions = new ArrayList<String>();
    private AuthorizationRequest pendingRequest;

    /**
     * This constructor is private here, so sessions come only from Builder,
     * openActiveSessionFromCache or restoreSession; the SDK's Session(Context) constructor is
     * public.
     */
    private Session(Context context) {
        this.context = context.getApplicationContext();
        accessToken = LocalAccount.prefs(context).getString("token", null);
        if (accessToken != null) {
            permissions = split(LocalAccount.prefs(context).getString("permissions", ""));
        }
        state = accessToken != null ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Opens and activates a session from the cached token; null when none is cached. */
    public static Session openActiveSessionFromCache(Context context) {
        Session session = new Session(context);
        if (session.state != SessionState.CREATED_TOKEN_LOADED) {
            return null;
        }
        setActiveSession(session);
        session.openForRead(null);
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        bundle.putString(SAVED_STATE, session.state.name());
        bundle.putString(SAVED_TOKEN, session.accessToken);
        bundle.putString(SAVED_PERMISSIONS, TextUtils.join(",", session.permissions));
    }

    /** The session saved in the bundle by saveSession, or null. */
    public static Session restoreSession(Context context, TokenCachingStrategy cachingStrategy, StatusCallback callback, Bundle bundle) {
        if (bundle == null || bundle.getString(SAVED_STATE) == null) {
            return null;
        }
        Session session = new Session(context);
        session.state = SessionState.valueOf(bundle.getString(SAVED_STATE));
        session.accessToken = bundle.getString(SAVED_TOKEN);
        session.permissions = split(bundle.getString(SAVED_PERMISSIONS));
        session.addCallback(callback);
        return session;
    }

    Context getContext() {
        return context;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public String getAccessToken() {
        return isOpened() ? accessToken : null;
    }

    public List<String> getPermissions() {
        return Collections.unmodifiableList(new ArrayList<String>(permissions));
    }

    public void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Opens from a loaded token at once; otherwise starts the login (request needed). */
    public void openForRead(OpenRequest request) {
        if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED) {
            throw new UnsupportedOperationException("Session: an attempt was made to open a session that is " + state);
        }
        if (request != null) {
            addCallback(request.callback);
        }
        if (state == SessionState.CREATED_TOKEN_LOADED) {
            setState(SessionState.OPENED, null);
        } else if (request == null) {
            throw new UnsupportedOperationException("Session: no token is cached and no open request was given");
        } else {
            setState(SessionState.OPENING, null);
            authorize(request);
        }
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        if (!isOpened() || pendingRequest != null) {
            throw new UnsupportedOperationException("Session: new permissions need an open session with no pending request");
        }
        addCallback(request.callback);
        authorize(request);
    }

    /** Takes the stand-in LoginActivity's result; false for a result this session did not ask for. */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        if (pendingRequest == null || requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
            return false;
        }
        AuthorizationRequest request = pendingRequest;
        pendingRequest = null;
        boolean opening = state == SessionState.OPENING;
        if (resultCode != Activity.RESULT_OK) {
            setState(opening ? SessionState.CLOSED_LOGIN_FAILED : state,
                    new FacebookOperationCanceledException("User canceled log in."));
            return true;
        }
        if (opening) {
            // The token is made here through LocalAccount, and the result Intent is not read; the
            // SDK takes the token that its login screen returns.
            accessToken = LocalAccount.newToken(context);
            permissions = new ArrayList<String>();
        }
        for (String permission : request.permissions) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
        LocalAccount.prefs(context).edit().putString("token", accessToken)
                .putString("permissions", TextUtils.join(",", permissions)).commit();
        setState(opening ? SessionState.OPENED : SessionState.OPENED_TOKEN_UPDATED, null);
        return true;
    }

    /** Closes the session; the cached token stays for a later session. */
    public void close() {
        pendingRequest = null;
        if (!isClosed()) {
            setState(state == SessionState.OPENING ? SessionState.CLOSED_LOGIN_FAILED : SessionState.CLOSED, null);
        }
    }

    public void closeAndClearTokenInformation() {
        LocalAccount.prefs(context).edit().remove("token").remove("permissions").commit();
        accessToken = null;
        permissions = new ArrayList<String>();
        close();
    }

    private void authorize(AuthorizationRequest request) {
        pendingRequest = request;
        Intent intent = new Intent(request.activity, LoginActivity.class)
                .putStringArrayListExtra(LoginActivity.EXTRA_PERMISSIONS, new ArrayList<String>(request.permissions));
        request.activity.startActivityForResult(intent, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
    }

    private void setState(final SessionState newState, final Exception exception) {
        state = newState;
        for (final StatusCallback callback : callbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.call(Session.this, newState, exception);
                }
            });
        }
    }

    private static List<String> split(String joined) {
        return joined == null || joined.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(joined.split(",")));
    }
}
