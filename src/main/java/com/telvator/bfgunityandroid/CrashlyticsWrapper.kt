/*
 * Static entry points, exposed to Java through JvmStatic, that send log messages, custom keys and
 * C# exceptions to one shared bfgCrashlytics instance. log and setCustomKey first set the
 * Crashlytics user id from the current Rave id, while logCSharpException does not. setCustomKey
 * converts a string value to the type given by a C# type name before storing it. It logs a warning
 * instead of throwing when the type is unknown or the value does not parse.
 */
package com.telvator.bfgunityandroid

import androidx.annotation.VisibleForTesting

import com.telvator.bfglib.bfgreporting.bfgCrashlytics
import com.telvator.bfglib.bfgreporting.bfgRave
import com.telvator.bfglib.bfgutils.bfgLog

import kotlin.jvm.JvmStatic

/**
 * This class provides an entry point for setting the Crashlytics user id
 * and for sending log and nonfatal errors to Crashlytics.
 */
class CrashlyticsWrapper {

    companion object {
        // for non-fatal errors
        @JvmStatic
        fun logCSharpException(errorCode: String, errorMessage: String, stackTrace: String) {
            // The C# stack trace goes in as a custom key, because the RuntimeException recorded
            // below carries only the message and a Java stack from this call.
            crashlytics.setCustomKey("errorCode", errorCode)
            crashlytics.setCustomKey("exStackTrace", stackTrace)
            val exception = RuntimeException(errorMessage)
            crashlytics.recordException(exception)
        }

        private const val TAG = "CrashlyticsWrapper"

        private var userId: String? = null

        /**
         * Sets the Crashlytics user id from the current Rave id, if it has not been set yet.
         */
        private fun ensureUserIdIsSet() {
            // The id is cached once it is non-null; until Rave has an id, the lookup repeats on
            // every log or setCustomKey call.
            if (null == userId) {
                userId = bfgRave
                    .sharedInstance()
                    .currentRaveId()
                if (null != userId) {
                    crashlytics.setUserId(userId!!)
                }
            }
        }

        @JvmStatic
        fun log(message: String) {
            ensureUserIdIsSet()
            crashlytics.log(message)
        }

        @JvmStatic
        fun setCustomKey(key: String, valueType: String, value: String) {
            ensureUserIdIsSet()
            try {
                // For example, "Int32" with value "abc" makes toInt throw NumberFormatException,
                // which is caught below. "Boolean" never throws: toBoolean gives false for any
                // value other than "true", ignoring case.
                when (valueType) {
                    "Double" -> crashlytics.setCustomKey(key, value.toDouble())
                    "Single" -> crashlytics.setCustomKey(key, value.toFloat())
                    "Int32" -> crashlytics.setCustomKey(key, value.toInt())
                    "Int64" -> crashlytics.setCustomKey(key, value.toLong())
                    "Boolean" -> crashlytics.setCustomKey(key, value.toBoolean())
                    "String" -> crashlytics.setCustomKey(key, value)
                    else -> bfgLog.w(TAG,
                            "setCustomKey: Unsupported data type of $valueType for '$key'")
                }
            } catch (e: Exception) {
                bfgLog.w(TAG, "Invalid data type ($valueType) passed from Unity setCustomKey method.")
            }
        }

        /**
         * Fetched once, when the companion object is initialized.
         */
        @VisibleForTesting
        val crashlytics: bfgCrashlytics = bfgCrashlytics.getInstance()
    }
}
