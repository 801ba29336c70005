/*
 * Converts InternalSDKDebuggingConfig to and from a JSON object with three keys, two Booleans
 * sharing one adapter and one string with its own. fromJson tracks which keys appeared and fills
 * the rest from a default-constructed instance. toJson always writes the three names in a fixed
 * order.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Objects

internal class InternalSDKDebuggingConfigJsonAdapter(
    moshi: Moshi) : JsonAdapter<InternalSDKDebuggingConfig>() {
    /**
     * selectName returns 0, 1 or 2 following this order, and the when branches in fromJson depend
     * on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("gdpr_is_enabled", "mts_server_domain", "enable_appsflyer_debug_logging")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "_isGdprEnabled")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "_mtsServerDomain")

    override fun fromJson(reader: JsonReader): InternalSDKDebuggingConfig {
        var _isGdprEnabled: Boolean? = null
        var _mtsServerDomain: String? = null
        var _enableAppsFlyerDebugLogging: Boolean? = null
        // The set flags separate "key present" from "value null": a key given as JSON null still
        // counts as set and stores null.
        var _set_isGdprEnabled = false
        var _set_mtsServerDomain = false
        var _set_enableAppsFlyerDebugLogging = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    _isGdprEnabled = nullableBooleanAdapter.fromJson(reader)
                    _set_isGdprEnabled = true
                }
                1 -> {
                    _mtsServerDomain = nullableStringAdapter.fromJson(reader)
                    _set_mtsServerDomain = true
                }
                2 -> {
                    _enableAppsFlyerDebugLogging = nullableBooleanAdapter.fromJson(reader)
                    _set_enableAppsFlyerDebugLogging = true
                }
            }
        }
        reader.endObject()
        // Fields absent from the JSON keep the constructor defaults
        val instance = InternalSDKDebuggingConfig()
        // Values go to copy by position and must keep the constructor's order; e.g. JSON
        // {"mts_server_domain":"x"} yields (default, "x", default).
        return instance.copy(
            if (_set_isGdprEnabled) _isGdprEnabled else instance._isGdprEnabled,
            if (_set_mtsServerDomain) _mtsServerDomain else instance._mtsServerDomain,
            if (_set_enableAppsFlyerDebugLogging) _enableAppsFlyerDebugLogging else instance._enableAppsFlyerDebugLogging,
        )
    }

    /**
     * A null value throws; nullable callers use nullSafe(). Whether null fields actually appear in
     * the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: InternalSDKDebuggingConfig?) {
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("gdpr_is_enabled")
        nullableBooleanAdapter.toJson(writer, value!!._isGdprEnabled)
        writer.name("mts_server_domain")
        nullableStringAdapter.toJson(writer, value._mtsServerDomain)
        writer.name("enable_appsflyer_debug_logging")
        nullableBooleanAdapter.toJson(writer, value._enableAppsFlyerDebugLogging)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "InternalSDKDebuggingConfig" + ")"
    }
}
