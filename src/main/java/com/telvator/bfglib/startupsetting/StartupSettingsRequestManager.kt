package com.telvator.bfglib.startupsetting

import com.android.volley.Request
import com.android.volley.Response
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.telvator.bfglib.bfgConsts
import com.telvator.bfglib.bfgnetworking.MockableStringRequest
import com.telvator.bfglib.bfgnetworking.bfgVolley
import com.telvator.bfglib.bfgutils.bfgLog
import com.telvator.bfglib.config.Config
import com.telvator.bfglib.wrappers.UtilsWrapper
import java.io.IOException

/**
 * Asks the startup-settings service for this app's settings and applies them to [Config]. The
 * service lives on the config's internal_sdk_debugging.mts_server_domain when set.
 */
class StartupSettingsRequestManager(private val volley: bfgVolley) {
    private val tag = StartupSettingsRequestManager::class.java.simpleName

    fun requestStartupSettingsAndProcessResult() {
        val url = UtilsWrapper.instance.replaceURLKeywords(
            Config.getInstance().internalSDKDebuggingConfig.mtsServerDomain ?: "",
            bfgConsts.BFGCONST_MOBILE_SERVER, bfgConsts.BFGCONST_STARTUP_SERVICE)
        val request = MockableStringRequest(Request.Method.GET, url,
            Response.Listener<String> { response -> processResult(response) },
            Response.ErrorListener { error -> bfgLog.w(tag, "Startup settings request failed: $error") })
        volley.addToRequestQueue(request)
    }

    private fun processResult(response: String) {
        try {
            val startupSettings = Moshi.Builder().build().adapter(StartupSettings::class.java).fromJson(response)
            if (startupSettings != null) {
                Config.getInstance().applyStartupSettings(startupSettings)
            }
        } catch (e: IOException) {
            bfgLog.e(tag, "Unreadable startup settings: $response", e)
        } catch (e: JsonDataException) {
            bfgLog.e(tag, "Unreadable startup settings: $response", e)
        }
    }
}
