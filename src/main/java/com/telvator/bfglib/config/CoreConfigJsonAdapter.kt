/*
 * Converts the core section between JSON and CoreConfig with Moshi, sharing one nullable adapter
 * between the two string fields and one between the two boolean fields. Parsing records which keys
 * were present and builds the result from a default CoreConfig, so only keys found in the input
 * replace its values.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CoreConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoreConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("app_name",
        "app_store", "custom_events_enabled", "user_id_required_for_event_logging")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "_appName")
    /**
     * javaObjectType asks for the boxed Boolean, so the adapter can carry null to match the
     * nullable boolean fields.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "_customEventsEnabled")

    override fun fromJson(reader: JsonReader): CoreConfig {
        var _appName: String? = null
        // Each Set flag records whether its key appeared, which separates a key given as JSON null
        // from one that was absent; if a key repeats, the last value wins.
        var _appNameSet = 0
        var _appStore: String? = null
        var _appStoreSet = 0
        var _customEventsEnabled: Boolean? = null
        var _customEventsEnabledSet = 0
        var _userIdRequiredForEventLogging: Boolean? = null
        var _userIdRequiredForEventLoggingSet = 0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    _appName = nullableStringAdapter.fromJson(reader)
                    _appNameSet = 1
                }
                1 -> {
                    _appStore = nullableStringAdapter.fromJson(reader)
                    _appStoreSet = 1
                }
                2 -> {
                    _customEventsEnabled = nullableBooleanAdapter.fromJson(reader)
                    _customEventsEnabledSet = 1
                }
                3 -> {
                    _userIdRequiredForEventLogging = nullableBooleanAdapter.fromJson(reader)
                    _userIdRequiredForEventLoggingSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys fall back to the defaults of CoreConfig(), which are all null, while present
        // keys keep their parsed value even when it is null. For example,
        // {"app_name":"Fish","custom_events_enabled":null} gives _appName "Fish" and null for the
        // other three fields, so customEventsEnabled later reads as true.
        val localCopy: CoreConfig = CoreConfig()
        return localCopy.copy(_appName = (if (_appNameSet == 0) localCopy._appName else _appName),
                _appStore = (if (_appStoreSet == 0) localCopy._appStore else _appStore),
                _customEventsEnabled = (if (_customEventsEnabledSet == 0) localCopy._customEventsEnabled
                else _customEventsEnabled),
                _userIdRequiredForEventLogging = (if (_userIdRequiredForEventLoggingSet == 0) localCopy._userIdRequiredForEventLogging
                else _userIdRequiredForEventLogging))
    }

    override fun toJson(writer: JsonWriter, value: CoreConfig?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      // All four keys are written every time from the raw nullable fields rather than the
      // defaulting getters, so an unset value is not turned into its default on output.
      writer.beginObject()
      writer.name("app_name")
      nullableStringAdapter.toJson(writer, value._appName)
      writer.name("app_store")
      nullableStringAdapter.toJson(writer, value._appStore)
      writer.name("custom_events_enabled")
      nullableBooleanAdapter.toJson(writer, value._customEventsEnabled)
      writer.name("user_id_required_for_event_logging")
      nullableBooleanAdapter.toJson(writer, value._userIdRequiredForEventLogging)
      writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CoreConfig)"
}
