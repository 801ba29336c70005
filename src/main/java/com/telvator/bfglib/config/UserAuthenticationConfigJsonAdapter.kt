/*
 * Converts UserAuthenticationConfig to and from a JSON object with two optional boolean keys.
 * fromJson matches each key by its index in options and records which keys appeared. It then
 * builds the result by copying a default-constructed instance, so absent keys keep the constructor
 * defaults. toJson passes both fields, null or not, to the nullable adapter, in a fixed key order.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserAuthenticationConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserAuthenticationConfig>() {
    /**
     * The order here fixes the indexes 0 and 1 that fromJson branches on, so reordering these
     * names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("welcome_toast_enabled",
        "rave_adk_enabled")

    /**
     * The same nullable Boolean adapter serves both fields.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "_welcomeEnabled")

    override fun fromJson(reader: JsonReader): UserAuthenticationConfig {
        var _welcomeEnabled_set: Boolean = false
        var __welcomeEnabled: Boolean? = null
        var _raveAdkEnabled_set: Boolean = false
        var __raveAdkEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    __welcomeEnabled = nullableBooleanAdapter.fromJson(reader)
                    _welcomeEnabled_set = true
                }
                1 -> {
                    __raveAdkEnabled = nullableBooleanAdapter.fromJson(reader)
                    _raveAdkEnabled_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value of the unmatched key, including any
                    // nested object or array, so parsing resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val _result = UserAuthenticationConfig()
        // The _set flags separate a key sent as null from a missing key.
        // {"welcome_toast_enabled":null} stores null because the key was seen, while {} falls back
        // to the null default of UserAuthenticationConfig().
        return _result.copy(_welcomeEnabled = if (_welcomeEnabled_set) __welcomeEnabled else
            _result._welcomeEnabled, _raveAdkEnabled = if (_raveAdkEnabled_set) __raveAdkEnabled else
            _result._raveAdkEnabled)
    }

    override fun toJson(writer: JsonWriter, value: UserAuthenticationConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("welcome_toast_enabled")
        nullableBooleanAdapter.toJson(writer, value._welcomeEnabled)
        writer.name("rave_adk_enabled")
        nullableBooleanAdapter.toJson(writer, value._raveAdkEnabled)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(51).append("GeneratedJsonAdapter(").append("UserAuthenticationConfig").append(')').toString()
    }
}
