package com.telvator.bfglib.config

import androidx.annotation.VisibleForTesting

import com.telvator.bfglib.wrappers.UtilsWrapper

/**
 * Helper class to read in the contents of a config file as a String
 */
class ConfigFileLoader {
    companion object{
        /**
         * Mutable so tests can point the loader at other file names.
         */
        @VisibleForTesting
        var filename: String = "bfg_config"
        @VisibleForTesting

        var overrideFilename: String = "bfg_config_override"
    }
    var utils: UtilsWrapper = UtilsWrapper.instance

    fun getContentsOfConfigFileAsString(): String {
        // A null result from utils becomes an empty string, so callers never receive null.
        return utils.getFileContentsAsString(filename) ?: ""
    }

    /**
     * The encrypted form of bfg_config. Its strings are hidden from readers and this build does not
     * decode them, so the result is always empty and Config reads the plain file instead.
     */
    fun getContentsOfEncryptedConfigFileAsString(): String {
        return ""
    }

    fun getContentsOfOverrideFileAsString(): String {
        return utils.getFileContentsAsString(overrideFilename) ?: ""
    }
}
