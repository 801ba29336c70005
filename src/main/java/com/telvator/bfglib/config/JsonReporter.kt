/*
 * Builds a boxed, line-by-line text report of which keys were found in a parsed bfg_config.json
 * tree and which fell back to defaults. The caller sets the parsed root and, optionally, an
 * override root through the setters, then calls generateReportStrings, which walks eight sections
 * in a fixed order. Each section builder reads its section from the parsed root and substitutes a
 * default-constructed section when it is absent. It then formats every field through the
 * createReportingLine overloads, which pick a FOUND or MISSING line and append any value from the
 * same field of the override root.
 */
package com.telvator.bfglib.config

class JsonReporter {

    /**
     * Parsed configuration being reported; while it is null, generateReportStrings yields only the
     * NO_DATA_AVAILABLE line.
     */
    private var configRoot: ConfigRoot? = null
    /**
     * Optional second tree whose non-null fields are shown as overrides; it is only read, never
     * merged into configRoot, and a null root or a null section here adds no suffix to any line.
     */
    private var overrideRoot: ConfigRoot? = null

    fun getOverrideRoot(): ConfigRoot? {
        return overrideRoot
    }

    fun setOverrideRoot(overrideRoot: ConfigRoot?) {
        this.overrideRoot = overrideRoot
    }

    fun getConfigRoot(): ConfigRoot? {
        return configRoot
    }

    fun setConfigRoot(configRoot: ConfigRoot?) {
        this.configRoot = configRoot
    }

    fun generateReportStrings(): List<String> {
        // Copied into a local so the null check below can smart-cast it; the mutable property
        // itself cannot be smart-cast to non-null.
        val configRoot = this.configRoot
        val returnStringList: MutableList<String> = mutableListOf()

        if (configRoot != null) {

            returnStringList.add("╔═════════════════════════════════════════════════════════════════════════════════════════════════")
            returnStringList.add("║ bfg_config.json Parsing Report")
            returnStringList.add("╠═════════════════════════════════════════════════════════════════════════════════════════════════")

            // The call order here is the order sections appear in the report; each builder returns
            // its own lines, starting with a missing-section warning when that section is absent.
            returnStringList.addAll(createDebuggingList(configRoot))
            returnStringList.addAll(createInternalSDKDebuggingList(configRoot))
            returnStringList.addAll(createTackleboxMarketingList(configRoot))
            returnStringList.addAll(createCoreList(configRoot))
            returnStringList.addAll(createUserAuthenticationList(configRoot))
            returnStringList.addAll(createAppsFlyerList(configRoot))
            returnStringList.addAll(createGdprList(configRoot))
            returnStringList.addAll(createZendeskList(configRoot))

            returnStringList.add("╚═════════════════════════════════════════════════════════════════════════════════════════════════")

        } else {
            returnStringList.add(NO_DATA_AVAILABLE)
        }

        return returnStringList
    }

    private fun createDebuggingList(configRoot: ConfigRoot): List<String> {
        val returnStringList: MutableList<String> = mutableListOf()

        // The lambda is invoked on the spot only when the section is null, so the warning is added
        // before the field lines and a default-constructed section supplies the values reported as
        // defaults.
        val currentConfig = configRoot.debuggingConfig ?: {
            returnStringList.add(missing("debugging"))
            DebuggingConfig()
        }()

        val currentOverride = overrideRoot?.debuggingConfig
        // Passes the raw nullable field, which decides FOUND versus MISSING, and the getter's
        // result, which the report shows as the default when the raw field is null, plus the
        // override's raw field for the suffix.
        val logJsonReportVerbiage = createReportingLine("debugging", "log_json_report", currentConfig._logJsonReport, currentConfig.getLogJsonReport(), currentOverride?._logJsonReport)

        returnStringList.add(logJsonReportVerbiage)

        return returnStringList
    }

    private fun createInternalSDKDebuggingList(configRoot: ConfigRoot): List<String> {
        val returnStringList: MutableList<String> = mutableListOf()
        val internalSDKDebuggingConfig = configRoot.internalSDKDebuggingConfig ?: {
            returnStringList.add(missing("internal_sdk_debugging"))
            InternalSDKDebuggingConfig()
        }()

        val currentOverride = overrideRoot?.internalSDKDebuggingConfig
        // Each line pairs the raw property, the resolved property and the override's raw property
        // for one key; a missing section still produces all three lines, each reported as MISSING
        // with its default.
        val gdprEnabledVerbiage = createReportingLine("internal_sdk_debugging", "gdpr_is_enabled", internalSDKDebuggingConfig._isGdprEnabled, internalSDKDebuggingConfig.isGdprEnabled, currentOverride?._isGdprEnabled)
        val mtsServerDomain = createReportingLine("internal_sdk_debugging", "mts_server_domain", internalSDKDebuggingConfig._mtsServerDomain, internalSDKDebuggingConfig.mtsServerDomain, currentOverride?._mtsServerDomain)
        val appsflyerDebugLoggingVerbiage = createReportingLine("internal_sdk_debugging", "enable_appsflyer_debug_logging", internalSDKDebuggingConfig._enableAppsFlyerDebugLogging, internalSDKDebuggingConfig.enableAppsFlyerDebugLogging, currentOverride?._enableAppsFlyerDebugLogging)

        returnStringList.addAll(listOf(gdprEnabledVerbiage, mtsServerDomain, appsflyerDebugLoggingVerbiage))

        return returnStringList
    }

    private fun createTackleboxMarketingList(configRoot: ConfigRoot): List<String> {
        val returnStringList: MutableList<String> = mutableListOf()
        val tackleboxMarketingConfig = configRoot.tackleboxMarketingConfig ?: {
            returnStringList.add(missing("tacklebox_marketing"))
            TackleboxMarketingConfig()
        }()

        val currentOverride = overrideRoot?.tackleboxMarketingConfig
        val gameServiceIdentifierVerbiage = createReportingLine("tacklebox_marketing", "game_service_identifier", tackleboxMarketingConfig._gameServiceIdentifier, tackleboxMarketingConfig.getGameServiceIdentifier(), currentOverride?._gameServiceIdentifier)

        returnStringList.add(gameServiceIdentifierVerbiage)

        return returnStringList
    }

    private fun createCoreList(configRoot: ConfigRoot): List<String> {
        val returnStringList: MutableList<String> = mutableListOf()

        val coreConfig = configRoot.coreConfig ?: {
            returnStringList.add(missing("core"))
            CoreConfig()
        }()

        val currentoverride = overrideRoot?.coreConfig
        val customEventsEnabledVerbiage = createReportingLine("core", "custom_events_enabled", coreConfig._customEventsEnabled, coreConfig.customEventsEnabled, currentoverride?._customEventsEnabled)
        val appNameVerbiage = createReportingLine("core", "app_name", coreConfig._appName, coreConfig.appName, currentoverride?._appName)
        val appStoreVerbiage = createReportingLine("core", "app_store", coreConfig._appStore, coreConfig.appStore, currentoverride?._appStore)

        returnStringList.addAll(listOf(customEventsEnabledVerbiage, appNameVerbiage, appStoreVerbiage))

        return returnStringList
    }

    private fun createUserAuthenticationList(configRoot: ConfigRoot): List<String> {
        val returnStringList: MutableList<String> = mutableListOf()

        val userAuthenticationConfig = configRoot.userAuthenticationConfig ?: {
            returnStringList.add(missing("user_authentication"))
            UserAuthenticationConfig()
        }()

        val currentOverride = overrideRoot?.userAuthenticationConfig
        // The printed key is the string literal passed here, so it must be kept in step with the
        // JSON name by hand; nothing in this method ties it to the property being read.
        val userAuthenticationEnabledVerbiage = createReportingLine("user_authentication", "welcome_toast_enabled", userAuthenticationConfig._welcomeEnabled, userAuthenticationConfig.welcomeEnabled, currentOverride?._welcomeEnabled)
        val raveAdkVerbiage = createReportingLine("user_authentication", "rave_adk_enabled", userAuthenticationConfig._raveAdkEnabled, userAuthenticationConfig.raveAdkEnabled, currentOverride?._raveAdkEnabled)

        returnStringList.addAll(listOf(userAuthenticationEnabledVerbiage, raveAdkVerbiage))

        return returnStringList
    }

    private fun createAppsFlyerList(configRoot: ConfigRoot): List<String> {
        val returnStringList: MutableList<String> = mutableListOf()

        val appsFlyerConfig = configRoot.appsFlyerConfig ?: {
            returnStringList.add(missing("appsflyer"))
            AppsFlyerConfig()
        }()

        val currentOverride = overrideRoot?.appsFlyerConfig
        val enabledVerbiage = createReportingLine("appsflyer", "is_enabled", appsFlyerConfig._isEnabled, appsFlyerConfig.isEnabled, currentOverride?._isEnabled)
        // clickDomains is a list, so this resolves to the generic List overload, which prints the
        // list in its toString form such as [x, y].
        val clickDomainsVerbiage = createReportingLine("appsflyer", "click_domains", appsFlyerConfig._clickDomains, appsFlyerConfig.clickDomains, currentOverride?._clickDomains)

        returnStringList.add(enabledVerbiage)
        returnStringList.add(clickDomainsVerbiage)

        return returnStringList
    }

    private fun createGdprList(configRoot: ConfigRoot): List<String> {
        val returnStringList: MutableList<String> = mutableListOf()

        val gdprConfig = configRoot.gdprConfig ?: {
            returnStringList.add(missing("gdpr"))
            GdprConfig()
        }()

        val currentOverride = overrideRoot?.gdprConfig
        val useSamplePoliciesVerbiage = createReportingLine("gdpr", "use_sample_policies", gdprConfig._useSamplePolicies, gdprConfig.getUseSamplePolicies(), currentOverride?._useSamplePolicies)

        returnStringList.add(useSamplePoliciesVerbiage)

        return returnStringList
    }

    private fun createZendeskList(configRoot: ConfigRoot): List<String> {
        val returnStringList: MutableList<String> = mutableListOf()

        val zendeskConfig = configRoot.zendeskConfig ?: {
            returnStringList.add(missing("zendesk"))
            ZendeskConfig()
        }()

        val currentOverride = overrideRoot?.zendeskConfig
        val enabledVerbiage = createReportingLine("zendesk", "is_enabled", zendeskConfig._isEnabled, zendeskConfig.isEnabled, currentOverride?._isEnabled)
        val zendeskUrlVerbiage = createReportingLine("zendesk", "zendesk_url", zendeskConfig._zendeskUrl, zendeskConfig.zendeskUrl, currentOverride?._zendeskUrl)
        val zendeskAppIdentifierVerbiage = createReportingLine("zendesk", "zendesk_app_identifier", zendeskConfig._zendeskAppID, zendeskConfig.zendeskAppID, currentOverride?._zendeskAppID)

        returnStringList.addAll(listOf(enabledVerbiage, zendeskUrlVerbiage, zendeskAppIdentifierVerbiage))

        return returnStringList
    }

    /**
     * Kotlin picks this Boolean overload from the static types of the value arguments. Example:
     * value null, default false, override true yields ║ "debugging" : "log_json_report" MISSING -
     * DEFAULT VALUE: false OVERRIDDEN BY true.
     */
    private fun createReportingLine(section: String, parameterName: String, value: Boolean?, defaultValue: Boolean, overrideValue: Boolean?): String {
        return if (value != null) {
            found(section, parameterName, value).plus(appendOverride(overrideValue))
        } else {
            missing(section, parameterName, defaultValue).plus(appendOverride(overrideValue))
        }
    }

    /**
     * A present but empty value prints as FOUND VALUE: followed by nothing, whereas an empty
     * default is spelled out as empty string by missing.
     */
    private fun createReportingLine(section: String, parameterName: String, value: String?, defaultValue: String, overrideValue: String?): String {
        return if (value != null) {
            found(section, parameterName, value).plus(appendOverride(overrideValue))
        } else {
            missing(section, parameterName, defaultValue).plus(appendOverride(overrideValue))
        }
    }

    /**
     * Both branches convert the list to a string first, so they reach the String overloads of
     * found and missing; an empty default therefore arrives as "[]" and prints as [].
     */
    private fun <T> createReportingLine(section: String, parameterName: String, value: List<T>?, defaultValue: List<T>, overrideValue: List<T>?): String {
        return if (value != null) {
            found(section, parameterName, value.toString()).plus(appendOverride(overrideValue))
        } else {
            missing(section, parameterName, defaultValue.toString()).plus(appendOverride(overrideValue))
        }
    }

    /**
     * Returns a suffix that starts with a space so it can be concatenated straight onto a found or
     * missing line; null means no override and yields an empty suffix.
     */
    fun appendOverride(value: String?): String {
        return if(value != null) {
            " OVERRIDDEN BY $value"
        } else {
            ""
        }
    }

    fun appendOverride(value: Boolean?): String {
        return if(value != null) {
            " OVERRIDDEN BY $value"
        } else {
            ""
        }
    }

    fun <T> appendOverride(value: List<T>?): String {
        return if(value != null) {
            " OVERRIDDEN BY $value"
        } else {
            ""
        }
    }

    /**
     * Boolean lines print the bare value after FOUND, without the VALUE: label that the String and
     * List variants use.
     */
    fun found(section: String, parameterName: String, value: Boolean): String {
        return "║ \"$section\" : \"$parameterName\" FOUND $value"
    }

    fun found(section: String, parameterName: String, value: String): String {
        return "║ \"$section\" : \"$parameterName\" FOUND VALUE: $value"
    }

    fun <T> found(section: String, parameterName: String, value: List<T>): String {
        return "║ \"$section\" : \"$parameterName\" FOUND VALUE: $value"
    }

    fun missing(section: String, parameterName: String, value: Boolean): String {
        return "║ \"$section\" : \"$parameterName\" MISSING - DEFAULT VALUE: $value"
    }

    fun missing(section: String, parameterName: String, value: String): String {
        // An empty default is spelled out so that the line does not end in a bare colon.
        return "║ \"$section\" : \"$parameterName\" MISSING - DEFAULT VALUE: ${if (value == "") "empty string" else value}"
    }

    fun <T> missing(section: String, parameterName: String, value: List<T>): String {
        return "║ \"$section\" : \"$parameterName\" MISSING - DEFAULT VALUE: ${if (value.isEmpty()) "[]" else value}"
    }

    /**
     * Section-level warning added once per absent section, ahead of that section's field lines;
     * the returned text ends with a trailing space.
     */
    fun missing(section: String): String {
        return "║ Warning: \"$section\" MISSING - CREATING DEFAULTS "
    }

    companion object {
        const val NO_DATA_AVAILABLE: String = "No data available for parsing JSON report"
        const val WARNING: String = "Warning"
    }
}
