package com.telvator.bfglib.startupsetting

/**
 * The window in which a vendor is enabled; blank bounds leave that side open (see
 * DateUtils.isDateEnabled).
 */
data class StartupVendorSettings(
    var startDatetime: String? = null,
    var endDatetime: String? = null
)
