/*
 * Holds the single log_json_report debugging switch. applyOverrideValues copies it from an
 * override only when the override sets it, and getLogJsonReport reads an unset value as false.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DebuggingConfig(
    @Json(name = LOG_JSON_REPORT)
    internal var _logJsonReport: Boolean? = null
)
{
    companion object {
        const val SECTION_NAME = "debugging"
        const val LOG_JSON_REPORT = "log_json_report"
    }

    fun applyOverrideValues(debuggingOverride: DebuggingConfig) {
        if (debuggingOverride._logJsonReport != null){
            _logJsonReport = debuggingOverride._logJsonReport
        }
    }

    fun getLogJsonReport(): Boolean = _logJsonReport ?: false
}
