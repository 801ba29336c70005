/*
 * Persists one CacheObject of type T as UTF-8 JSON in an app-private file named cacheName, using a
 * Moshi adapter built for clazz. Both directions need the base context from ManagerWrapper;
 * without it they only log an error. readFromDisk returns null when the file is missing,
 * unreadable or unparseable, and otherwise runs the object's default-filling hook before returning
 * it. writeToDisk replaces the whole file with the object's current JSON.
 */
package com.telvator.bfglib.cache

import android.content.Context

import com.telvator.bfglib.bfgutils.bfgLog
import com.telvator.bfglib.wrappers.ManagerWrapper
import com.telvator.bfglib.wrappers.UtilsWrapper
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi

import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset

/**
 * clazz picks the Moshi adapter, so a type annotated for generated adapters, such as
 * NotificationListContainer, is read and written by its generated class.
 */
open class DiskCache<T: CacheObject>(private val cacheName: String, private val clazz: Class<T>) {
    private val tag = DiskCache::class.java.simpleName

    private fun convertJSONStringToObject(jsonString: String) : T? {
        var retVal : T? = null
        try {
            // A new Moshi instance and adapter are built on every call; nothing is kept between
            // reads or writes.
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(clazz)
            retVal = adapter.fromJson(jsonString)
        } catch (ex : JsonEncodingException) {

        }
        return retVal
    }

    private fun convertObjectToJSONString(objectToConvert: T) : String? {
        var retVal : String? = null
        try {
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter(clazz)
            retVal = adapter.toJson(objectToConvert)
        } catch (ex : Exception) {

        }
        return retVal
    }

    fun readFromDisk() : T? {
        var retVal : T? = null
        val context = ManagerWrapper.instance.getBaseContext()
        if (context != null) {
            var fileData: String? = null
            try {
                val stream = context.openFileInput(cacheName)
                // The bytes are decoded as UTF-8, the same encoding writeToDisk writes.
                fileData = String(UtilsWrapper.instance.dataFromInputStream(stream, 1024), Charset.forName("UTF-8"))
            } catch (e : IOException) {
                bfgLog.debug(tag, "Unable to find the $cacheName cache")
            }
            fileData?.let {
                retVal = convertJSONStringToObject(it)
                retVal ?: bfgLog.e(tag, "Unable to parse cache $cacheName after reading it from file.")
                // Only a successful parse reaches populateMissingValuesWithDefaults; a null result
                // skips it and is returned as null.
                retVal?.populateMissingValuesWithDefaults()
            }
        } else {
            bfgLog.e(tag, "Can't read from cache $cacheName because our context is null - has the SDK been initialized?")
        }
        return retVal
    }

    fun writeToDisk(objectToWrite: T) {
        val context = ManagerWrapper.instance.getBaseContext()
        if (context == null) {
            bfgLog.e(tag, "Can't write to cache $cacheName because our context is null - has the SDK been initialized?")
        } else {
            val jsonString = convertObjectToJSONString(objectToWrite)

            jsonString?.let {
                try {
                    // MODE_PRIVATE truncates any existing file, so each write replaces the
                    // previous cache contents.
                    val outputStream = context.openFileOutput(cacheName, Context.MODE_PRIVATE)
                    OutputStreamWriter(outputStream, "UTF-8").apply {
                        write(jsonString)
                        // Closing the writer flushes the encoded JSON into the file.
                        close()
                    }
                    outputStream.close()
                } catch (e: IOException) {
                    bfgLog.e(tag,"Couldn't read file for cache: $cacheName")
                }
            } ?: bfgLog.e(tag, "Couldn't convert to JSON data for cache $cacheName")
        }
    }
}
