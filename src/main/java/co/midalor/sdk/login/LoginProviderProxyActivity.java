/*
 * Only the two result-starting calls are overridden, and they reach the provider with their
 * arguments unchanged. Every other call reaches the host activity only through the wrapped
 * context.
 */
package co.midalor.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/**
 * Stands for the host activity where an outside sign-in library wants an Activity (to start its
 * screens and to build its client): it works on the host activity's context, and the screens it is
 * asked to start go through the login provider, so that their results come back to the provider's
 * onActivityResult. It is never started itself.
 */
public class LoginProviderProxyActivity extends Activity {

    private final LoginProvider provider;

    public LoginProviderProxyActivity(LoginProvider provider, Activity activity) {
        this.provider = provider;
        // attachBaseContext can be called only once per ContextWrapper, so each proxy wraps a
        // single activity. Calls such as resource lookups or system services then go to that
        // activity.
        attachBaseContext(activity);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The library's request code is passed through unchanged, so the provider's
        // onActivityResult can tell which request finished.
        provider.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        provider.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }
}
