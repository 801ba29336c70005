/*
 * Both methods post to the main looper and build the dialog there, so they may be called from any
 * thread and return before anything appears. The current activity is read when the posted task
 * runs, not at call time. If there is no activity, or it is finishing, nothing is shown and the
 * listener is never called.
 */
package co.midalor.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import co.midalor.sdk.MidaLor;

/**
 * The message display MidaLor.getMessageDisplay() hands out: an alert over the current activity,
 * shown on the main thread, that tells the caller which button was pressed.
 */
public class RaveMessageDisplay {

    /** Hears the index (in the given button order) of the button pressed. */
    public interface ButtonListener {
        void onButtonPressed(int index);
    }

    /** Hears that the user has seen the message. */
    public interface ConfirmationListener {
        void onConfirmed();
    }

    /**
     * The handler is bound to the main looper whatever thread creates this object.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Two buttons: the first is the positive one, the second the negative one. */
    public void showPositiveNegativeMessage(final CharSequence title, final CharSequence message,
            final CharSequence[] buttons, final ButtonListener listener) {
        mainHandler.post(() -> {
            Activity activity = MidaLor.getManager().getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                // setCancelable(false) means the back key and outside taps cannot close the
                // dialog, so once it is shown the listener always hears a button press. buttons
                // needs at least two entries, or the posted task throws on the main thread.
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                        .setPositiveButton(buttons[0], (dialog, which) -> listener.onButtonPressed(0))
                        .setNegativeButton(buttons[1], (dialog, which) -> listener.onButtonPressed(1))
                        .show();
            }
        });
    }

    public void showConfirmationMessage(final CharSequence title, final CharSequence message,
            final ConfirmationListener listener) {
        mainHandler.post(() -> {
            Activity activity = MidaLor.getManager().getCurrentActivity();
            if (activity != null && !activity.isFinishing()) {
                // The button label is the platform's OK string resource, and the listener is
                // called on the main thread.
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onConfirmed())
                        .show();
            }
        });
    }
}
