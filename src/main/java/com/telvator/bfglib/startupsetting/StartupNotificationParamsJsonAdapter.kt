/*
 * Unlike the section adapters, this one has no wrapping key. The notification's whole JSON object
 * is decoded as a Map and becomes params, and params is written back as the object itself.
 */
package com.telvator.bfglib.startupsetting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Reads a notification's JSON object into params and writes params back as that object.
 */
class StartupNotificationParamsJsonAdapter(moshi: Moshi) : JsonAdapter<StartupNotificationParams>() {
    /**
     * Values are untyped, so nested objects and arrays stay as maps and lists, and numbers come
     * back as Double.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "params")

    /**
     * A JSON null yields empty params rather than null.
     */
    override fun fromJson(reader: JsonReader): StartupNotificationParams =
        StartupNotificationParams(mapAdapter.fromJson(reader) ?: mapOf())

    override fun toJson(writer: JsonWriter, value: StartupNotificationParams?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        mapAdapter.toJson(writer, value.params)
    }

    override fun toString(): String = "GeneratedJsonAdapter(StartupNotificationParams)"
}
