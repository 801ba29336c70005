/*
 * Holds a process-wide cached list of strings and the time it was last refreshed, both loaded from
 * bfgSettings when the enum class initialises. setWhiteList compares a non-null list element by
 * element with the old one and writes it to settings only when it differs; a null list keeps the
 * old one. In both cases the refresh timestamp is reset to now and persisted, so a failed fetch
 * still counts as a refresh for scheduling. The debug notification is posted only after a non-null
 * update.
 */
package com.telvator.bfglib.bfgInterstitials;

import androidx.annotation.Nullable;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;

import java.util.Date;
import java.util.List;

/**
 * @exclude
 */
enum WhiteList {
    INSTANCE;

    private static final String TAG = WhiteList.class.getSimpleName();

    private static List<String> sCachedWhiteList = bfgTextUtils.deserializeStringList(bfgSettings.getString("whiteList", null));
    /**
     * Milliseconds since the epoch; it defaults to 0 when nothing is stored, so any elapsed-time
     * check treats the list as long overdue.
     */
    private static long sWhiteListUpdatedDtm = bfgSettings.getLong("whiteListUpdatedDtm", 0);

    @Nullable
    static List<String> getWhiteList() {
        return sCachedWhiteList;
    }

    static void setWhiteList(List<String> whiteList) {
        if (whiteList != null) {
            INSTANCE.saveUpdatedWhiteList(sCachedWhiteList, whiteList);
            // The cache is replaced only after saveUpdatedWhiteList has compared the new list
            // against the previous one.
            sCachedWhiteList = whiteList;
        } else {
            bfgLog.debug(TAG, "Ignoring bad white list data");
            INSTANCE.updateWhiteListUpdatedDtm();
        }
    }

    static long getWhiteListUpdatedDtm() {
        return sWhiteListUpdatedDtm;
    }

    private void saveUpdatedWhiteList(List<String> oldWhiteList, List<String> newWhiteList) {
        boolean whiteListChanged = true;

        // A null old list or a change in size counts as a change. Equal sizes go on to an ordered,
        // case-sensitive comparison, so [a, b] against [b, a] is still a change.
        if (oldWhiteList != null && oldWhiteList.size() == newWhiteList.size()) {
            whiteListChanged = false;
            for (int i = 0; i < oldWhiteList.size(); i++) {
                if (!oldWhiteList.get(i).equals(newWhiteList.get(i))) {
                    whiteListChanged = true;
                    break;
                }
            }
        }

        if (whiteListChanged) {
            bfgLog.debug(TAG, String.format("Got new white list: %s", newWhiteList));
            bfgSettings.set("whiteList", bfgTextUtils.serializeStringList(newWhiteList));
        }
        updateWhiteListUpdatedDtm();
        NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName("DebugWhiteListUpdatedNotification", null), 0);
    }

    private void updateWhiteListUpdatedDtm() {
        // The assignment inside the call gives the in-memory field and the stored setting the same
        // timestamp.
        bfgSettings.set("whiteListUpdatedDtm", sWhiteListUpdatedDtm = new Date().getTime());
    }
}
