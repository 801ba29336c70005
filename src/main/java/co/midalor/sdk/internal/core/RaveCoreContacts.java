/*
 * Declares one hook: a friend sync for a plugin key name, with a flag to ignore the update
 * interval, answering through a completion listener.
 */
package co.midalor.sdk.internal.core;

import co.midalor.sdk.RaveCompletionListener;

/** What the SDK asks of the contacts manager: a friend sync through a connect plugin. */
public interface RaveCoreContacts {

    void tryFriendsSync(String pluginKeyName, boolean ignoreUpdateInterval, RaveCompletionListener listener);
}
