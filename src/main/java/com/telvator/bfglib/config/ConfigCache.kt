/*
 * Persists the config root and the Rave settings through two separate DiskCache instances, with
 * each read or write going only to the cache for its own type.
 */
package com.telvator.bfglib.config

import com.telvator.bfglib.cache.DiskCache

/**
 * Reads and writes the cached [ConfigRoot] and [RaveConfig] on disk.
 */
class ConfigCache {
    /**
     * These names repeat the companion constants below, so renaming one without the other makes
     * them disagree.
     */
    private val configRootCache = DiskCache("ConfigRootCache", ConfigRoot::class.java)
    private val raveConfigCache = DiskCache("RaveCache", RaveConfig::class.java)
    fun readConfigRootFromDisk() : ConfigRoot? {
        return configRootCache.readFromDisk()
    }

    fun readRaveSettingsFromDisk() : RaveConfig? {
        return raveConfigCache.readFromDisk()
    }

    fun writeConfigRootToDisk( configRoot: ConfigRoot) {
        configRootCache.writeToDisk(configRoot)
    }

    fun writeRaveSettingsToDisk(config: RaveConfig) {
        raveConfigCache.writeToDisk(config)
    }

    companion object{
        const val configRootCacheName = "ConfigRootCache"
        const val raveCacheName = "RaveCache"
    }
}
