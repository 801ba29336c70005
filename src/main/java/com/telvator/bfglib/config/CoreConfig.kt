/*
 * Holds the core section of the config and keeps each JSON value nullable, so an absent value can
 * be told apart from a set one. The public getters turn null into defaults, applyOverrideValues
 * layers a second config on top, and validate enforces the required fields.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONException

@JsonClass(generateAdapter = true)
data class CoreConfig(
    @Json(name = "app_name") internal var _appName: String? = null,
    @Json(name = "app_store") internal var _appStore: String? = null,
    @Json(name = "custom_events_enabled") internal var _customEventsEnabled: Boolean? = null,
    @Json(name = "user_id_required_for_event_logging") internal var _userIdRequiredForEventLogging: Boolean? = null
): ConfigValidator() {
    companion object {
        const val SECTION_NAME = "core"

        const val APP_NAME = "app_name"
        const val APP_STORE = "app_store"
        const val CUSTOM_EVENTS_ENABLED = "custom_events_enabled"
        const val USER_ID_REQUIRED_FOR_EVENT_LOGGING = "user_id_required_for_event_logging"
    }

    val appName: String
        get() = _appName ?: ""

    val appStore: String
        get() = _appStore ?: ""

    val customEventsEnabled: Boolean
        get() = _customEventsEnabled ?: true

    val userIdRequiredForEventLogging: Boolean
        /*
        Defaults to false when `user_id_required_for_event_logging` is not set in the bfg_config.
         */
        get() = _userIdRequiredForEventLogging ?: false

    /**
     * Only non-null fields of the override are copied, so an override cannot clear a value back to
     * unset. For example, an override with only app_store set leaves the other three fields
     * untouched.
     */
    fun applyOverrideValues(coreOverride: CoreConfig) {
        coreOverride._customEventsEnabled?.let { _customEventsEnabled = it }
        coreOverride._appName?.let { _appName = it }
        coreOverride._appStore?.let { _appStore = it }
        coreOverride._userIdRequiredForEventLogging?.let { _userIdRequiredForEventLogging = it }
    }

    /**
     * The checks run in order and stop at the first failure, so when app_name and app_store are
     * both missing, only app_name is reported. An empty app_name passes, and a 51-character name
     * throws IllegalStateException rather than JSONException.
     */
    @Throws(JSONException::class)
    override fun validate() {
        // App name is a required field
        if (_appName == null) {
            throwExceptionForMissingRequiredField("app_name", SECTION_NAME)
        }

        if(_appName?.isNotEmpty() == true) {
            if (appName.length > 50) {
                throw IllegalStateException("App Name in bfg_config.json file cannot be longer than 50 characters")
            }
        }

        // App store is required
        if (_appStore == null) {
            throwExceptionForMissingRequiredField("app_store", SECTION_NAME)
        }
    }
}
