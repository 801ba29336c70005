/*
 * Creates device identifiers and stores them in bfgSettings: a SHA-1 based BFGUDID, a numeric user
 * ID derived from it, and advertising IDs together with their ad-tracking flags.
 * sendDeviceInfoParameters starts the lookup now if connectivity is reported; otherwise it waits
 * for a connectivity-change notification. The lookup runs on a new thread. It tries the Google
 * advertising ID first and falls back to the Amazon secure settings when that gives no ID. Both
 * paths end in finishUpdateData, which may assign a user ID, stores the ID and posts
 * BFG_NOTIFICATION_ADVERTISING_ID_AVAILABLE.
 */
package com.telvator.bfglib;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.telvator.bfglib.bfgreporting.bfgEventReporter;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;
import com.telvator.bfglib.wrappers.UtilsWrapper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.UUID;

public class UDIDManager {
    private static final String TAG = "UDIDManager";

    private static final String PARAMETER_GOOGLE_AID = "googleAdvertisingId";
    /**
     * The "Enabled" keys store the inverse of opting out, so true means ad tracking is allowed.
     * The getters below negate them, and a missing key reads as opted out.
     */
    private static final String PARAMETER_GOOGLE_OPTED_OUT = "googleAdvertisingEnabled";
    private static final String PARAMETER_AMAZON_AID = "amazonAdvertisingId";
    private static final String PARAMETER_AMAZON_OPTED_OUT = "amazonAdvertisingEnabled";

    public static final String BFG_NOTIFICATION_ADVERTISING_ID_AVAILABLE = "BFG_NOTIFICATION_ADVERTISING_ID_AVAILABLE";

    private static UDIDManager sSharedInstance;

    /**
     * These are the bounds used by generateUID; see the trace there.
     */
    private static final long STARTING_UID = 20000000000L;
    private static final long MAX_UID = 600851475143L;

    private UDIDManager() {}

    public synchronized static UDIDManager sharedInstance() {
        if(sSharedInstance == null) {
            sSharedInstance = new UDIDManager();
        }
        return sSharedInstance;
    }

    public static String bfgUDID() {
        // Java evaluates the default argument before the call, so getBFGUDID runs on every call.
        // It returns the stored value when one exists.
        return bfgSettings.getString("BFGUDID", getBFGUDID());
    }

    public static String googleAid() {
        return bfgSettings.getString(PARAMETER_GOOGLE_AID, null);
    }

    public static boolean googleOptedOutOfAds() {
        return !bfgSettings.getBoolean(PARAMETER_GOOGLE_OPTED_OUT, false);
    }

    public static String amazonAid() {
        return bfgSettings.getString(PARAMETER_AMAZON_AID, null);
    }

    public static boolean amazonOptedOutOfAds() {
        return !bfgSettings.getBoolean(PARAMETER_AMAZON_OPTED_OUT, false);
    }

    public void sendDeviceInfoParameters() {
        // A connectivity result of zero counts as offline.
        boolean available = bfgConnectivity.connectivityForInternetConnection() != 0;

        if(available) {
            requestAdvertisingId();
        }
        else {
            // The callback is passed as a string equal to the method name below, so the two names
            // must stay in sync.
            NSNotificationCenter.defaultCenter().addObserver(this, "notification_network_changed", "BFG_CONNECTIVITY_CHANGED_NOTIFICATION", null);
        }
    }

    public void notification_network_changed(NSNotification notification) {
        requestAdvertisingId();
        // requestAdvertisingId only starts a thread, so the observer is removed right away, not
        // after the lookup finishes.
        NSNotificationCenter.defaultCenter().removeObserver(this);
    }

    private void requestAdvertisingId() {
        Runnable googleAdvertisingIDRunnable = new GoogleAdvertisingIDRunnable();
        // Each call creates a new thread. AdvertisingIdClient.getAdvertisingIdInfo blocks and may
        // not run on the main thread.
        new Thread(googleAdvertisingIDRunnable).start();
    }

    public void finishUpdateData(String aid, boolean optedOutOfAds, boolean google) {
        // If we have not set a UID then set one now.
        if (bfgEventReporter.sharedInstance().eventsNotBeingDeferred()) {
            // A stored UID of 0 means none has been assigned yet. Nothing is assigned while events
            // are deferred.
            long userId = bfgSettings.getInstance().getLongNonStatic("UID", 0);
            if(userId == 0) {
                userId = generateUID(bfgUDID());
                bfgManager.sharedInstance().setUserID(userId);
            }
        }

        // Only a null aid skips storing. An empty string, as the Amazon path can pass, is still
        // written.
        if (aid != null) {
            if(google) {
                bfgSettings.getInstance().setNonStatic(PARAMETER_GOOGLE_AID, aid);
                // Stored as 1 when tracking is allowed, which matches the "Enabled" meaning of the
                // key.
                bfgSettings.getInstance().setNonStatic(PARAMETER_GOOGLE_OPTED_OUT, !optedOutOfAds ? 1 : 0);
            }
            else {
                bfgSettings.getInstance().setNonStatic(PARAMETER_AMAZON_AID, aid);
                bfgSettings.getInstance().setNonStatic(PARAMETER_AMAZON_OPTED_OUT, !optedOutOfAds ? 1 : 0);
            }
        }

        // This is always false here, so listeners never see a change flag from this path.
        sendUpdateNotification(false);
    }

    private Long generateUID(final String bfgUDID) {
        long UID = 0;
        // Adding Integer.MAX_VALUE moves hashCode into [-1, 4294967294]. That is below the modulus
        // of 580851475143, so the % leaves it unchanged. It is also always below STARTING_UID, so
        // the offset is always added. Example: hashCode 0 gives 2147483647, then 22147483647.
        UID = (bfgUDID.hashCode() + (long) Integer.MAX_VALUE) % (MAX_UID - STARTING_UID);
        if (UID < STARTING_UID) {
            UID += STARTING_UID;
        }

        return UID;
    }

    private static String getBFGUDID() {
        String bfgUDID = bfgSettings.getInstance().getStringNonStatic("BFGUDID", null);

        // A value is generated only when none is stored. A hash of the device identifier is
        // repeatable; a random UUID is not, which is why the result is saved.
        if (bfgUDID == null) {
            UtilsWrapper utilsWrapper = UtilsWrapper.Companion.getInstance();
            String uniqueIdentifier = utilsWrapper.getUniqueIdentifier();
            if (uniqueIdentifier == null) {
                bfgUDID = SHA1EncodeString(UUID.randomUUID().toString());
            }
            else {
                bfgUDID = SHA1EncodeString(uniqueIdentifier + "BFGUDID");
            }

            // The fallback is not saved, so a later call tries hashing again.
            if(bfgUDID == null) {
                bfgUDID = "0000000000000000000000000000000000000000";
            }
            else {
                bfgSettings.getInstance().setNonStatic("BFGUDID", bfgUDID);
                bfgLog.debug(TAG, "Set BFGUDID successfully: " + bfgUDID);
            }
        }

        return bfgUDID;
    }

    private void sendUpdateNotification(final boolean isChanged) {
        // post a notification saying we got the advertising ID
        bfgManager.postRunnable(new Runnable() {
            public void run() {
                // This runs through bfgManager.postRunnable, not on the lookup thread.
                NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName(BFG_NOTIFICATION_ADVERTISING_ID_AVAILABLE, isChanged), 0);
            }
        });
    }

    private class GoogleAdvertisingIDRunnable implements Runnable {

        @Override
        public void run() {

            // Default the opt out to the opposite of the stored ads tracking value.
            boolean optedOutOfAds = !bfgSettings.getBoolean(PARAMETER_GOOGLE_OPTED_OUT, false);
            AdvertisingIdClient.Info advertisingIdInfo;
            String aid = null;

            // Every failure, including Errors, is only logged. aid then stays null, which sends
            // the flow to the Amazon lookup below.
            try {
                Context context = bfgManager.getBaseContext();
                if (context != null) {
                    advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(bfgManager.getBaseContext());
                    if(advertisingIdInfo != null)
                    {
                        aid = advertisingIdInfo.getId();
                        optedOutOfAds = advertisingIdInfo.isLimitAdTrackingEnabled();
                    }
                }
            } catch(java.lang.IllegalStateException e) {
                bfgLog.d(TAG, "Could not get AdvertisingIdClient.Info - IllegalStateException error.");
            } catch(GooglePlayServicesRepairableException e) {
                bfgLog.d(TAG, "Could not get AdvertisingIdClient.Info - GooglePlayServicesRepairableException error.");
            }catch(IOException e) {
                bfgLog.d(TAG, "Could not get AdvertisingIdClient.Info - IOException error.");
            }catch(GooglePlayServicesNotAvailableException e) {
                bfgLog.d(TAG, "Could not get AdvertisingIdClient.Info - GooglePlayServicesNotAvailableException error.");
            } catch (Error | Exception e) {
                bfgLog.d(TAG, "Could not get AdvertisingIdClient.Info - generic exception: " + e.toString());
            }

            // Remember last time and update if it is different.
            boolean lastOptedOutOfAds = bfgSettings.getBoolean(PARAMETER_GOOGLE_OPTED_OUT, false);
            // This writes only when the stored allowed-flag differs from the new result, avoiding
            // redundant writes.
            if(lastOptedOutOfAds != !optedOutOfAds) {
                bfgSettings.set(PARAMETER_GOOGLE_OPTED_OUT, !optedOutOfAds);
            }

            // A null or empty Google ID starts the Amazon lookup on this same background thread.
            if(!bfgTextUtils.isEmpty(aid)) {
                finishUpdateData(aid, optedOutOfAds, true);
            }
            else {
                getAmazonAdvertisingId();
            }
        }
    }

    private void getAmazonAdvertisingId() {
        String aid = "";
        boolean optedOutOfAds = false;
        try {
            Context context = bfgManager.getBaseContext();
            // With no context, the method finishes at once with an empty aid and no opt-out.
            if (context == null) {
                finishUpdateData(aid, optedOutOfAds, false);
                return;
            }
            ContentResolver resolver = context.getContentResolver();
            // Any nonzero value means opted out. If the setting is missing, getInt throws, so
            // neither the stored flag nor aid is updated.
            optedOutOfAds = Settings.Secure.getInt(resolver, "limit_ad_tracking") == 0 ? false : true;
            if(bfgSettings.getBoolean(PARAMETER_AMAZON_OPTED_OUT, false) != !optedOutOfAds) {
                bfgSettings.set(PARAMETER_AMAZON_OPTED_OUT, !optedOutOfAds);
            }
            aid = Settings.Secure.getString(resolver, "advertising_id");
        } catch(Settings.SettingNotFoundException e) {
            // Do nothing here, aid is initialized to empty string above.
        }

        if(aid != null && !aid.isEmpty()) {
            bfgSettings.set(PARAMETER_AMAZON_AID, aid);
        }
        // Runs on every path except the early return, whether or not an ID was found.
        finishUpdateData(aid, optedOutOfAds, false);
    }

    //----------------------------------------------------------------------------------------------
    // Function: SHA1EncodeString
    //
    // Description:
    // Helper function which generates the SHA1 encoding of a string
    //----------------------------------------------------------------------------------------------
    private static String SHA1EncodeString (String originalString) {
        // Null input gives null, and callers treat a null result as a failure.
        if (originalString == null){
            return null;
        }

        java.security.MessageDigest md = null;
        try {
            md = java.security.MessageDigest.getInstance("SHA1");
            byte[] byteStr = originalString.getBytes("UTF-8");
            md.update( byteStr, 0, byteStr.length );
            byte[] sha1hash = md.digest();

            // Formats the 20 digest bytes as 40 lowercase hex characters. %x on a negative byte
            // prints its unsigned value, so -1 becomes "ff".
            return String.format("%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x%02x",
                    sha1hash[0],sha1hash[1],sha1hash[2],sha1hash[3],sha1hash[4],sha1hash[5],sha1hash[6],sha1hash[7],
                    sha1hash[8],sha1hash[9],sha1hash[10],sha1hash[11],sha1hash[12],sha1hash[13],sha1hash[14],sha1hash[15],
                    sha1hash[16],sha1hash[17],sha1hash[18],sha1hash[19]);
        }
        catch(Exception e) {
            bfgLog.d(TAG, "SHA1EncodeString failed encoding");
            // Any failure, such as a missing algorithm or encoding, returns null rather than
            // throwing.
            return null;
        }
    }
}
