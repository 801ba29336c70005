/*
 * Holds the user authentication section of the configuration as nullable fields that Moshi maps to
 * JSON keys through the constants below. applyOverrideValues merges another instance into this
 * one. The public getters turn any unset flag into false.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAuthenticationConfig(
    @Json(name = WELCOME_TOAST_ENABLED)
    internal var _welcomeEnabled: Boolean? = null,
    @Json(name = RAVE_ADK_ENABLED)
    internal var _raveAdkEnabled: Boolean? = null
) {
    companion object {
        const val SECTION_NAME = "user_authentication"

        const val WELCOME_TOAST_ENABLED = "welcome_toast_enabled"
        const val RAVE_ADK_ENABLED = "rave_adk_enabled"
    }

    /**
     * Current _welcomeEnabled=true with an override whose _welcomeEnabled is null stays true. An
     * override _raveAdkEnabled=false still replaces a current true, because false is not null.
     */
    fun applyOverrideValues(userAuthenticationOverride: UserAuthenticationConfig) {
        // Only non-null override values replace the current ones

        if (userAuthenticationOverride._welcomeEnabled != null) {
            _welcomeEnabled = userAuthenticationOverride._welcomeEnabled
        }
        if (userAuthenticationOverride._raveAdkEnabled != null) {
            _raveAdkEnabled = userAuthenticationOverride._raveAdkEnabled
        }
    }

    val welcomeEnabled: Boolean
        get() = _welcomeEnabled ?: false

    val raveAdkEnabled: Boolean
        get() = _raveAdkEnabled ?: false
}
