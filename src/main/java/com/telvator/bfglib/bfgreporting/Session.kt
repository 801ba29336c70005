/*
 * Holds one session's start and end times, end type, id and reported flag, under snake_case JSON
 * keys, so DiskCache can persist it.
 */
package com.telvator.bfglib.bfgreporting

import com.telvator.bfglib.cache.CacheObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Session(
    @Json(name = "session_start")
    var sessionStart: Long,
    @Json(name = "session_end")
    var sessionEnd: Long,
    @Json(name = "session_end_type")
    var sessionEndType: String,
    @Json(name = "session_id")
    var sessionId: String,
    @Json(name = "session_recorded")
    var eventReported: Boolean
): CacheObject {
    /**
     * Nothing to fill in, since the constructor requires every property.
     */
    override fun populateMissingValuesWithDefaults() {}
}
