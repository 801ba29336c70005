/*
 * Serializes Session to and from JSON with Moshi, using the same five snake_case keys that Session
 * declares. fromJson matches each name against a fixed options table, stores values in nullable
 * locals and skips unknown keys. It throws JsonDataException when a known key holds null or when a
 * key is absent at the end. toJson always writes all five keys in a fixed order and rejects a null
 * Session.
 */
package com.telvator.bfglib.bfgreporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SessionJsonAdapter(moshi: Moshi) : JsonAdapter<Session>() {
    /**
     * The order of these names sets the indexes that fromJson's when branches use: 0 is
     * session_start and 4 is session_recorded. Reordering one list without the other would put
     * values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("session_start",
            "session_end",
            "session_end_type",
            "session_id",
            "session_recorded")

    /**
     * Both Long properties share this one adapter. The last argument is the property name Moshi
     * uses in its error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "sessionStart")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sessionEndType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
            "eventReported")

    override fun toString(): String = "GeneratedJsonAdapter(Session)"

    override fun fromJson(reader: JsonReader): Session {
        // The locals start as null so that, after the loop, a missing key can be told apart from a
        // value that was read.
        var sessionStart: Long? = null
        var sessionEnd: Long? = null
        var sessionEndType: String? = null
        var sessionId: String? = null
        var eventReported: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a matching name in options, or -1 for a name that is
            // not listed.
            when (reader.selectName(options)) {
                0 -> sessionStart = longAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'sessionStart' was null at " + reader.path)
                1 -> sessionEnd = longAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'sessionEnd' was null at " + reader.path)
                2 -> sessionEndType = stringAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'sessionEndType' was null at " + reader.path)
                3 -> sessionId = stringAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'sessionId' was null at " + reader.path)
                4 -> eventReported = booleanAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'eventReported' was null at " + reader.path)
                -1 -> {
                    // An unknown key is dropped with its value, so extra fields in the cached JSON
                    // do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key that never appeared leaves its local null, which raises JsonDataException naming
        // that property and the reader path.
        return Session(sessionStart ?: throw JsonDataException("Required property 'sessionStart' missing at " + reader.path),
                sessionEnd ?: throw JsonDataException("Required property 'sessionEnd' missing at " + reader.path),
                sessionEndType ?: throw JsonDataException("Required property 'sessionEndType' missing at " + reader.path),
                sessionId ?: throw JsonDataException("Required property 'sessionId' missing at " + reader.path),
                eventReported ?: throw JsonDataException("Required property 'eventReported' missing at " + reader.path)
        )
    }

    override fun toJson(writer: JsonWriter, value: Session?) {
        // A null Session cannot be written here; per the message, callers must wrap the adapter
        // with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("session_start")
        longAdapter.toJson(writer, value.sessionStart)
        writer.name("session_end")
        longAdapter.toJson(writer, value.sessionEnd)
        writer.name("session_end_type")
        stringAdapter.toJson(writer, value.sessionEndType)
        writer.name("session_id")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("session_recorded")
        booleanAdapter.toJson(writer, value.eventReported)
        writer.endObject()
    }
}
