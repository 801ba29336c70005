/*
 * Holds only the plugin key and passes every call to MidaLor.contactsManager, so the connected
 * state is read fresh each time and never cached here.
 */
package co.midalor.sdk.ui;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveCompletionListener;

/** Turns the friends sync of one connect plugin ("Facebook", "Google", "Phonebook") on and off. */
public class RaveConnectFriendsController {

    private final String pluginKeyName;

    public RaveConnectFriendsController(String pluginKeyName) {
        this.pluginKeyName = pluginKeyName;
    }

    public String getPluginKeyName() {
        return pluginKeyName;
    }

    public boolean isConnected() {
        return MidaLor.contactsManager.isFriendSyncEnabled(pluginKeyName);
    }

    /** Stops the sync when it is on, else starts it; the listener hears when that is done. */
    public void toggle(RaveCompletionListener listener) {
        // Stopping completes at once with a null error. Starting hands the listener to the
        // contacts manager, which decides when to call it. The listener must not be null on the
        // stop path.
        if (isConnected()) {
            MidaLor.contactsManager.stopFriendSyncFor(pluginKeyName);
            listener.onComplete(null);
        } else {
            MidaLor.contactsManager.startFriendSyncFor(pluginKeyName, listener);
        }
    }
}
