package com.telvator.bfglib.startupsetting

/**
 * The startup settings the server sends: per-vendor settings and the share of custom events to
 * report (100 reports all).
 */
data class StartupSettings(
    var vendors: List<StartupVendor> = listOf(),
    var reportingPercentage: Int? = null
)

/**
 * One vendor's entry in StartupSettings, e.g. vendor "appsflyer".
 */
data class StartupVendor(
    var vendor: String,
    var setting: StartupVendorSettings? = null
)
