/*
 * Keeps the connect plugins in a map keyed by their key name and passes each call on to all of
 * them: initialization, logout, friends sync and readiness checks. Upgrade tokens sit in a second
 * map under the same key, so a token given before its plugin is added still reaches it.
 * putUpgradeToken hands the token over at once when the plugin exists, and initPlugins hands it
 * over after initialize otherwise.
 */
package co.midalor.sdk.internal.core.auth;

import android.content.Context;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.core.RaveAuthenticationManager;
import co.midalor.sdk.internal.core.RaveCoreContacts;
import co.midalor.util.logger.RaveLog;

import java.util.Collection;
import java.util.HashMap;

public class RaveConnectPluginHost {

    private final static String TAG = "RaveConnectPluginHost";

    /**
     * Adding a plugin whose key name is already present replaces the earlier one.
     */
    private HashMap<String, RaveConnectPlugin> plugins = new HashMap<String, RaveConnectPlugin>();
    /**
     * Tokens stay here after they are handed over, so every later initPlugins call passes them to
     * their plugins again.
     */
    private HashMap<String, String> upgradeTokens = new HashMap<String, String>();

    public void addPlugin(RaveConnectPlugin plugin) {
        plugins.put(plugin.getKeyName(), plugin);
    }

    public RaveConnectPlugin getPlugin(String keyName) {
        return plugins.get(keyName);
    }

    public Collection<RaveConnectPlugin> getPlugins() {
        // Returns the HashMap's live values view, so plugins added later show up in it and its
        // order is not fixed.
        return plugins.values();
    }

    public void initPlugins(Context context) {

        for (RaveConnectPlugin plugin : plugins.values()) {
            plugin.initialize(context);

            if (upgradeTokens.containsKey(plugin.getKeyName())) {
                plugin.useTokenForRaveUpgrade(upgradeTokens.get(plugin.getKeyName()));
            }

        }
    }

    public void logOut() {
        for (RaveConnectPlugin plugin : plugins.values()) {
            plugin.logOut();
        }
    }

    public void putUpgradeToken(String keyName, String token) {
        upgradeTokens.put(keyName, token);

        RaveConnectPlugin plugin = plugins.get(keyName);
        if (plugin == null) {
            // Plugin not added yet; the stored token is applied in initPlugins
            return;
        }
        plugin.useTokenForRaveUpgrade(token);
    }

    public void syncFriends(boolean asyncChange) {

        // The cast requires MidaLor.contactsManager to be a RaveCoreContacts; any other type
        // throws ClassCastException.
        for (RaveConnectPlugin plugin : plugins.values()) {
            // The update interval is kept: asyncChange says how the sync was set off, not that it
            // must run now.
            ((RaveCoreContacts) MidaLor.contactsManager).tryFriendsSync(
                    plugin.getKeyName(), false, null);
        }
    }

    /** Asks every plugin for its readiness; the listener hears once all have answered. */
    public void updateReadiness(final RaveCompletionListener listener) {
        // A one-element array lets the anonymous listener decrement a count declared final. For
        // example, three plugins start it at 3, and the third answer brings it to 0 and fires the
        // listener.
        final int[] waiting = { plugins.size() };
        if (waiting[0] == 0) {
            // With no plugins nobody would answer, so the listener is completed here.
            listener.onComplete(null);
            return;
        }
        // Iterates over a copy of the values, so changes to the plugin map made during a callback
        // do not disturb this loop.
        for (final RaveConnectPlugin plugin : new java.util.ArrayList<RaveConnectPlugin>(plugins.values())) {
            plugin.checkReadiness(new RaveAuthenticationManager.RaveReadinessListener() {

                @Override
                public void onComplete(boolean ready, RaveException exception) {
                    RaveLog.d(TAG, plugin.getDisplayName() + " is " + (ready ? "ready" : "not ready"));
                    if (--waiting[0] == 0) {
                        // The listener always gets null; only the ready flag is logged above, and
                        // the exception is not passed on.
                        listener.onComplete(null);
                    }
                }
            });
        }
    }

}
