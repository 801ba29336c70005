/*
 * Shared helpers for the scenes: a cause-chain check for a missing network and the region rule for
 * the newsletter choice.
 */
package co.midalor.bigfishscenepack;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveNoNetworkException;

/** Questions the scenes share. */
public class BigFishScenePackUtils {

    private static final BigFishScenePackUtils sInstance = new BigFishScenePackUtils();

    public static BigFishScenePackUtils getInstance() {
        return sInstance;
    }

    /** Whether the error, or what caused it, is the lack of a network. */
    public boolean isNoNetworkRaveException(RaveException exception) {
        // Walks the cause chain starting from the exception itself: a RaveException caused by a
        // RaveNoNetworkException gives true, and a null exception gives false.
        for (Throwable cause = exception; cause != null; cause = cause.getCause()) {
            if (cause instanceof RaveNoNetworkException) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the player must choose the newsletter explicitly: in Canada, where the anti-spam law
     * (CASL) asks for consent.
     */
    public static boolean requiresNewsletterOptIn() {
        // The region is compared case-insensitively, so "ca" counts too; a null region gives
        // false.
        return "CA".equalsIgnoreCase(MidaLor.getLocale().getRegion());
    }
}
