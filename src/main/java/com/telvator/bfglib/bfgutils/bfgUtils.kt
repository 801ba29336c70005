/*
 * A process-wide singleton of helpers. It runs work on the main thread or on one daemon background
 * thread, and finds resources by name through the context it asks bfgManager for on every use. It
 * loads and stores Hashtable settings as JSON in private files through bfgSettings, and fills URL
 * templates from settings, package data, the default locale and Build. Methods that need a context
 * return null, an empty string or the passed-in table when bfgManager has none, instead of
 * throwing.
 */
package com.telvator.bfglib.bfgutils

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.annotation.VisibleForTesting

import com.telvator.bfglib.NSNotificationCenter
import com.telvator.bfglib.bfgManager
import com.telvator.bfglib.bfgSettings

import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.InputStream
import java.util.Hashtable
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Threading, resource, file and text helpers of the SDK. Resources and files are read through the
 * root activity that bfgManager holds.
 */
object bfgUtils {
    private const val TAG = "bfgUtils"
    private const val NOTIFICATION_IAB_KEY_DECRYPT_FAILED = "NOTIFICATION_IAB_KEY_DECRYPT_FAILED"

    /**
     * The setter is meant for tests; Java code reads the flag through unitTesting().
     */
    @JvmStatic
    @set:VisibleForTesting
    var unitTestingEnabled = false

    /**
     * A single worker thread, so tasks run strictly first in, first out and a slow task delays
     * every later one. The thread is a daemon, so it does not keep the JVM alive.
     */
    private val sequentialExecutor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "bfgUtils-sequential").apply { isDaemon = true }
    }

    /**
     * Read again on every access, so it follows whatever bfgManager holds now and may be null.
     */
    private val context: Context?
        get() = bfgManager.getParentViewController()

    @JvmStatic
    fun unitTesting(): Boolean = unitTestingEnabled

    /**
     * A thread without a Looper has myLooper() null, so it counts as off the UI thread.
     */
    @JvmStatic
    fun onUiThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /**
     * Runs the task at once when called on the UI thread, otherwise posts it there.
     */
    @JvmStatic
    fun runOnUiThread(task: Runnable) {
        if (onUiThread()) {
            // Runs inline: the task has finished before this call returns, unlike the posted case,
            // which runs later.
            task.run()
        } else {
            Handler(Looper.getMainLooper()).post(task)
        }
    }

    /**
     * Tasks run one after another, in the order given, on one background thread.
     */
    @JvmStatic
    fun runTaskSequentiallyOnBackgroundThread(task: Runnable) {
        sequentialExecutor.execute(task)
    }

    /**
     * getIdentifier returns 0 when no resource of that type and name exists; the callers below
     * treat 0 as missing.
     */
    @JvmStatic
    fun getResourceId(context: Context, type: String, name: String): Int =
        context.resources.getIdentifier(name, type, context.packageName)

    @JvmStatic
    fun getStringFromRes(name: String): String? {
        val ctx = context ?: return null
        val id = getResourceId(ctx, "string", name)
        return if (id != 0) ctx.getString(id) else null
    }

    /**
     * The contents of the raw resource with this name (e.g. "bfg_config"), or null when it does not
     * exist.
     */
    @JvmStatic
    fun getFileContentsAsString(filename: String): String? {
        val ctx = context ?: return null
        val id = getResourceId(ctx, "raw", filename)
        if (id == 0) {
            bfgLog.debug(TAG, "No resource named $filename")
            return null
        }
        // use closes the stream even if reading fails; the bytes are decoded as UTF-8.
        return ctx.resources.openRawResource(id).use { String(readAll(it), Charsets.UTF_8) }
    }

    /**
     * Null when the raw resource or the context is missing; otherwise whatever
     * bfgSettings.readFromJSON makes of the text with no table to fill.
     */
    @JvmStatic
    fun getJSONObjectFromRes(filename: String): Hashtable<String, Any>? =
        getFileContentsAsString(filename)?.let { bfgSettings.readFromJSON(it, null) }

    /**
     * The stream is closed here, so callers cannot read from it afterwards.
     */
    @JvmStatic
    fun dataFromInputStream(inputStream: FileInputStream, bufferSize: Int): ByteArray =
        inputStream.use { readAll(it, bufferSize) }

    private fun readAll(input: InputStream, bufferSize: Int = 4096): ByteArray {
        val out = ByteArrayOutputStream()
        // A size of zero or less falls back to 4096; for example, bufferSize 0 reads in 4096-byte
        // chunks.
        val buffer = ByteArray(if (bufferSize > 0) bufferSize else 4096)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            out.write(buffer, 0, read)
        }
        return out.toByteArray()
    }

    /**
     * Reads the JSON table that writeToFile saved under filename into table (a new one when null).
     * A missing file leaves table as it is.
     */
    @JvmStatic
    fun readFromDisk(context: Context?, filename: String, table: Hashtable<String, Any>?): Hashtable<String, Any>? {
        // Without a context the caller's table comes back untouched, and it may be null.
        if (context == null) {
            bfgLog.e(TAG, "Unable to read $filename: context is null")
            return table
        }
        val text = try {
            String(dataFromInputStream(context.openFileInput(filename), 4096), Charsets.UTF_8)
        } catch (e: Exception) {
            // Any exception while opening or reading, including a file never written, returns the
            // table unchanged.
            bfgLog.debug(TAG, "No stored $filename")
            return table
        }
        // A null table is replaced by a new one, so readFromJSON always gets a table to fill.
        return bfgSettings.readFromJSON(text, table ?: Hashtable())
    }

    @JvmStatic
    fun writeToFile(context: Context?, filename: String, table: Hashtable<String, Any>) {
        if (context == null) {
            bfgLog.e(TAG, "Unable to write $filename: context is null")
            return
        }
        try {
            // When writeToJSON gives null nothing is written, and the previous file stays as it
            // was.
            @Suppress("DEPRECATION")
            val json = bfgSettings.writeToJSON(table) ?: return
            // MODE_PRIVATE replaces any existing file of that name with the new JSON, readable
            // only by this app.
            context.openFileOutput(filename, Context.MODE_PRIVATE).use { it.write(json.toByteArray(Charsets.UTF_8)) }
        } catch (e: Exception) {
            bfgLog.e(TAG, "Unable to write $filename", e)
        }
    }

    @JvmStatic
    fun getUniqueIdentifier(): String = UUID.randomUUID().toString()

    /**
     * Fills the VAR_* keywords of a URL. The server is the value of the setting named
     * debugServerSetting, else defaultServer; bundleIdSuffix fills VAR_BUNDLE_ID_SUFFIX.
     */
    @JvmStatic
    fun replaceURLKeywords(debugServerSetting: String?, defaultServer: String?, url: String?, bundleIdSuffix: String?): String {
        // A null url gives an empty result. A keyword whose value is unknown (no server, no
        // context) stays in the text as written.
        var result = url ?: ""
        // The setting wins when its name is given and it has a value; otherwise defaultServer is
        // used, which may itself be null.
        val server = debugServerSetting?.let { bfgSettings.getString(it, defaultServer) } ?: defaultServer
        server?.let { result = result.replace("VAR_SERVER", it) }
        // VAR_BUNDLE_ID_SUFFIX must be replaced before VAR_BUNDLE_ID, whose name is its prefix. In
        // the other order, "id=VAR_BUNDLE_ID_SUFFIX" with package com.x and suffix .free would
        // become "id=com.x_SUFFIX" instead of "id=.free".
        result = result.replace("VAR_BUNDLE_ID_SUFFIX", bundleIdSuffix ?: "")
        getAppIdentifier()?.let { result = result.replace("VAR_BUNDLE_ID", it) }
        appVersionName?.let { result = result.replace("VAR_APP_VERSION", it) }
        result = result.replace("VAR_LANGUAGE", userPreferredLanguage())
        result = result.replace("VAR_REGION", Locale.getDefault().country)
        result = result.replace("VAR_USERID", uid().toString())
        result = result.replace("VAR_OS_VER", Build.VERSION.RELEASE ?: "")
        result = result.replace("VAR_API_LEVEL", Build.VERSION.SDK_INT.toString())
        result = result.replace("VAR_DEVICE_MODEL", Build.MODEL ?: "")
        result = result.replace("VAR_DEVICE_BRAND", Build.BRAND ?: "")
        return result
    }

    /**
     * Null text gives null; a null replacement deletes every occurrence of target.
     */
    @JvmStatic
    fun replaceString(text: String?, target: String, replacement: String?): String? =
        text?.replace(target, replacement ?: "")

    /**
     * A URL written into HTML or XML text carries its ampersands escaped ("&amp;"); they are turned
     * back into plain ones, so the query reaches the browser as written.
     */
    @JvmStatic
    fun escapeAmpersands(url: String?): String? = url?.replace("&amp;", "&")

    /**
     * Keeps only ASCII letters and digits, e.g. "Ab-1 é" becomes "Ab1"; null gives an empty
     * string.
     */
    @JvmStatic
    fun removeNonAlphaNumerics(text: String?): String = text?.replace(Regex("[^A-Za-z0-9]"), "") ?: ""

    @JvmStatic
    fun userPreferredLanguage(): String = Locale.getDefault().language

    /** The user id the game set (setting "UID"), 0 when none. */
    @JvmStatic
    fun uid(): Long = bfgSettings.getLong(bfgSettings.BFG_SETTING_UID, 0L)

    @JvmStatic
    fun getAppIdentifier(): String? = context?.packageName

    @JvmStatic
    val appVersionName: String?
        get() = context?.let {
            try {
                it.packageManager.getPackageInfo(it.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
        }

    @JvmStatic
    val appVersionCode: String?
        get() = context?.let {
            try {
                @Suppress("DEPRECATION")
                it.packageManager.getPackageInfo(it.packageName, 0).versionCode.toString()
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Only a VIEW intent that carries a data URI counts; a null intent is not a deep link.
     */
    @JvmStatic
    fun isIntentFromDeepLink(intent: Intent?): Boolean = intent?.action == Intent.ACTION_VIEW && intent.data != null

    @JvmStatic
    fun getDeepLinkUrl(intent: Intent?): String? = intent?.dataString

    /**
     * The Play store key ships encrypted in the google_rsa_key_* resources. This build does not
     * decode it, so it has no key it can read and posts NOTIFICATION_IAB_KEY_DECRYPT_FAILED (null),
     * off the UI thread, as a failed decryption does.
     */
    @JvmStatic
    fun getAndroidStoreKey() {
        // Runs on the sequential executor, so the notification goes out after any tasks queued
        // earlier.
        runTaskSequentiallyOnBackgroundThread(Runnable {
            bfgLog.w(TAG, "No readable store key")
            NSNotificationCenter.postNotificationWithParameter(NOTIFICATION_IAB_KEY_DECRYPT_FAILED, null)
        })
    }
}
