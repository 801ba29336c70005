/*
 * Converts DebuggingConfig to and from JSON, where the single key "log_json_report" maps to the
 * nullable _logJsonReport. While reading, a bit mask records whether the key appeared. That mask
 * decides between the plain constructor and Kotlin's default-arguments constructor, which is
 * looked up by reflection once and reused.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DebuggingConfigJsonAdapter(
  moshi: Moshi,
): JsonAdapter<DebuggingConfig>() {
  /**
   * "log_json_report" is index 0 for selectName; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("log_json_report")
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet<Annotation>(),
    "_logJsonReport")

  override fun toString(): String = StringBuilder(37).append("GeneratedJsonAdapter(DebuggingConfig)").toString()

  override fun fromJson(reader: JsonReader): DebuggingConfig {
    var _logJsonReport: Boolean? = null
    // All bits start set; a set bit means the matching parameter was absent and should take its
    // default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // _logJsonReport
          _logJsonReport = nullableBooleanAdapter.fromJson(reader)
          // Clears bit 0 to record that log_json_report appeared, even when its value was null.
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key was present, the plain constructor is used. Otherwise the default-arguments
    // constructor receives the mask, so DebuggingConfig's own default applies instead of null.
    return if (mask0 == 0xFFFFFFFE.toInt()) {
      DebuggingConfig(_logJsonReport)
    } else {
      val localConstructor: Constructor<DebuggingConfig> = this.constructorRef ?: DebuggingConfig::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
        /* _logJsonReport = */ _logJsonReport,
        /* mask0 = */ mask0,
        /* DefaultConstructorMarker = */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DebuggingConfig?) {
    if (value_ == null) {
      // Non-null writes only. Callers needing null must use nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("log_json_report")
    nullableBooleanAdapter.toJson(writer, value_._logJsonReport)
    writer.endObject()
  }

  /**
   * Volatile, so a constructor cached on one thread is seen by others. A race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DebuggingConfig>? = null
}
