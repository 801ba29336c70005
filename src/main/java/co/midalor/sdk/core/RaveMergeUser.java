/*
 * Adds to a user the app data key that the other account has selected.
 */
package co.midalor.sdk.core;

/** The user of the other account in a merge, with the app data key it has selected. */
public interface RaveMergeUser extends RaveUser {

    String getSelectedAppDataKey();
}
