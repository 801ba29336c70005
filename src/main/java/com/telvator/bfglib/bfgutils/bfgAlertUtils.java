/*
 * Shows a simple OK alert over the activity that bfgManager reports as the parent, building the
 * dialog on the UI thread.
 */
package com.telvator.bfglib.bfgutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.telvator.bfglib.bfgManager;

public class bfgAlertUtils {
    private static final String TAG = "bfgAlertUtils";

    /**
     * Shows a title and message with an OK button over the root activity; the listener (may be
     * null) gets the OK click.
     */
    public static void showCustomAlert(final String title, final String message, final DialogInterface.OnClickListener listener) {
        final Activity activity = bfgManager.getParentViewController();
        // With no activity the alert is only logged, never shown, and the listener is never
        // called.
        if (activity == null) {
            bfgLog.w(TAG, "No activity to show the alert on: " + title);
            return;
        }
        // The activity is read on the calling thread, but the dialog is built and shown on the UI
        // thread, as Android views require.
        bfgUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .show();
            }
        });
    }
}
