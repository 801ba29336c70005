/*
 * Reads and writes CrossSellButtonConfig as a JSON object keyed is_enabled and use_sample_button,
 * sharing one nullable Boolean adapter for both fields. fromJson records which keys it met and
 * then builds the result from a default instance, so a missing key and an explicit JSON null both
 * end as null.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Objects

internal class CrossSellButtonConfigJsonAdapter(
    moshi: Moshi) : JsonAdapter<CrossSellButtonConfig>() {
    /**
     * The order of names here fixes the indices 0 and 1 that selectName returns to the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("is_enabled", "use_sample_button")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType, emptySet(),
            "_isEnabled"
        )

    override fun fromJson(reader: JsonReader): CrossSellButtonConfig {
        var _isEnabled: Boolean? = null
        var _useSampleButton: Boolean? = null
        var _set_isEnabled = false
        var _set_useSampleButton = false
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are consumed together with their values and ignored, so extra fields in
            // the JSON do not fail the parse.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    _isEnabled = nullableBooleanAdapter.fromJson(reader)
                    _set_isEnabled = true
                }
                1 -> {
                    _useSampleButton= nullableBooleanAdapter.fromJson(reader)
                    _set_useSampleButton = true
                }
            }
        }
        reader.endObject()
        // Fields absent from the JSON keep the constructor defaults
        val instance = CrossSellButtonConfig()
        // copy takes these values by position, so their order must match the constructor's:
        // isEnabled first, then useSampleButton.
        return instance.copy(
            if (_set_isEnabled) _isEnabled else instance._isEnabled,
            if (_set_useSampleButton) _useSampleButton else instance._useSampleButton,
        )
    }

    override fun toJson(writer: JsonWriter, value: CrossSellButtonConfig?) {
        // A null value throws here; a caller writing a possibly null config wraps this adapter
        // with nullSafe(), as the message says.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("is_enabled")
        nullableBooleanAdapter.toJson(writer, value!!._isEnabled)
        writer.name("use_sample_button")
        nullableBooleanAdapter.toJson(writer, value._useSampleButton)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "CrossSellButtonConfig" + ")"
    }
}
