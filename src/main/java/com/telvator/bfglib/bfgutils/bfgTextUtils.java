/*
 * Checks text for null or zero length, and converts a string list to and from JSON array text.
 * deserializeStringList never returns null, only an empty or partly filled list.
 */
package com.telvator.bfglib.bfgutils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class bfgTextUtils {
    private static final String TAG = "bfgTextUtils";

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Stores a list of strings as a JSON array, so that it fits in one string setting.
     */
    public static String serializeStringList(List<String> list) {
        // Example: the list a, b becomes ["a","b"]; a null list gives null, not "[]".
        return list == null ? null : new JSONArray(list).toString();
    }

    /**
     * Reads back serializeStringList's text; null or unreadable text gives an empty list.
     */
    public static List<String> deserializeStringList(String text) {
        List<String> list = new ArrayList<>();
        if (isEmpty(text)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // Entries read before a failure stay in the returned list, and the whole text is
            // logged.
            bfgLog.w(TAG, "Unable to read string list: " + text, e);
        }
        return list;
    }
}
