/*
 * Keeps the rave section as an open, insertion-ordered map from setting names to values.
 * applyOverrideValues merges an override into it, and validate requires the application id entry.
 */
package com.telvator.bfglib.config

import com.telvator.bfglib.cache.CacheObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import org.json.JSONException

@JsonClass(generateAdapter = true)
class RaveConfig : ConfigValidator(), CacheObject {
    companion object {
        const val RAVE_BLOCK_KEY = "rave"
        const val RAVE_APP_ID_KEY = "RaveSettings.General.ApplicationID"
    }

    @Json(name=RAVE_BLOCK_KEY)
    var raveSettings: MutableMap<String, Any> = LinkedHashMap()

    /**
     * Each non-null override entry replaces or adds a key, and keys found only in this map stay. A
     * replaced key keeps its original position in the LinkedHashMap order.
     */
    fun applyOverrideValues(raveConfigOverride: RaveConfig) {
        for(key in raveConfigOverride.raveSettings.keys) {
            val value: Any? = raveConfigOverride.raveSettings.get(key)

            if (value != null) {
                raveSettings.put(key, value)
            }
        }
    }

    override fun populateMissingValuesWithDefaults() { } // The RaveConfig has no defaults to add

    @Throws(JSONException::class)
    override fun validate() {
        // A missing key makes get return null, so an absent application id is reported as a
        // missing required field of the rave block.
        if (raveSettings.get(RAVE_APP_ID_KEY) == null) {
            throwExceptionForMissingRequiredField(RAVE_APP_ID_KEY, RAVE_BLOCK_KEY)
        }
    }
}
