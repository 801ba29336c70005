/*
 * Reads the id from a private preferences file. Only when no id is stored does it consult
 * ANDROID_ID or generate a random value, and it stores the result with a synchronous commit, so
 * later calls and later launches return the same string.
 */
package co.midalor.sdk.system.openudid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.SecureRandom;

/**
 * The device id the session manager registers the device with: made once per installation and
 * kept in the app's preferences. It is the system's ANDROID_ID when the device has one, otherwise
 * 64 random bits in hex.
 */
public class OpenUDIDGenerator {

    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";

    /**
     * The method is synchronized, so two threads that both find no stored id cannot create and
     * store two different ids.
     */
    public static synchronized String getOpenUDID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String udid = prefs.getString(PREF_KEY, null);
        if (udid == null) {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (udid == null || udid.length() == 0) {
                // Long.toHexString treats the value as unsigned and drops leading zeros. For
                // example, -1 gives "ffffffffffffffff" and 255 gives "ff", so the id is 1 to 16
                // hex digits long.
                udid = Long.toHexString(new SecureRandom().nextLong());
            }
            prefs.edit().putString(PREF_KEY, udid).commit();
        }
        return udid;
    }
}
