/*
 * Holds only a public static field, shared by the whole process and open to any code. It starts as
 * null.
 */
package co.midalor.sdk.internal.core;

import co.midalor.sdk.core.RaveTwoFactorAuthenticationManager;

/** Two-factor authentication: the code last given for a challenge, sent again with a replayed request. */
public class RaveTwoFactorAuthenticationManagerImpl implements RaveTwoFactorAuthenticationManager {

    public static String lastUsedToken;
}
