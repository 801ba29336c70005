/*
 * Cross-app login state, as derived by RaveLoginSystem.getCALState.
 */
package co.midalor.sdk.internal.core.auth;

/** Whether cross-app login runs: off by setting, on, or turned off by the user. */
public enum RaveCALState {
    DISABLED,
    ENABLED,
    OPTED_OUT
}
