/*
 * Reading starts from a new RaveConfig and merges the object under RAVE_BLOCK_KEY into its
 * raveSettings map with putAll, skipping any other key. Writing emits that map under the same key.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads and writes a RaveConfig as {"rave": {...settings...}}, so that ConfigCache keeps the rave
 * section between launches.
 */
class RaveConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RaveConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of(RaveConfig.RAVE_BLOCK_KEY)

    private val mapAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "raveSettings")

    override fun fromJson(reader: JsonReader): RaveConfig {
        val result = RaveConfig()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the block adds nothing. If the key appears twice, later values
                // overwrite earlier ones with the same name.
                0 -> mapAdapter.fromJson(reader)?.let { result.raveSettings.putAll(it) }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return result
    }

    override fun toJson(writer: JsonWriter, value: RaveConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(RaveConfig.RAVE_BLOCK_KEY)
        // Writes all of raveSettings as one nested object; when read back through mapAdapter,
        // numbers in it come back as Double.
        mapAdapter.toJson(writer, value.raveSettings)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RaveConfig)"
}
