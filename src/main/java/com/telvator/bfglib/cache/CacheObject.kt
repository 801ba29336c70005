/*
 * Implementers choose the defaults; the interface only fixes the method's name.
 */
package com.telvator.bfglib.cache

/**
 * An object kept by DiskCache. Fields left out of the cached JSON are filled in after reading.
 */
interface CacheObject {
    fun populateMissingValuesWithDefaults()
}
