/*
 * Lazily creates its singleton on initialize and logs the start and end of the call; calling
 * initialize again logs again but keeps the first instance.
 */
package com.telvator.bfglib.bfgreporting;

import com.telvator.bfglib.bfgutils.bfgLog;

/**
 * Start-up entry of GDPR reporting. Nothing in the SDK reports consent events through it yet, so
 * initialize only creates the instance.
 */
public class gdprReporting
{
    private static final String TAG = gdprReporting.class.getSimpleName();
    private static gdprReporting sSharedInstance;

    private gdprReporting()
    {
    }

    /**
     * Synchronized, so concurrent calls create only one instance.
     */
    public static synchronized void initialize()
    {
        bfgLog.debug(TAG, "STARTUP: initialize called");
        if (sSharedInstance == null)
        {
            sSharedInstance = new gdprReporting();
        }
        bfgLog.debug(TAG, "STARTUP: initialize completed");
    }
}
