/*
 * Moshi adapter for GdprConfig with one JSON key, use_sample_policies, mapped to
 * _useSamplePolicies. Other keys are skipped on reading. A present key, even with value null,
 * overrides the default of a fresh GdprConfig, while an absent key keeps it.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GdprConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GdprConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("use_sample_policies")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "_useSamplePolicies")

    override fun fromJson(reader: JsonReader): GdprConfig {
        // Tells an absent key from an explicit JSON null, since both leave the value null.
        var _useSamplePolicies_set: Boolean = false
        var __useSamplePolicies: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    __useSamplePolicies = nullableBooleanAdapter.fromJson(reader)
                    _useSamplePolicies_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val _result = GdprConfig()
        // Starts from GdprConfig's defaults and copies in only what the JSON set. For example, {}
        // keeps the default, while {"use_sample_policies":null} stores null.
        return _result.copy(_useSamplePolicies = if (_useSamplePolicies_set) __useSamplePolicies else _result._useSamplePolicies)
    }

    override fun toJson(writer: JsonWriter, value: GdprConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("use_sample_policies")
        nullableBooleanAdapter.toJson(writer, value._useSamplePolicies)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GdprConfig)"
}
