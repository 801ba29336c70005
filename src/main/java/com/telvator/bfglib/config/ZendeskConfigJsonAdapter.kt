/*
 * Converts ZendeskConfig to and from a JSON object with one optional boolean key and two optional
 * string keys. fromJson walks the object once, matching each name to its index in options and
 * recording the value and a seen-flag per field. It skips unknown keys. The result is a copy of a
 * no-argument ZendeskConfig in which only seen keys replace the defaults. toJson passes all three
 * fields, null or not, to the nullable adapters.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ZendeskConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ZendeskConfig>() {
    /**
     * Indexes 0, 1 and 2 in fromJson follow this order, so adding or moving a name requires
     * matching changes to the branches there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_enabled", "zendesk_url",
        "zendesk_app_identifier")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "_isEnabled")

    /**
     * A single nullable String adapter reads and writes both the URL and the app identifier.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "_zendeskUrl")

    override fun fromJson(reader: JsonReader): ZendeskConfig {
        var _isEnabled_set: Boolean = false
        var __isEnabled: Boolean? = null
        var _zendeskUrl_set: Boolean = false
        var __zendeskUrl: String? = null
        var _zendeskAppID_set: Boolean = false
        var __zendeskAppID: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    __isEnabled = nullableBooleanAdapter.fromJson(reader)
                    _isEnabled_set = true
                }
                1 -> {
                    __zendeskUrl = nullableStringAdapter.fromJson(reader)
                    _zendeskUrl_set = true
                }
                2 -> {
                    __zendeskAppID = nullableStringAdapter.fromJson(reader)
                    _zendeskAppID_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched key and its whole value are consumed, including nested
                    // structures, so the loop stays aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val _result = ZendeskConfig()
        // For {"is_enabled":true,"extra":1}, _isEnabled becomes true and "extra" is skipped.
        // _zendeskUrl and _zendeskAppID keep whatever ZendeskConfig() assigns them.
        return _result.copy(_isEnabled = if (_isEnabled_set) __isEnabled else _result._isEnabled,
            _zendeskUrl = if (_zendeskUrl_set) __zendeskUrl else _result._zendeskUrl, _zendeskAppID =
                if (_zendeskAppID_set) __zendeskAppID else _result._zendeskAppID)
    }

    override fun toJson(writer: JsonWriter, value: ZendeskConfig?) {
        // A null config is rejected here rather than written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_enabled")
        nullableBooleanAdapter.toJson(writer, value._isEnabled)
        writer.name("zendesk_url")
        nullableStringAdapter.toJson(writer, value._zendeskUrl)
        writer.name("zendesk_app_identifier")
        nullableStringAdapter.toJson(writer, value._zendeskAppID)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(44).append("GeneratedJsonAdapter(").append("ZendeskConfig").append(')').toString()
    }
}
