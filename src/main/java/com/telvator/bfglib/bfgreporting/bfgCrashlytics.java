/*
 * Singleton that gathers crash-report context: log lines go straight to the debug log, while the
 * user id and custom keys are kept in memory and written out only with each recorded exception.
 * All the typed setCustomKey overloads box their value into one map, so a key set twice keeps its
 * latest value and its first position.
 */
package com.telvator.bfglib.bfgreporting;

import com.telvator.bfglib.bfgutils.bfgLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Crash-report breadcrumbs: log lines, custom keys, the user id and non-fatal exceptions. No crash
 * service is built in, so they go to the log; each recorded exception carries the user id and the
 * keys set so far.
 */
public class bfgCrashlytics
{
    private static final String TAG = bfgCrashlytics.class.getSimpleName();
    private static bfgCrashlytics sInstance;

    /**
     * Insertion-ordered, so the keys print in the order they were first set.
     */
    private final Map<String, Object> mCustomKeys = new LinkedHashMap<>();
    private String mUserId;

    private bfgCrashlytics()
    {
    }

    public static synchronized bfgCrashlytics getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new bfgCrashlytics();
        }
        return sInstance;
    }

    public void log(String message)
    {
        bfgLog.debug(TAG, message);
    }

    public synchronized void setUserId(String userId)
    {
        mUserId = userId;
    }

    public void setCustomKey(String key, String value)
    {
        putKey(key, value);
    }

    public void setCustomKey(String key, double value)
    {
        putKey(key, value);
    }

    public void setCustomKey(String key, float value)
    {
        putKey(key, value);
    }

    public void setCustomKey(String key, int value)
    {
        putKey(key, value);
    }

    public void setCustomKey(String key, long value)
    {
        putKey(key, value);
    }

    public void setCustomKey(String key, boolean value)
    {
        putKey(key, value);
    }

    /**
     * Synchronized with recordException, so the map is never changed while it is being printed.
     */
    private synchronized void putKey(String key, Object value)
    {
        mCustomKeys.put(key, value);
    }

    public synchronized void recordException(Throwable throwable)
    {
        // Until setUserId is called, the user prints as null.
        bfgLog.e(TAG, "Non-fatal exception (user " + mUserId + ", keys " + mCustomKeys + ")", throwable);
    }

    /**
     * Records a non-fatal exception made from a name and a reason.
     */
    public void recordCustomException(String name, String reason)
    {
        recordException(new Exception(name + ": " + reason));
    }
}
