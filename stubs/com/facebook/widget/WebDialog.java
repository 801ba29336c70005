// Stand-in for Facebook Android SDK (3.x API): the web dialogs. The requests dialog sends an app
// request from the device's Facebook user to the ids in the "to" parameter (comma-separated) with
// no screen shown, keeps it for Graph requests by its id, and answers "request" and "to[i]". An open
// session is needed. The answer comes later on the main thread.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.LocalAccount;
import com.facebook.Session;

public class WebDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class RequestsDialogBuilder {
        private final Session session;
        private final Bundle parameters;
        private OnCompleteListener listener;

        /**
         * Accepts a null or closed session and reports it later through the listener, while the
         * SDK's builder throws a FacebookException when it is built with a session that is not
         * open.
         */
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            this.session = session;
            this.parameters = parameters != null ? parameters : new Bundle();
        }

        public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(session, parameters, listener);
        }
    }

    private final Session session;
    private final Bundle parameters;
    private final OnCompleteListener listener;

    private WebDialog(Session session, Bundle parameters, OnCompleteListener listener) {
        this.session = session;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle values = null;
                FacebookException error = null;
                if (session == null || !session.isOpened()) {
                    error = new FacebookException("Requests need an open session");
                } else {
                    values = LocalAccount.sendRequest(session, parameters);
                }
                if (listener != null) {
                    listener.onComplete(values, error);
                }
            }
        });
    }
}
