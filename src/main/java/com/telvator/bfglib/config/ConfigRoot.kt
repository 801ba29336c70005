package com.telvator.bfglib.config

import com.telvator.bfglib.cache.CacheObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONException

/**
 * Every section is nullable, so a key omitted from the JSON leaves that section null until
 * defaults are filled in.
 */
@JsonClass(generateAdapter = true)
data class ConfigRoot(
    @Json(name = "debugging") var debuggingConfig: DebuggingConfig?,
    @Json(name = "internal_sdk_debugging") var internalSDKDebuggingConfig: InternalSDKDebuggingConfig?,
    @Json(name = "tacklebox_marketing") var tackleboxMarketingConfig: TackleboxMarketingConfig?,
    @Json(name = "core") var coreConfig: CoreConfig?,
    @Json(name = "user_authentication") var userAuthenticationConfig: UserAuthenticationConfig?,
    @Json(name = "appsflyer") var appsFlyerConfig: AppsFlyerConfig?,
    @Json(name = "gdpr") var gdprConfig: GdprConfig?,
    @Json(name = "cross_sell_button") var crossSellButtonConfig: CrossSellButtonConfig?,
    @Json(name = "zendesk") var zendeskConfig: ZendeskConfig?
) : CacheObject {

    /**
     * Validate that the CrossSellButtonConfig is not enabled when the TackleboxMarketingConfig
     * has no game service identifier.
     *
     * @throws JSONException if the cross sell button is enabled without a game service identifier
     */
    @Throws(JSONException::class)
    private fun validateCrossSellEnabledWithValidGameServiceId() {
        val tackleboxMarketingConfig: TackleboxMarketingConfig? = this.tackleboxMarketingConfig
        // This is null when the tacklebox_marketing section is absent or when its identifier is
        // absent.
        val gameServiceIdentifier: String? = tackleboxMarketingConfig?._gameServiceIdentifier

        // Comparing with true treats a missing cross_sell_button section as disabled, so no
        // exception is thrown for it.
        if (crossSellButtonConfig?.isEnabled() == true && gameServiceIdentifier == null) {
            throw JSONException(
                "The CrossSellButton " +
                        "(cross_sell_button / is_enabled) " +
                        "cannot be enabled without a valid Game Service Identifier " +
                        "( game_service_identifier ) " +
                        "in the tacklebox_marketing section"
            )
        }
    }

    /**
     * Validate that required sections and fields exist in bfg_config.json.
     *
     * @throws JSONException if a required section is missing or a section fails its validation
     */
    @Throws(JSONException::class)
    internal fun validateRequiredFields() {
        // The throw runs when the core section is missing, and also if validate() yields null.
        // Exceptions thrown inside validate() reach the caller unchanged.
        coreConfig?.validate() ?: throw JSONException(
            "A \"core\" section is required in bfg_config.json but was not found"
        )

        // Runs only after the core check passes, so a missing core section is reported first.
        validateCrossSellEnabledWithValidGameServiceId()
    }

    /**
     * Applies relevant override values from the provided override ConfigRoot to this
     * instance. This may update values in sub-objects as well.
     *
     * @param overrideRoot the ConfigRoot instance to apply values from
     */
    internal fun applyOverrideValues(overrideRoot: ConfigRoot) {
        // Apply any overrides to this instance's values from the provided override instance.
        overrideRoot.debuggingConfig?.let {
            // apply returns its non-null receiver, so the fallback runs only when this section is
            // null. If this section exists, the override's values are merged into it.
            this.debuggingConfig?.apply {
                this.applyOverrideValues(it)
            } ?: run {
                // Fallback in case this object originally didn't have values for the above section
                this.debuggingConfig = it
            }
        }

        // A section that is null in overrideRoot leaves this instance's section untouched. The
        // same holds for every section below.
        overrideRoot.internalSDKDebuggingConfig?.let {
            this.internalSDKDebuggingConfig?.apply {
                this.applyOverrideValues(it)
            } ?: run {
                // Fallback in case this object originally didn't have values for the above section
                this.internalSDKDebuggingConfig = it
            }
        }

        overrideRoot.tackleboxMarketingConfig?.let {
            this.tackleboxMarketingConfig?.apply {
                this.applyOverrideValues(it)
            } ?: run {
                // Fallback in case this object originally didn't have values for the above section
                this.tackleboxMarketingConfig = it
            }
        }

        overrideRoot.coreConfig?.let {
            this.coreConfig?.apply {
                this.applyOverrideValues(it)
            } ?: run {
                // Fallback in case this object originally didn't have values for the above section
                this.coreConfig = it
            }
        }

        overrideRoot.userAuthenticationConfig?.let {
            this.userAuthenticationConfig?.apply {
                this.applyOverrideValues(it)
            } ?: run {
                // Fallback in case this object originally didn't have values for the above section
                this.userAuthenticationConfig = it
            }
        }

        overrideRoot.appsFlyerConfig?.let {
            this.appsFlyerConfig?.apply {
                this.applyOverrideValues(it)
            } ?: run {
                // Fallback in case this object originally didn't have values for the above section
                this.appsFlyerConfig = it
            }
        }

        overrideRoot.gdprConfig?.let {
            this.gdprConfig?.apply {
                this.applyOverrideValues(it)
            } ?: run {
                // Fallback in case this object originally didn't have values for the above section
                this.gdprConfig = it
            }
        }

        overrideRoot.crossSellButtonConfig?.let {
            this.crossSellButtonConfig?.apply {
                this.applyOverrideValues(it)
            } ?: run {
                // Fallback in case this object originally didn't have values for the above section
                this.crossSellButtonConfig = it
            }
        }

        overrideRoot.zendeskConfig?.let {
            this.zendeskConfig?.apply {
                this.applyOverrideValues(it)
            } ?: run {
                // Fallback in case this object originally didn't have values for the above section
                this.zendeskConfig = it
            }
        }
    }

    /**
     * After this call every section of this root is non-null.
     */
    override fun populateMissingValuesWithDefaults() {
        // Populate omitted sections with their default values
        populateOmittedOptionalFieldsWithTheirDefaultValues()
    }

    /**
     * Populates omitted optional sections with their default values.
     */
    internal fun populateOmittedOptionalFieldsWithTheirDefaultValues() {
        // Only null sections are replaced. A section that is present keeps its values, and fields
        // missing inside it are not filled here.
        if (debuggingConfig == null) {
            debuggingConfig = DebuggingConfig()
        }

        if (internalSDKDebuggingConfig == null) {
            internalSDKDebuggingConfig = InternalSDKDebuggingConfig()
        }

        if (tackleboxMarketingConfig == null) {
            tackleboxMarketingConfig = TackleboxMarketingConfig()
        }

        // Filling in core here would hide a missing core section from validateRequiredFields(), so
        // that validation has to run before defaults are populated.
        if (coreConfig == null) {
            coreConfig = CoreConfig()
        }

        if (userAuthenticationConfig == null) {
            userAuthenticationConfig = UserAuthenticationConfig()
        }

        if (appsFlyerConfig == null) {
            appsFlyerConfig = AppsFlyerConfig()
        }

        if (gdprConfig == null) {
            gdprConfig = GdprConfig()
        }

        if (crossSellButtonConfig == null) {
            crossSellButtonConfig = CrossSellButtonConfig()
        }

        if (zendeskConfig == null) {
            zendeskConfig = ZendeskConfig()
        }
    }
}
