/*
 * Converts an AppsFlyerConfig to and from a JSON object with the keys is_enabled and
 * click_domains, handing each value to a nullable Boolean or List<String> adapter taken from the
 * given Moshi. fromJson records for each key whether it was seen, then copies those values onto a
 * default AppsFlyerConfig; toJson writes both keys in a fixed order.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A JsonAdapter<AppsFlyerConfig>. Keys missing from the JSON keep the default values of
 * [AppsFlyerConfig]; unknown keys are skipped.
 */
@Suppress("unused")
internal class AppsFlyerConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AppsFlyerConfig>() {
    /**
     * selectName returns a key's index in this list, 0 for is_enabled and 1 for click_domains, so
     * the when branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_enabled", "click_domains")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "_isEnabled")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "_clickDomains")


    override fun fromJson(reader: JsonReader): AppsFlyerConfig {
        var set__isEnabled = false
        var __isEnabled: Boolean? = null
        var set__clickDomains = false
        var __clickDomains: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) when (reader.selectName(options)) {
            -1 -> {
                // For an unknown key, the name and then its whole value are skipped so the reader
                // stays positioned on the next key.
                reader.skipName()
                reader.skipValue()
            }
            0 -> {
                __isEnabled = nullableBooleanAdapter.fromJson(reader)
                set__isEnabled = true
            }
            1 -> {
                __clickDomains = nullableListOfStringAdapter.fromJson(reader)
                set__clickDomains = true
            }
        }
        reader.endObject()
        // Only keys that were seen replace the defaults, e.g. {"is_enabled": true} gives
        // _isEnabled true and keeps _clickDomains null.
        val result = AppsFlyerConfig()
        return result.copy(
            _isEnabled = if (set__isEnabled) __isEnabled else result._isEnabled,
            _clickDomains = if (set__clickDomains) __clickDomains else result._clickDomains
        )
    }

    override fun toJson(writer: JsonWriter, value: AppsFlyerConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_enabled")
        nullableBooleanAdapter.toJson(writer, value._isEnabled)
        writer.name("click_domains")
        nullableListOfStringAdapter.toJson(writer, value._clickDomains)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AppsFlyerConfig)"
    }
}
