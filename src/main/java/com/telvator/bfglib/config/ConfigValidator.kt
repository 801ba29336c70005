/*
 * Base for config sections that check their own values, with a shared helper that always reports a
 * missing required field as a JSONException.
 */
package com.telvator.bfglib.config

import org.json.JSONException

abstract class ConfigValidator {
    /*
    Validates the values of this config section.
     */
    @Throws(JSONException::class)
    internal abstract fun validate()

    @Throws(JSONException::class)
    fun throwExceptionForMissingRequiredField(fieldName: String, sectionName: String) {
        throw JSONException("$fieldName is a required field in the $sectionName section, but it was not found in the bfg_config.json file!")
    }
}
