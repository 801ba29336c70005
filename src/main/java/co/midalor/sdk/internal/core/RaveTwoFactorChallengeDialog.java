/*
 * Default two-factor policy: on the main thread, it shows a code prompt over the current activity.
 */
package co.midalor.sdk.internal.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveAssetsContext;
import co.midalor.sdk.core.RaveTwoFactorAuthenticationPolicy;

/**
 * The two-factor challenge policy MidaLor uses unless the game sets its own: a dialog over the
 * current activity asks for the code the server sent, and hands it on to replay the request.
 */
public class RaveTwoFactorChallengeDialog implements RaveTwoFactorAuthenticationPolicy {

    @Override
    public void onPresentChallenge(final RaveTwoFactorAuthenticationListener listener) {
        // Posted to the main looper, because the dialog must be built on the UI thread whatever
        // thread the challenge arrives on.
        new Handler(Looper.getMainLooper()).post(() -> {
            Activity activity = MidaLor.getManager().getCurrentActivity();
            // With no usable activity the method returns, and the listener is never called.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Closes the progress indicator so it does not stay over the prompt.
            MidaLor.getProgress().dismiss();
            final EditText code = new EditText(activity);
            code.setInputType(InputType.TYPE_CLASS_NUMBER);
            RaveAssetsContext strings = RaveAssetsContext.getInstance();
            // The dialog cannot be cancelled, so OK is the only way out. The listener gets
            // whatever was typed, which may be an empty string.
            new AlertDialog.Builder(activity).setTitle(strings.getString(activity, "Verification code"))
                    .setView(code).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onComplete(code.getText().toString()))
                    .show();
        });
    }
}
