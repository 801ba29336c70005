/*
 * Reads and writes shared cross-app login data through two stores, a v24 one and a v30 one. Every
 * method except clearCALData does nothing unless the RaveAutoCrossAppLogin setting is true. update
 * reads both stores and picks one record. toResult then compares that record with the current
 * local user to decide whether a new session ID is needed. save and logOut are applied to both
 * stores in the same order, v24 first.
 */
package co.midalor.sdk.system;

import android.content.Context;

import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.system.cal.CALV24Support;
import co.midalor.sdk.system.cal.CALV30Support;
import co.midalor.util.logger.RaveLog;

// Common bookkeeping for CAL
public class RaveCrossAppLoginManager {
    private static final String TAG = "RaveCrossAppLoginManager";
    private CALV24Support v24support;
    private CALV30Support v30support;
    private Context context;

    /**
     * Plain record shared by both stores; every field may be null or default.
     */
    public static class CALData {
        public String server;
        public String username;
        public String uuid;
        public boolean isAnonymous;
        /**
         * Only compared in update to choose between stores; save never sets it, so stores must
         * fill it when they read.
         */
        public long lastModified;
    }

    public static class CALResult extends CALData {
        /**
         * True when the shared login differs from the local user enough that the caller should
         * obtain a new session ID.
         */
        public boolean needsNewSID;
    }

    public RaveCrossAppLoginManager(Context context) {
        this.context = context;
        this.v24support = new CALV24Support(context);
        this.v30support = new CALV30Support(context);
    }

    /**
     * With the setting off or both stores empty, a blank result is returned: all fields null or
     * false, including needsNewSID.
     */
    public CALResult update(final String username, final String uuid, final boolean isAnonymous) {
        CALResult res = new CALResult();
        if (RaveSettings.getAsBoolean("RaveAutoCrossAppLogin")) {
            CALData v24data = v24support.readCALData();
            CALData v30data = v30support.readCALData();

            if (v30data != null && v24data == null) {
                RaveLog.d(TAG, "Using v30 CAL data");
                res = toResult(username, uuid, isAnonymous, v30data);
            } else if (v24data != null && v30data == null) {
                RaveLog.d(TAG, "Using v23/v24 CAL data");
                res = toResult(username, uuid, isAnonymous, v24data);
            } else if (v30data != null && v24data != null) {
                // v30 wins if it is not anonymous, or if both are anonymous; only when v30 is
                // anonymous and v24 is not do timestamps decide. For example, v30 at 10000 and v24
                // at 11500 gives 9500 <= 10000, so v30 is used; v24 at 13000 gives 11000 > 10000,
                // so v24 is used.
                if ((v30data.isAnonymous && v24data.isAnonymous) ||
                        !v30data.isAnonymous) {
                    RaveLog.d(TAG, "Using v30 CAL data");
                    res = toResult(username, uuid, isAnonymous, v30data);
                } else if (isNewerWithEpsilon(v30data.lastModified, v24data.lastModified)) {
                    RaveLog.d(TAG, "Using v30 CAL data");
                    res = toResult(username, uuid, isAnonymous, v30data);
                } else {
                    RaveLog.d(TAG, "Using v23/v24 CAL data");
                    res = toResult(username, uuid, isAnonymous, v24data);
                }
            }
        }
        return res;
    }

    /**
     * The parameter is named v30data but receives whichever store's record update chose. The
     * result starts as a copy of the shared identity, and the checks below run in order, so the
     * first match decides needsNewSID.
     */
    private CALResult toResult(final String username, final String uuid, final boolean isAnonymous,
            CALData v30data) {
        CALResult res = new CALResult();

        String lastConnectedUser = username;
        res.username = v30data.username;
        res.uuid = v30data.uuid;
        res.isAnonymous = v30data.isAnonymous;
        // The local user has no uuid yet but the shared record has one, so the shared account
        // should be adopted.
        if ((uuid == null) && (v30data.uuid != null)) {
            RaveLog.d(TAG, "Cross app login enabled - shared uuid is " + v30data.uuid);

            res.needsNewSID = true;
        } else if (isAnonymous && (v30data.isAnonymous == false)) {
            RaveLog.d(TAG, "Cross app login enabled - shared username is " + v30data.username);
            res.needsNewSID = true;
        } else if ((lastConnectedUser == null) && (v30data.username != null)) {
            RaveLog.d(TAG, "Cross app login enabled - shared username is " + v30data.username);
            res.needsNewSID = true;
        } else if (v30data.uuid == null) {
            if (v30data.username != null && lastConnectedUser != null &&
                    !v30data.username.equals(lastConnectedUser)) {
                RaveLog.d(TAG, "Cross app login enabled - shared username is " + v30data.username);
                res.needsNewSID = true;
                res.username = v30data.username;
            } else { // username matches
                res.needsNewSID = false;
            }
        } else {
            res.needsNewSID = false;
        }

        return res;
    }

    /**
     * The same record goes to both stores, so later reads from either one agree.
     */
    public void save(String username, String uuid, boolean isAnonymous) {
        if (RaveSettings.getAsBoolean("RaveAutoCrossAppLogin")) {
            CALData cal = new CALData();
            cal.username = username;
            cal.uuid = uuid;
            cal.isAnonymous = isAnonymous;
            v24support.writeCALData(cal);
            v30support.writeCALData(cal);
        }
    }

    public void logOut() {
        if (RaveSettings.getAsBoolean("RaveAutoCrossAppLogin")) {
            v24support.logOut();
            v30support.logOut();
        }
    }

    /**
     * Not gated by RaveAutoCrossAppLogin, unlike save and logOut, so stored data is cleared even
     * when the feature is off.
     */
    public void clearCALData() {
        v24support.clearCALData();
        v30support.clearCALData();
    }

    /**
     * Examples: l1 = 5000 and l2 = 6500 gives 4500 <= 5000, so true; l2 = 8000 gives 6000 > 5000,
     * so false. Equal times also return true.
     */
    public static boolean isNewerWithEpsilon(long l1, long l2) {
        // A store with a later entry is newer, but stores that race to write
        // will likely differ only by a few milliseconds. If the times are
        // within 2 seconds of each other, assume l1 is newer.
        return l2 - 2000 <= l1;
    }
}
