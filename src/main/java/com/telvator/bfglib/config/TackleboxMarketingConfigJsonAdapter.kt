/*
 * Converts a single-key JSON object to and from TackleboxMarketingConfig using Moshi's streaming
 * reader and writer. fromJson matches names against a prebuilt options table, skips unknown keys,
 * and records in a bit mask whether game_service_identifier appeared. When it did, the primary
 * constructor is called; otherwise a defaults constructor is found by reflection and cached for
 * later calls. toJson writes the one key and rejects a null config.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TackleboxMarketingConfigJsonAdapter(moshi: Moshi) : JsonAdapter<TackleboxMarketingConfig>() {
  /**
   * selectName returns 0 for this key and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("game_service_identifier")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "_gameServiceIdentifier")

  /**
   * Cached lookup of the defaults constructor; volatile so other threads see a stored reference,
   * and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TackleboxMarketingConfig>? = null

  override fun toString(): String = "GeneratedJsonAdapter(TackleboxMarketingConfig)"

  override fun fromJson(reader: JsonReader): TackleboxMarketingConfig {
    var _gameServiceIdentifier: String? = null
    // Bit 0 is cleared once the field has been read from the JSON
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null also lands here and clears the bit, so the primary constructor
          // then receives null rather than the declared default.
          _gameServiceIdentifier = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe as an Int is -2, meaning only bit 0 was cleared, so the key was present.
    if (mask0 == 0xfffffffe.toInt()) {
      return TackleboxMarketingConfig(_gameServiceIdentifier)
    }
    // Field absent: go through the synthetic constructor so the declared default is used
    val localConstructor: Constructor<TackleboxMarketingConfig> = this.constructorRef
        ?: TackleboxMarketingConfig::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Passes the mask with bit 0 still set (-1) plus a null marker argument; the constructor
    // defaults each parameter whose bit is set.
    return localConstructor.newInstance(_gameServiceIdentifier, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: TackleboxMarketingConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("game_service_identifier")
    nullableStringAdapter.toJson(writer, value_._gameServiceIdentifier)
    writer.endObject()
  }
}
