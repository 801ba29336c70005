/*
 * Holds the game service identifier of the tacklebox_marketing section. An override replaces it
 * only when non-null, so an override cannot clear a set identifier, and the getter returns an
 * empty string while it is unset.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TackleboxMarketingConfig(
    @Json(name = GAME_SERVICE_IDENTIFIER)
    internal var _gameServiceIdentifier: String? = null
)
{
    companion object {
        const val SECTION_NAME = "tacklebox_marketing"
        const val GAME_SERVICE_IDENTIFIER = "game_service_identifier"
    }

    fun applyOverrideValues(tackleboxMarketingOverride: TackleboxMarketingConfig) {
        if (tackleboxMarketingOverride._gameServiceIdentifier != null){
            _gameServiceIdentifier = tackleboxMarketingOverride._gameServiceIdentifier
        }
    }
    fun getGameServiceIdentifier(): String = _gameServiceIdentifier ?: ""
}
