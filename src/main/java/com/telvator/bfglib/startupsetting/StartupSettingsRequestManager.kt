/*
 * Fetches the app's startup settings over HTTP and applies them to the shared Config.
 * requestStartupSettingsAndProcessResult builds a GET for the startup service URL and queues it on
 * the bfgVolley it was given. Volley hands a successful body to processResult, which parses it
 * with Gson into StartupSettings and passes that to Config.applyStartupSettings. A failed request
 * or an unparseable body is only logged, so Config keeps its earlier values.
 */
package com.telvator.bfglib.startupsetting

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.telvator.bfglib.bfgConsts
import com.telvator.bfglib.bfgnetworking.MockableStringRequest
import com.telvator.bfglib.bfgnetworking.bfgVolley
import com.telvator.bfglib.bfgutils.bfgLog
import com.telvator.bfglib.bfgutils.bfgUtils
import com.telvator.bfglib.config.Config

/**
 * Asks the startup-settings service for this app's settings and applies them to [Config]. The
 * service lives on the config's internal_sdk_debugging.mts_server_domain when set.
 */
class StartupSettingsRequestManager(private val volley: bfgVolley) {
    private val tag = StartupSettingsRequestManager::class.java.simpleName

    fun requestStartupSettingsAndProcessResult() {
        // An empty mtsServerDomain falls back to BFGCONST_MOBILE_SERVER, so the URL always gets a
        // host.
        val server = Config.getInstance().internalSDKDebuggingConfig.mtsServerDomain.ifEmpty { bfgConsts.BFGCONST_MOBILE_SERVER }
        val url = bfgUtils.replaceURLKeywords(null, server, bfgConsts.BFGCONST_STARTUP_SERVICE, null)
        val request = MockableStringRequest(Request.Method.GET, url,
            Response.Listener<String> { response -> processResult(response) },
            Response.ErrorListener { error -> bfgLog.w(tag, "Startup settings request failed: $error") })
        volley.addToRequestQueue(request)
    }

    private fun processResult(response: String) {
        try {
            // Gson returns null for an empty body, which the let below skips.
            val startupSettings: StartupSettings? = Gson().fromJson(response, StartupSettings::class.java)
            startupSettings?.let { Config.getInstance().applyStartupSettings(it) }
        } catch (e: JsonParseException) {
            bfgLog.e(tag, "Unreadable startup settings: $response", e)
        }
    }
}
