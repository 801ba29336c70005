/*
 * A static holder for the policy that presents two-factor challenges; it is null until an
 * application sets one.
 */
package co.midalor.sdk.core;

/** Holds the policy that presents two-factor challenges (server error 207). */
public final class RaveTwoFactorAuthentication {

    /**
     * Has no default, and setChallengePolicy accepts null, so readers must handle a missing
     * policy.
     */
    private static RaveTwoFactorAuthenticationPolicy challengePolicy;

    private RaveTwoFactorAuthentication() {
    }

    public static RaveTwoFactorAuthenticationPolicy getChallengePolicy() {
        return challengePolicy;
    }

    public static void setChallengePolicy(RaveTwoFactorAuthenticationPolicy policy) {
        challengePolicy = policy;
    }
}
