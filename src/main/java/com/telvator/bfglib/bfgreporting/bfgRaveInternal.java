/*
 * Holds Rave-related state shared across the SDK: a volatile Rave id captured before MidaLor is
 * initialized, a cached third-party id (hmid), and a flag for whether a Rave modal is showing.
 * raveId reads the current id from CachedRaveIds. nonNullRaveId falls back first to the volatile
 * id and then to DEFAULT_RAVE_ID. The single instance subscribes to BFG_RAVE_ID_CHANGED so the
 * hmid cache is refreshed when the id changes.
 */
package com.telvator.bfglib.bfgreporting;

import co.midalor.sdk.MidaLor;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;

public class bfgRaveInternal
{
    public static final String BFG_RAVE_ID_CHANGED = "RaveIdChanged";
    public static final String DEFAULT_RAVE_ID = "00000000000000000000000000000000";
    private static final String TAG = bfgRaveInternal.class.getSimpleName();
    private static bfgRaveInternal sSharedInstance = new bfgRaveInternal();

    private String mVolatileRaveId;
    private boolean mIsShowingRaveModal;
    private String mHmid;

    private bfgRaveInternal()
    {
        mVolatileRaveId = null;
        mIsShowingRaveModal = false;
        mHmid = null;
    }

    /**
     * Registers the observer on every call. The callback is named by the string
     * handleRaveIdChanged, so renaming that method or changing its signature breaks the refresh.
     */
    public static synchronized bfgRaveInternal sharedInstance()
    {
        NSNotificationCenter.defaultCenter().addObserver(sSharedInstance, "handleRaveIdChanged", BFG_RAVE_ID_CHANGED, null);
        return sSharedInstance;
    }

    public String raveId()
    {
        String currentRaveId = CachedRaveIds.getInstance().getCurrentRaveId();
        // Remember the cached id while Rave is not initialized yet
        if (!MidaLor.isInitialized() && mVolatileRaveId == null)
        {
            // Only the first id seen before initialization is kept, since the field is assigned
            // only while it is null. Calls after MidaLor initializes leave it unchanged.
            mVolatileRaveId = currentRaveId;
        }
        return currentRaveId;
    }

    public String nonNullRaveId()
    {
        String currentId = raveId();
        if (currentId == null)
        {
            currentId = mVolatileRaveId;
        }

        return currentId == null ? DEFAULT_RAVE_ID : currentId;
    }

    public String hmid()
    {
        // The value is cached after the first non-null lookup. While Rave is uninitialized, no
        // user exists, or the lookup throws, it stays null and the next call tries again.
        if (mHmid == null)
        {
            try
            {
                if (bfgRave.sharedInstance().isRaveInitialized()&& MidaLor.getCurrentUser() != null)
                {
                    mHmid = MidaLor.getCurrentUser().getThirdPartyId();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                bfgCrashlytics.getInstance().recordException(e);
            }
        }
        return mHmid;
    }

    public void setVolatileRaveId(String volatileRaveId)
    {
        mVolatileRaveId = volatileRaveId;
    }

    public String getVolatileRaveId()
    {
        return mVolatileRaveId;
    }

    public void clearVolatileId()
    {
        mVolatileRaveId = null;
    }

    public boolean showingRaveModal()
    {
        return mIsShowingRaveModal;
    }

    public void setShowingRaveModal(boolean showingRaveModal)
    {
        mIsShowingRaveModal = showingRaveModal;
    }

    public void handleRaveIdChanged(NSNotification notification)
    {
        updateHmidCache();
    }

    private void updateHmidCache()
    {
        try
        {
            // When there is no current user the previously cached hmid is kept, not cleared.
            if (bfgRave.sharedInstance().isRaveInitialized() && MidaLor.getCurrentUser() != null)
            {
                mHmid = MidaLor.getCurrentUser().getThirdPartyId();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bfgCrashlytics.getInstance().recordException(e);
        }
    }

}
