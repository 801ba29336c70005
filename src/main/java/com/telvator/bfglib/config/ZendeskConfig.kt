/*
 * Holds the zendesk config section as nullable fields read by Moshi and exposes them with
 * defaults: disabled, an empty URL and an empty app identifier.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ZendeskConfig(
    @Json(name = IS_ENABLED) internal var _isEnabled: Boolean? = null,
    @Json(name = ZENDESK_URL) internal var _zendeskUrl: String? = null,
    @Json(name = ZENDESK_APP_IDENTIFIER) internal var _zendeskAppID: String? = null
) {
    companion object {
        const val SECTION_NAME = "zendesk"
        const val IS_ENABLED = "is_enabled"
        const val ZENDESK_URL = "zendesk_url"
        const val ZENDESK_APP_IDENTIFIER = "zendesk_app_identifier"
    }

    /**
     * A null field in the override keeps the current value; only set fields replace it.
     */
    fun applyOverrideValues(zendeskOverride: ZendeskConfig) {
        zendeskOverride._isEnabled?.let { _isEnabled = it }
        zendeskOverride._zendeskUrl?.let { _zendeskUrl = it }
        zendeskOverride._zendeskAppID?.let { _zendeskAppID = it }
    }

    /**
     * Off unless a config explicitly enables it.
     */
    val isEnabled: Boolean
        get() = _isEnabled ?: false

    val zendeskUrl: String
        get() = _zendeskUrl ?: ""

    val zendeskAppID: String
        get() = _zendeskAppID ?: ""
}
