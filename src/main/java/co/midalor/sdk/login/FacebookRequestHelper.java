/*
 * Builds the parameters of Facebook's requests dialog and shows it on the active session, which
 * reports back to the caller's listener.
 */
package co.midalor.sdk.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.util.List;

/**
 * Shows Facebook's app request dialog for the active session.
 */
public class FacebookRequestHelper {

    /**
     * Asks the user to send an app request with the message to the given Facebook user ids; with
     * no ids the user picks the friends in the dialog. The listener gets the request id ("request")
     * and the recipients ("to[0]", "to[1]", ...), or the error.
     */
    public static void showFriendRequestDialog(Context context, List<String> facebookUids, String message,
            WebDialog.OnCompleteListener listener) {
        Bundle params = new Bundle();
        params.putString("message", message);
        // A null or empty list leaves "to" out, so the dialog lets the user pick. Otherwise the
        // ids are joined with commas, so ["1","2"] becomes "1,2".
        if (facebookUids != null && !facebookUids.isEmpty()) {
            params.putString("to", TextUtils.join(",", facebookUids));
        }
        // The dialog runs on whatever session is active; RaveFacebookConnectPlugin.share opens one
        // before calling here.
        new WebDialog.RequestsDialogBuilder(context, Session.getActiveSession(), params)
                .setOnCompleteListener(listener).build().show();
    }
}
