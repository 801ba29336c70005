/*
 * Holds the internal_sdk_debugging config section as nullable raw fields read by Moshi. It exposes
 * them through getters with fixed defaults, and lets a second instance override them field by
 * field.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InternalSDKDebuggingConfig(
    @Json(name = GDPR_IS_ENABLED) internal var _isGdprEnabled: Boolean? = null,
    @Json(name = MTS_SERVER_DOMAIN) internal var _mtsServerDomain: String? = null,
    @Json(name = ENABLE_APPSFLYER_DEBUG_LOGGING) internal var _enableAppsFlyerDebugLogging: Boolean? = null
) {
    companion object {
        const val SECTION_NAME = "internal_sdk_debugging"
        const val GDPR_IS_ENABLED = "gdpr_is_enabled"
        const val MTS_SERVER_DOMAIN = "mts_server_domain"
        const val ENABLE_APPSFLYER_DEBUG_LOGGING = "enable_appsflyer_debug_logging"
    }

    /**
     * Only non-null fields of the override replace this object's values. For example, an override
     * with just mts_server_domain set changes the domain and keeps the GDPR and logging flags.
     */
    fun applyOverrideValues(internalSDKDebuggingOverride: InternalSDKDebuggingConfig) {
        internalSDKDebuggingOverride._isGdprEnabled?.let { _isGdprEnabled = it }
        internalSDKDebuggingOverride._mtsServerDomain?.let { _mtsServerDomain = it }
        internalSDKDebuggingOverride._enableAppsFlyerDebugLogging?.let { _enableAppsFlyerDebugLogging = it }
    }

    /** GDPR handling stays on unless the config turns it off. */
    val isGdprEnabled: Boolean
        get() = _isGdprEnabled ?: true

    /**
     * An empty string when unset, so callers never see null.
     */
    val mtsServerDomain: String
        get() = _mtsServerDomain ?: ""

    val enableAppsFlyerDebugLogging: Boolean
        get() = _enableAppsFlyerDebugLogging ?: false

    /** No config key sets this; account deletion requests are real ones. */
    val isTestRequestAccountDeletion: Boolean
        get() = false
}
