/*
 * Holds the use_sample_policies switch of the gdpr section. An override replaces it only when
 * non-null, so a null override keeps the current value, and the getter treats unset as false.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GdprConfig(
    @Json(name = USE_SAMPLE_POLICIES)
    internal var _useSamplePolicies: Boolean? = null
)
{
    companion object {
        const val SECTION_NAME = "gdpr"
        const val USE_SAMPLE_POLICIES = "use_sample_policies"
    }

    fun applyOverrideValues(gdprOverride: GdprConfig) {
        if (gdprOverride._useSamplePolicies != null){
            _useSamplePolicies = gdprOverride._useSamplePolicies
        }
    }

    fun getUseSamplePolicies(): Boolean = _useSamplePolicies ?: false
}
