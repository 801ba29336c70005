/*
 * Builds the SDK configuration from a base JSON file and an optional override file, then keeps it
 * on disk so later launches can read it back. Moshi parses each file into a ConfigRoot, and
 * org.json reads the "rave" section into a RaveConfig. A full load runs in a fixed order: parse,
 * report, validate, fill in defaults, apply overrides, write to cache. Startup settings can later
 * change two flags, the AppsFlyer enabled flag and custom events. For each flag the override value
 * wins over the startup setting, which wins over the configured value. Callers share one instance
 * through the companion's getInstance, and initialize stores itself there.
 */
package com.telvator.bfglib.config

import com.telvator.bfglib.bfgutils.DateUtils
import com.telvator.bfglib.bfgutils.LaunchStateTracker
import com.telvator.bfglib.bfgutils.bfgLog
import com.telvator.bfglib.startupsetting.StartupSettings
import com.telvator.bfglib.startupsetting.StartupVendorSettings
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

public class Config
{
  companion object
  {
    private val TAG: String = "Config"

    // Starts as an unloaded Config, so every getter returns default objects until initialize runs.
    private var instance: Config = Config()

    public fun getInstance(): Config
    {
      return instance
    }

    public fun setInstance(mockInstance: Config)
    {
      instance = mockInstance
    }

    // A fresh Config has a null configRoot, so the next initialize loads everything again.
    internal fun resetAllLoadedConfiguration()
    {
      instance = Config()
    }
  }

  // Called only when applyStartupSettings actually changes the AppsFlyer enabled value.
  private var appsFlyerListener : AppsflyerConfigChangeListener? = null

  private val cache: ConfigCache = ConfigCache()

  // Null means nothing has been loaded yet; needToLoadData depends on this.
  private var configRoot: ConfigRoot? = null
  // Parsed override file; null when that file is missing or empty.
  private var overrideRoot: ConfigRoot? = null
  private var raveConfig : RaveConfig = RaveConfig()
  private var overrideRaveConfig : RaveConfig? = null

  fun initialize(loader : ConfigFileLoader)
  {
    bfgLog.debug(TAG, "STARTUP: initialize called")
    val launchState : LaunchStateTracker.LaunchState = LaunchStateTracker.getLaunchState()
    if (needToLoadData())
    {
      // Does a full reload when there is no cache, or when the launch is an app upgrade, so a new
      // bundled file replaces stale cached values.
      if (!haveCachedData() || launchState == LaunchStateTracker.LaunchState.UPGRADE)
      {
        val configFileContents : String  = loader.getContentsOfEncryptedConfigFileAsString()
        // Prefers the encrypted file and falls back to the plain file only when the encrypted
        // contents are an empty string.
        loadFromConfigFile(if (configFileContents.isEmpty()) loader.getContentsOfConfigFileAsString() else configFileContents)
        // Must run before logJsonReport, because both the report and shouldLogReport read
        // overrideRoot.
        loadOverrideFile(loader)
        logJsonReport()
        validateRequiredFields()
        // Defaults are filled after validation, so a missing required field still throws. They are
        // filled before applyOverrides, so override values replace the defaults.
        populateOmittedOptionalFieldsWithTheirDefaultValues()
        applyOverrides()
        // The cache holds the merged values, with overrides already applied.
        writeToCache()
      }
      else
      {
        // Overrides are not applied again here, because the cached values already contain the ones
        // merged at the last full load.
        loadFromCache()
        // The override file is reloaded anyway, so the precedence lookups in applyStartupSettings
        // and shouldLogReport can see it.
        loadOverrideFile(loader)
      }
    }
    instance = this
    bfgLog.debug(TAG, "STARTUP: initialize completed")
  }

  private fun haveCachedData(): Boolean
  {
    // Reads and parses the cache from disk. On the cache path the file is read again in
    // loadFromCache.
    return cache.readConfigRootFromDisk() != null
  }

  private fun loadFromCache()
  {
    bfgLog.debug(TAG, "Loading values from cache")
    configRoot = cache.readConfigRootFromDisk()
    val raveSettings : RaveConfig? = cache.readRaveSettingsFromDisk()
    // A missing rave cache falls back to an empty RaveConfig rather than null.
    if (raveSettings == null)
    {
      raveConfig = RaveConfig()
    }
    else
    {
      raveConfig = raveSettings
    }
  }

  private fun logJsonReport()
  {
    if (!shouldLogReport())
    {
      return
    }

    val reporter: JsonReporter = JsonReporter()
    reporter.setConfigRoot(configRoot)
    reporter.setOverrideRoot(overrideRoot)

    val reportStrings: List<String> = reporter.generateReportStrings()
    for (reportString in reportStrings)
    {
      bfgLog.debug(TAG, reportString)
    }
  }

  // A non-null raw value in the override wins. Otherwise the base config's getter decides, and
  // false is returned when neither config has a debugging section.
  private fun shouldLogReport(): Boolean
  {
    overrideRoot?.debuggingConfig?._logJsonReport?.let {
      return it
    }

    configRoot?.debuggingConfig?.let {
      return it.getLogJsonReport()
    }
    return false
  }

  private fun writeToCache()
  {
    // Writes nothing while configRoot is null, so the rave settings are not cached on their own.
    configRoot?.let { configRoot ->
      cache.writeConfigRootToDisk(configRoot)
      cache.writeRaveSettingsToDisk(raveConfig)
    }
  }

  private fun loadFromConfigFile(configFileContents: String)
  {
    // An empty file is fatal, because initialization cannot continue without a base configuration.
    if (configFileContents.length > 0)
    {
      bfgLog.debug(TAG, "Loading values from bfg_config.json")
      configRoot = createConfigRootFromString(configFileContents, ConfigFileLoader.filename)
      raveConfig = loadRaveSettingsFromString(configFileContents, ConfigFileLoader.filename, false)
    }
    else
    {
      throw IOException("Couldn't load bfg_config.json file - required for Big Fish SDK initialization")
    }
  }

  private fun populateOmittedOptionalFieldsWithTheirDefaultValues()
  {
    configRoot?.populateOmittedOptionalFieldsWithTheirDefaultValues()
  }

  // Only malformed JSON is turned into a JSONException. Other Moshi errors, such as type
  // mismatches, propagate unchanged. A JSON literal null yields a null ConfigRoot.
  private fun createConfigRootFromString(configFileContents: String, filename: String): ConfigRoot?
  {
    try
    {
      val moshi = Moshi.Builder().build()
      val jsonAdapter = moshi.adapter(ConfigRoot::class.java)

      return jsonAdapter.fromJson(configFileContents)
    }
    catch (exception : JsonEncodingException)
    {
      throw JSONException("Could not read $filename.json because it was malformed (invalid) JSON")
    }
  }

  // Copies every key of the top-level "rave" object into the map. When "rave" is present but not
  // an object, the result is empty. A missing "rave" key makes JSONObject.get throw. For the base
  // file that becomes a JSONException; for the override it is swallowed and the settings read so
  // far are returned.
  private fun loadRaveSettingsFromString(raveConfigString: String, filename: String, isOverride: Boolean) : RaveConfig
  {
    val newRaveConfig  = RaveConfig()
    try
    {
      val jsonObject : JSONObject = JSONObject(raveConfigString)
      val raveObject : Any? = jsonObject.get("rave")
      if (raveObject !is JSONObject)
      {
        return newRaveConfig
      }

      var keys = raveObject.keys()
      while (keys.hasNext())
      {
        val key = keys.next()
        newRaveConfig.raveSettings.put(key, raveObject.get(key))
      }
    }
    catch (e: Exception) //includes JSONException
    {
      if (!isOverride)
      {
        throw org.json.JSONException("Exception parsing rave section from $filename.json. Exception is $e")
      }
    }

    return newRaveConfig
  }

  private fun loadOverrideFile(configFileLoader: ConfigFileLoader)
  {
    val overrideFileContents : String? = configFileLoader.getContentsOfOverrideFileAsString()
    // A null or empty override clears both override fields, so stale overrides never survive a
    // reload.
    if (overrideFileContents != null && overrideFileContents.length > 0)
    {
      overrideRoot = createConfigRootFromString(overrideFileContents, ConfigFileLoader.overrideFilename)
      overrideRaveConfig = loadRaveSettingsFromString(overrideFileContents, ConfigFileLoader.overrideFilename, true)
    }
    else
    {
      overrideRoot = null
      overrideRaveConfig = null
    }
  }

  fun applyStartupSettings(startupSettings: StartupSettings)
  {
    // The non-short-circuit or runs both updates. The cache is rewritten if either one changed.
    if (applyStartupSettingsToAppsflyerConfig(startupSettings) or applyStartupSettingsToCoreConfig(startupSettings))
    {
      writeToCache()
    }
  }

  private fun applyStartupSettingsToAppsflyerConfig(startupSettings: StartupSettings): Boolean
  {
    val appsflyerEnabledFromStartupSettings: Boolean? = isAppsFlyerEnabled(startupSettings)
    val appsflyerEnabledFromOverride: Boolean? = getAppsFlyerOverrideValue()
    val appsflyerEnabledFromConfig: Boolean = getAppsFlyerConfigValue()

    // For example, with config true, startup false and override null, the result is false. If the
    // override is true, the result is true whatever the startup setting says.
    val finalValue = calculateFinalValue(appsflyerEnabledFromConfig, appsflyerEnabledFromStartupSettings, appsflyerEnabledFromOverride)
    // Nothing is written and the listener is not called unless the effective value differs from
    // the current config.
    if (finalValue != appsflyerEnabledFromConfig)
    {
      setAppsFlyerEnabledValue(finalValue)
      appsFlyerListener?.onSettingsChanged()
      return true
    }
    return false
  }

  private fun calculateFinalValue(originalValue : Boolean, startupSettingsValue : Boolean?, overrideValue: Boolean?): Boolean
  {
    return overrideValue ?: startupSettingsValue ?: originalValue
  }

  private fun isAppsFlyerEnabled(startupSettings: StartupSettings): Boolean?
  {
    // Uses the first vendor entry named "appsflyer", ignoring case. When there is none, the result
    // is null and the configured value is kept.
    val setting : StartupVendorSettings? = startupSettings.vendors.firstOrNull {
      it.vendor.equals("appsflyer", ignoreCase = true) }?.setting
    setting?.let {
      val dateUtils = DateUtils()
      // The result is whatever DateUtils.isDateEnabled returns for the setting's start and end
      // datetimes.
      return dateUtils.isDateEnabled(setting.startDatetime, setting.endDatetime)
    }
    return null
  }

  private fun getAppsFlyerOverrideValue(): Boolean?
  {
    // Returns the raw field, which can still be null when the override has an AppsFlyer section
    // without that value.
    overrideRoot?.appsFlyerConfig?.let { appsflyerConfig ->
      return appsflyerConfig._isEnabled
    }
    return null
  }

  private fun getAppsFlyerConfigValue(): Boolean
  {
    // Goes through the getter, so it reads a default AppsFlyerConfig while nothing is loaded.
    return appsFlyerConfig.isEnabled
  }

  private fun setAppsFlyerEnabledValue(newValue: Boolean)
  {
    // Does nothing when configRoot or its AppsFlyer section is null. The caller still reports a
    // change in that case.
    configRoot?.appsFlyerConfig?.let { appsflyerConfig ->
      appsflyerConfig._isEnabled = newValue }
  }

  private fun applyStartupSettingsToCoreConfig(startupSettings: StartupSettings): Boolean
  {

    val customEventsEnabledFromStartupSettings : Boolean? = customEventsEnabled(startupSettings)
    val customEventsEnabledFromOverride : Boolean? = getCustomEventsOverrideValue()
    val customEventsEnabledFromConfig : Boolean = getCustomEventsConfigValue()

    val finalValue = calculateFinalValue(customEventsEnabledFromConfig, customEventsEnabledFromStartupSettings, customEventsEnabledFromOverride)
    if (finalValue != customEventsEnabledFromConfig)
    {
      // As with AppsFlyer, the change is lost when there is no core section, but true is still
      // returned.
      configRoot?.coreConfig?.let { coreConfig ->
        coreConfig._customEventsEnabled = finalValue }
      return true
    }
    return false
  }

  private fun customEventsEnabled(startupSettings: StartupSettings): Boolean?
  {
    // A percentage of 100 gives true, any other value such as 50 gives false, and null gives null
    // so the configured value is kept.
    startupSettings.reportingPercentage.let{
      return it?.let { it == 100 }
    }
  }

  private fun getCustomEventsOverrideValue(): Boolean?
  {
    overrideRoot?.coreConfig?.let { coreConfig ->
      return coreConfig._customEventsEnabled
    }
    return null
  }

  private fun getCustomEventsConfigValue(): Boolean
  {
    return coreConfig.customEventsEnabled
  }


  //region Validation
  private fun validateRequiredFields()
  {
    // A null configRoot, for example from a file containing only null, is treated as unreadable.
    configRoot?.validateRequiredFields() ?: throw JSONException("Could not parse the bfg_config.json file - no configuration was read")
    raveConfig.validate()
  }
  //endregion

  private fun applyOverrides()
  {
    // Override values are merged into both the parsed root and the rave settings.
    overrideRoot?.let { overrideRoot ->
      configRoot?.applyOverrideValues(overrideRoot)
    }
    overrideRaveConfig?.let { overrideRaveConfig ->
      raveConfig.applyOverrideValues(overrideRaveConfig)
    }
  }

  private fun needToLoadData(): Boolean
  {
    return configRoot == null
  }

  //region Getters for each ConfigRoot property
  val debuggingConfig: DebuggingConfig
    get()
    {
      // When nothing is loaded, each call returns a new default object, so changes made to it are
      // not kept.
      return configRoot?.debuggingConfig ?: DebuggingConfig()
    }

  val internalSDKDebuggingConfig: InternalSDKDebuggingConfig
    get()
    {
      return configRoot?.internalSDKDebuggingConfig ?: InternalSDKDebuggingConfig()
    }

  val tackleboxMarketingConfig: TackleboxMarketingConfig
    get()
    {
      return configRoot?.tackleboxMarketingConfig ?: TackleboxMarketingConfig()
    }

  val coreConfig: CoreConfig
    get()
    {
      return configRoot?.coreConfig ?: CoreConfig()
    }

  val userAuthenticationConfig: UserAuthenticationConfig
    get()
    {
      return configRoot?.userAuthenticationConfig ?: UserAuthenticationConfig()
    }

  val appsFlyerConfig: AppsFlyerConfig
    get()
    {
      return configRoot?.appsFlyerConfig ?: AppsFlyerConfig()
    }

  val gdprConfig: GdprConfig
    get()
    {
      return configRoot?.gdprConfig ?: GdprConfig()
    }

  val zendeskConfig: ZendeskConfig
    get()
    {
      return configRoot?.zendeskConfig ?: ZendeskConfig()
    }

  val raveConfigSettings : Map<String, Any>
  get()
  {
    // Returns the live map held by raveConfig, not a copy.
    return raveConfig.raveSettings
  }

  //endregion

  public fun setAppsFlyerConfigChangeListener(listener: AppsflyerConfigChangeListener)
  {
    appsFlyerListener = listener
  }
}
