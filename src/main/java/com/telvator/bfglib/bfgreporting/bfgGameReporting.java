/*
 * Singleton holding game-side reporting flags; setSuppressPlacement logs the new value and stores
 * it as the placement flag.
 */
package com.telvator.bfglib.bfgreporting;

import com.telvator.bfglib.bfgutils.bfgLog;

/**
 * Game-side reporting state. While the policies screen shows, placements are suppressed.
 */
public class bfgGameReporting
{
    private static final String TAG = bfgGameReporting.class.getSimpleName();
    private static bfgGameReporting sSharedInstance;

    /**
     * Volatile, so a value set on one thread is seen by other threads without locking.
     */
    private volatile boolean mSuppressPlacement;

    private bfgGameReporting()
    {
    }

    public static synchronized bfgGameReporting sharedInstance()
    {
        if (sSharedInstance == null)
        {
            sSharedInstance = new bfgGameReporting();
        }
        return sSharedInstance;
    }

    public void setSuppressPlacement(boolean suppressPlacement)
    {
        bfgLog.debug(TAG, "setSuppressPlacement: " + suppressPlacement);
        mSuppressPlacement = suppressPlacement;
    }
}
