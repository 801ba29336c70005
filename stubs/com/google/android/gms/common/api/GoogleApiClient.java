// Stand-in for Google Play services (common.api): a client signed in with the device's Google
// account (the first one, see GoogleAuthUtil.findAccount). Connecting without such an account
// fails with SIGN_IN_REQUIRED, resolved by the platform's account chooser. Callbacks come later on
// the main thread.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this.context = context;
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new CopyOnWriteArrayList<ConnectionCallbacks>();
    private final List<OnConnectionFailedListener> failedListeners = new CopyOnWriteArrayList<OnConnectionFailedListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String accountName;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        callbacks.add(builder.callbacks);
        failedListeners.add(builder.failedListener);
    }

    public void connect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                android.accounts.Account account = GoogleAuthUtil.findAccount(context, null);
                if (account == null) {
                    PendingIntent chooser = PendingIntent.getActivity(context, 0,
                            AccountPicker.newChooseAccountIntent(null, null, new String[] {GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE},
                                    false, null, null, null, null), PendingIntent.FLAG_IMMUTABLE);
                    for (OnConnectionFailedListener failedListener : failedListeners) {
                        failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, chooser));
                    }
                    return;
                }
                accountName = account.name;
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        accountName = null;
    }

    public boolean isConnected() {
        return accountName != null;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.remove(listener);
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        if (!failedListeners.contains(listener)) {
            failedListeners.add(listener);
        }
    }

    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        failedListeners.remove(listener);
    }

    public Context getContext() {
        return context;
    }

    /** The signed-in account's name, or null when not connected. */
    public String getAccountName() {
        return accountName;
    }
}
