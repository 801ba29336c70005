/*
 * The dialog field is read and written only inside tasks posted to the main looper, so show and
 * dismiss take effect on one thread, in call order. A new show replaces any dialog still showing,
 * and dismiss clears the field, so a second dismiss does nothing.
 */
package co.midalor.sdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import co.midalor.sdk.MidaLor;

/**
 * The progress display MidaLor.getProgress() hands out: a spinner dialog with the message over the
 * current activity, shown and dismissed on the main thread. With a cancel handler the user can
 * cancel it (back key), which calls the handler.
 */
public class RaveProgressDialog implements RaveProgressDisplay {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    @Override
    public void show(final CharSequence message, final CancelHandler cancelHandler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = MidaLor.getManager().getCurrentActivity();
                // Without a usable activity the show is dropped, and any earlier dialog stays up.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Dismissing the old dialog first keeps a single spinner; two shows in a row leave
                // only the second message visible.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new ProgressDialog(activity);
                dialog.setIndeterminate(true);
                dialog.setMessage(message);
                // With no handler, the back key cannot cancel the dialog. With a handler, a cancel
                // closes the dialog and calls the handler, but the field still holds the dialog
                // until dismiss runs.
                dialog.setCancelable(cancelHandler != null);
                dialog.setOnCancelListener(cancelHandler == null ? null : new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        cancelHandler.onCancel();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void dismiss() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }
}
