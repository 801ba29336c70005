/*
 * Null checks that log through bfgLog under the tag bfgAssert and return a flag instead of
 * throwing. The two methods answer opposite questions: isNotNull is true for a good value, while
 * nullParameter is true for a bad one, so callers test them with opposite signs.
 */
package com.telvator.bfglib.bfgutils;

/**
 * Argument checks that log instead of throwing.
 */
public class bfgAssert {
    private static final String TAG = "bfgAssert";

    /**
     * @return true when the value is set; otherwise logs the message and returns false.
     */
    public static boolean isNotNull(Object value, String message) {
        if (value == null) {
            bfgLog.e(TAG, message);
            return false;
        }
        return true;
    }

    /**
     * @return true when the value IS null (the caller then returns); logs the parameter name.
     */
    public static boolean nullParameter(Object value, String parameterName) {
        if (value == null) {
            bfgLog.e(TAG, "Parameter '" + parameterName + "' cannot be null");
            return true;
        }
        return false;
    }
}
