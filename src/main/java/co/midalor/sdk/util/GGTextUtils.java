package co.midalor.sdk.util;

import co.midalor.util.logger.RaveLog;

public final class GGTextUtils {

    /** Longer log lines are cut by the Android log, so the text is printed in pieces of this size. */
    private static final int MAX_LOG_LENGTH = 4000;

    private GGTextUtils() {
    }

    /** Logs a labelled, possibly long text (a request or response body) at debug level. */
    public static void print(String tag, String label, String text) {
        if (text == null) {
            RaveLog.d(tag, label + " null");
            return;
        }
        for (int start = 0; start < text.length() || start == 0; start += MAX_LOG_LENGTH) {
            RaveLog.d(tag, label + " " + text.substring(start, Math.min(text.length(), start + MAX_LOG_LENGTH)));
        }
    }
}
