/*
 * Turns the metadata text the server returns into a map of strings for callers.
 */
package co.midalor.sdk.internal.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import co.midalor.util.logger.RaveLog;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public final class RaveHashMapUtil {

    private RaveHashMapUtil() {
    }

    /**
     * The custom metadata the server returns: the text of the JSON object that was sent under
     * custom_metadata. Each value is read as text; null, empty or unreadable text gives an empty map.
     */
    public static HashMap<String, String> rs_mapFromMetadataString(String metadata) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (metadata == null || metadata.length() == 0) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(metadata);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A JSON null becomes a null value under its key, not the text null. For example,
                // {"a":1,"b":null} gives a mapped to "1" and b mapped to null.
                map.put(key, json.isNull(key) ? null : json.getString(key));
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can fail here, so the logged map is still empty when
            // it is returned.
            RaveLog.e("RaveHashMapUtil", "Metadata is not a JSON object: " + metadata, e);
        }
        return map;
    }
}
