/*
 * A holder that cannot be instantiated. isNullOrEmpty counts a string of spaces as non-empty.
 */
package co.midalor.sdk.ui.util;

/** Small helpers of the SDK's UI code. */
public final class RaveUtils {

    private RaveUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
