package com.telvator.bfglib.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class holding the AppsFlyer settings from the "appsflyer" section of the config.
 * Missing values fall back to null.
 */
@JsonClass(generateAdapter = true)
data class AppsFlyerConfig(
    @Json(name = IS_ENABLED) internal var _isEnabled: Boolean? = null,
    @Json(name = CLICK_DOMAINS) internal var _clickDomains: List<String>? = null
) {
    /**
     * Helper method to apply the non-null values from an override config
     */
    fun applyOverrideValues(appsFlyerOverride: AppsFlyerConfig) {
        // Only non-null override values replace the current ones, so an override can never reset a
        // setting back to null.
        appsFlyerOverride._isEnabled?.let { _isEnabled = it }
        appsFlyerOverride._clickDomains?.let { _clickDomains = it }
    }

    /**
     * Reads as an empty list when no value was set.
     */
    val clickDomains : List<String>
        get() { return _clickDomains ?: listOf()}

    /**
     * Reads as false when no value was set, so a missing setting means disabled.
     */
    val isEnabled : Boolean
        get() { return _isEnabled ?: false }

    companion object {
        internal const val SECTION_NAME = "appsflyer"
        internal const val IS_ENABLED = "is_enabled"
        internal const val CLICK_DOMAINS = "click_domains"
        const val APPSFLYER_VENDOR_NAME = "appsflyer"
    }
}
