/*
 * Wraps a real activity, so code that needs an Activity starts its screens through a connect
 * plugin and the plugin's result routing brings the results back to it. The wrapper is built
 * directly with the real activity as its base context.
 */
package co.midalor.sdk.connect;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

/**
 * Stands for the current activity where an outside library wants an Activity to start its screens
 * from (a sign-in client, a connection resolution): what it starts for a result is started through
 * the plugin, so the result comes back to the plugin's onActivityResult.
 */
public class RaveConnectPluginProxyActivity extends Activity {

    private final RaveConnectPluginBase plugin;

    public RaveConnectPluginProxyActivity(RaveConnectPluginBase plugin, Activity activity) {
        this.plugin = plugin;
        // attachBaseContext makes the wrapper's context calls go to the real activity.
        attachBaseContext(activity);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        plugin.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The options bundle is dropped, and only the intent and request code reach the plugin.
        plugin.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask,
            int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        plugin.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }
}
