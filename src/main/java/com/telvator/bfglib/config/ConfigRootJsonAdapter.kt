/*
 * Reads and writes the top-level config object as JSON with Moshi, treating each of nine named
 * keys as a section parsed by its own adapter. The section adapters are fetched from the Moshi
 * instance once, at construction. fromJson routes each key it finds to the matching adapter and
 * assembles a ConfigRoot, and toJson writes the sections back in a fixed order.
 */
package com.telvator.bfglib.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ConfigRootJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigRoot>() {
    /**
     * The position of each key in this list is the index that selectName returns, so the when
     * branches in fromJson depend on this order. Inserting a key here shifts every later index and
     * sends sections to the wrong variable unless the branches are renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("debugging",
        "internal_sdk_debugging", "tacklebox_marketing", "core", "user_authentication",
        "appsflyer", "gdpr", "cross_sell_button", "zendesk")

    /**
     * Each section adapter is looked up once here rather than on every read, and its nullable type
     * lets the parsed value go straight into the nullable locals of fromJson.
     */
    private val nullableDebuggingConfigAdapter: JsonAdapter<DebuggingConfig?> =
        moshi.adapter(DebuggingConfig::class.java, emptySet(), "debuggingConfig")

    private val nullableInternalSDKDebuggingConfigAdapter: JsonAdapter<InternalSDKDebuggingConfig?> =
        moshi.adapter(InternalSDKDebuggingConfig::class.java, emptySet(), "internalSDKDebuggingConfig")

    private val nullableTackleboxMarketingConfigAdapter: JsonAdapter<TackleboxMarketingConfig?> =
            moshi.adapter(TackleboxMarketingConfig::class.java, emptySet(), "tackleboxMarketingConfig")

    private val nullableCoreConfigAdapter: JsonAdapter<CoreConfig?> =
            moshi.adapter(CoreConfig::class.java, emptySet(), "coreConfig")

    private val nullableUserAuthenticationConfigAdapter: JsonAdapter<UserAuthenticationConfig?> =
            moshi.adapter(UserAuthenticationConfig::class.java, emptySet(), "userAuthenticationConfig")

    private val nullableAppsFlyerConfigAdapter: JsonAdapter<AppsFlyerConfig?> =
        moshi.adapter(AppsFlyerConfig::class.java, emptySet(), "appsFlyerConfig")

    private val nullableGdprConfigAdapter: JsonAdapter<GdprConfig?> =
        moshi.adapter(GdprConfig::class.java, emptySet(), "gdprConfig")

    private val nullableCrossSellButtonConfigAdapter: JsonAdapter<CrossSellButtonConfig?> =
        moshi.adapter(CrossSellButtonConfig::class.java, emptySet(), "crossSellButtonConfig")

    private val nullableZendeskConfigAdapter: JsonAdapter<ZendeskConfig?> =
            moshi.adapter(ZendeskConfig::class.java, emptySet(), "zendeskConfig")


    /**
     * Every section starts as null and is filled only when its key appears, so a missing section
     * reaches ConfigRoot as null. If a key occurs twice, the later value replaces the earlier one.
     */
    override fun fromJson(reader: JsonReader): ConfigRoot {
        var debuggingConfig: DebuggingConfig? = null
        var internalSDKDebuggingConfig: InternalSDKDebuggingConfig? = null
        var tackleboxMarketingConfig: TackleboxMarketingConfig? = null
        var coreConfig: CoreConfig? = null
        var userAuthenticationConfig: UserAuthenticationConfig? = null
        var appsFlyerConfig: AppsFlyerConfig? = null
        var gdprConfig: GdprConfig? = null
        var crossSellButtonConfig: CrossSellButtonConfig? = null
        var zendeskConfig: ZendeskConfig? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, for example 3 for "core", or -1 for
            // any other name. On -1 it leaves the name unconsumed, which is why that branch must
            // skip both the name and its value before the loop continues.
            when (reader.selectName(options)) {
                0 -> debuggingConfig = nullableDebuggingConfigAdapter.fromJson(reader)
                1 -> internalSDKDebuggingConfig = nullableInternalSDKDebuggingConfigAdapter.fromJson(reader)
                2 -> tackleboxMarketingConfig = nullableTackleboxMarketingConfigAdapter.fromJson(reader)
                3 -> coreConfig = nullableCoreConfigAdapter.fromJson(reader)
                4 -> userAuthenticationConfig = nullableUserAuthenticationConfigAdapter.fromJson(reader)
                5 -> appsFlyerConfig = nullableAppsFlyerConfigAdapter.fromJson(reader)
                6 -> gdprConfig = nullableGdprConfigAdapter.fromJson(reader)
                7 -> crossSellButtonConfig = nullableCrossSellButtonConfigAdapter.fromJson(reader)
                8 -> zendeskConfig = nullableZendeskConfigAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ConfigRoot(debuggingConfig, internalSDKDebuggingConfig, tackleboxMarketingConfig, coreConfig,
                userAuthenticationConfig, appsFlyerConfig, gdprConfig, crossSellButtonConfig, zendeskConfig)
    }

    override fun toJson(
        writer: JsonWriter,
        value: ConfigRoot?
    ) {
        // A null root is rejected rather than written as JSON null, and callers that want null
        // output must use the nullSafe() wrapper named in the message.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All nine names are always written, in this fixed order, even when a section is null; how
        // a null section appears is left to that section's adapter.
        writer.beginObject()
        writer.name("debugging")
        nullableDebuggingConfigAdapter.toJson(writer, value.debuggingConfig)
        writer.name("internal_sdk_debugging")
        nullableInternalSDKDebuggingConfigAdapter.toJson(writer, value.internalSDKDebuggingConfig)
        writer.name("tacklebox_marketing")
        nullableTackleboxMarketingConfigAdapter.toJson(writer, value.tackleboxMarketingConfig)
        writer.name("core")
        nullableCoreConfigAdapter.toJson(writer, value.coreConfig)
        writer.name("user_authentication")
        nullableUserAuthenticationConfigAdapter.toJson(writer, value.userAuthenticationConfig)
        writer.name("appsflyer")
        nullableAppsFlyerConfigAdapter.toJson(writer, value.appsFlyerConfig)
        writer.name("gdpr")
        nullableGdprConfigAdapter.toJson(writer, value.gdprConfig)
        writer.name("cross_sell_button")
        nullableCrossSellButtonConfigAdapter.toJson(writer, value.crossSellButtonConfig)
        writer.name("zendesk")
        nullableZendeskConfigAdapter.toJson(writer, value.zendeskConfig)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConfigRoot)"
}
