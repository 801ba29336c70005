package com.telvator.bfglib.startupsetting

import com.squareup.moshi.JsonClass

/**
 * One notification of the startup notification list, kept as the server sent it: its JSON object's
 * keys and values.
 */
@JsonClass(generateAdapter = true)
data class StartupNotificationParams(
    var params: Map<String, Any?> = mapOf()
)
