// Stand-in for Google Play services plus: the old Google+ client, signed in with the device's
// Google account (the first one, see GoogleAuthUtil.findAccount). Connecting without such an
// account fails with SIGN_IN_REQUIRED, resolved by the platform's account chooser. Callbacks come
// later on the main thread.
package com.google.android.gms.plus;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlusClient implements GooglePlayServicesClient {
    public interface OnAccessRevokedListener {
        void onAccessRevoked(ConnectionResult status);
    }

    public interface OnPeopleLoadedListener {
        void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken);
    }

    public static class Builder {
        private final Context context;
        private final ConnectionCallbacks callbacks;
        private final OnConnectionFailedListener failedListener;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
            this.context = context;
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        public Builder setScopes(String... scopes) {
            return this;
        }

        public Builder setVisibleActivities(String... activities) {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(this);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks = new CopyOnWriteArrayList<ConnectionCallbacks>();
    private final List<OnConnectionFailedListener> failedListeners = new CopyOnWriteArrayList<OnConnectionFailedListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String accountName;

    private PlusClient(Builder builder) {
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
        if (accountName != null) {
            accountName = null;
            for (ConnectionCallbacks callback : callbacks) {
                callback.onDisconnected();
            }
        }
    }

    public boolean isConnected() {
        return accountName != null;
    }

    public String getAccountName() {
        if (accountName == null) {
            throw new IllegalStateException("Not connected");
        }
        return accountName;
    }

    public Person getCurrentPerson() {
        return LocalPerson.of(context, accountName);
    }

    /** The signed-in account knows nobody else here: the list is empty. */
    public void loadPeople(final OnPeopleLoadedListener listener, int collection) {
        final boolean connected = isConnected();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPeopleLoaded(new ConnectionResult(connected ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED, null),
                        new PersonBuffer(new ArrayList<Person>()), null);
            }
        });
    }

    public void clearDefaultAccount() {
        disconnect();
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
}
