/*
 * Lets saveToCurrentUser notify the current-user observers of changed keys and read the current
 * user as a RaveUserImpl.
 */
package co.midalor.sdk.internal.core;

import java.util.Collection;

/** What the SDK asks of the users manager: the current user and telling its observers of changes. */
public interface RaveCoreUsers {

    void fireUserDataChanged(Collection<String> changedKeys);

    RaveUserImpl getCurrent();
}
