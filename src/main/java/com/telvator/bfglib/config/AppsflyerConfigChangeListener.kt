/*
 * The callback carries no values; a listener must read the new settings itself.
 */
package com.telvator.bfglib.config

/**
 * Told when startup settings change whether AppsFlyer is enabled.
 */
interface AppsflyerConfigChangeListener {
    fun onSettingsChanged()
}
