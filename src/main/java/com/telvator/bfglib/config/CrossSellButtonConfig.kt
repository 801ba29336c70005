/*
 * Holds the two switches of the cross_sell_button section, read from JSON under the key names in
 * the companion object. A base instance is merged with an override through applyOverrideValues,
 * and the getters then read any field that is still unset as false.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CrossSellButtonConfig(
    @Json(name = IS_ENABLED)
    internal var _isEnabled: Boolean? = null,
    @Json(name = USE_SAMPLE_BUTTON)
    internal var _useSampleButton: Boolean? = null
)
{
    companion object {
        const val SECTION_NAME = "cross_sell_button"
        const val IS_ENABLED = "is_enabled"
        const val USE_SAMPLE_BUTTON = "use_sample_button"
    }

    /**
     * Only non-null override fields replace ours, so an override can never reset a field to null;
     * e.g. base (true, null) with override (null, true) gives enabled true and sample button true.
     */
    fun applyOverrideValues(crossSellOverride: CrossSellButtonConfig) {
        if (crossSellOverride._isEnabled != null){
            _isEnabled = crossSellOverride._isEnabled
        }
        if (crossSellOverride._useSampleButton != null){
            _useSampleButton = crossSellOverride._useSampleButton
        }
    }

    fun getUseSampleButton(): Boolean = _useSampleButton ?: false
    fun isEnabled(): Boolean = _isEnabled ?: false
}
