/*
 * A policy presents a challenge and hands the code the user entered back through the listener it
 * was given.
 */
package co.midalor.sdk.core;

/** Asks the user for the code of a two-factor challenge. */
public interface RaveTwoFactorAuthenticationPolicy {

    void onPresentChallenge(RaveTwoFactorAuthenticationListener listener);

    interface RaveTwoFactorAuthenticationListener {

        void onComplete(String code);
    }
}
