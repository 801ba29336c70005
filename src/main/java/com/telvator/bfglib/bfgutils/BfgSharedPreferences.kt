/*
 * Reads and writes integers in a private preferences store that it looks up lazily on first use.
 * When no store can be obtained, reads return the caller's default and writes are dropped.
 */
package com.telvator.bfglib.bfgutils

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.VisibleForTesting

import com.telvator.bfglib.bfgManager

/**
 * A class for accessing our SharedPreferences to persist data across the device
 */
class BfgSharedPreferences {

    @VisibleForTesting
    var sharedPreferences: SharedPreferences? = null

    /**
     * Caches the store after the first successful lookup. While getParentViewController() yields
     * null, every call retries and returns null.
     */
    private fun getPreferencesDependency(): SharedPreferences? {
        if (sharedPreferences == null) {
            bfgManager.getParentViewController()?.let {
                sharedPreferences = it.getPreferences(Context.MODE_PRIVATE)
            }
        }
        return sharedPreferences
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return getPreferencesDependency()?.getInt(key, defaultValue) ?: defaultValue
    }

    fun putInt(key: String, value: Int) {
        val prefEditor = getPreferencesDependency()?.edit()
        prefEditor?.putInt(key, value)?.apply()
    }
}
