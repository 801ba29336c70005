/*
 * Builds the common envelope sent with every reporting event. populateWithDefaultValues fills the
 * identity, app, locale, time and session fields from process-wide singletons and settings. The
 * caller then sets eventType and data, directly or through setParams. The @SerializedName
 * annotations give the JSON keys. The class also works as a Gson serializer for collections: it
 * writes them as arrays and returns null for a null or empty one.
 */
package com.telvator.bfglib.bfgreporting;

import com.telvator.bfglib.UDIDManager;
import com.telvator.bfglib.bfgManagerInternal;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgTimeManager;
import com.telvator.bfglib.bfgutils.DateUtils;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;
import com.telvator.bfglib.bfgutils.bfgUtils;
import com.telvator.bfglib.config.Config;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Locale;
import java.util.UUID;

public class bfgMTSWrapperParams implements JsonSerializer<Collection<?>>
{
    private static final String TAG = bfgMTSWrapperParams.class.getSimpleName();

    @SerializedName("appBuildVersion")
    @Expose
    public String appBuildVersion;

    @SerializedName("appName")
    @Expose
    public String appName;

    @SerializedName("appUserId")
    @Expose
    public Long appUserId;

    @SerializedName("appVersion")
    @Expose
    public String appVersion;

    @SerializedName("bfgudid")
    @Expose
    public String bfgudid;

    @SerializedName("bfgSdkVersion")
    @Expose
    public String bfgSdkVersion;

    @SerializedName("clientEventId")
    @Expose
    public String clientEventId;

    @SerializedName("clientTimezoneOffset")
    @Expose
    public Integer clientTimezoneOffset;

    @SerializedName("countryCode")
    @Expose
    public String countryCode;

    @SerializedName("data")
    @Expose
    public bfgStandardParams data;

    @SerializedName("environment")
    @Expose
    public String environment;

    @SerializedName("eventId")
    @Expose
    public String eventId;

    @SerializedName("eventType")
    @Expose
    public String eventType;

    @SerializedName("ip")
    @Expose
    public String ip;

    @SerializedName("languageCode")
    @Expose
    public String languageCode;

    @SerializedName("msgPayloadVersion")
    @Expose
    public Integer msgPayloadVersion;

    @SerializedName("platform")
    @Expose
    public String platform;

    @SerializedName("playSessionId")
    @Expose
    public String playSessionId;

    @SerializedName("raveId")
    @Expose
    public String raveId;

    @SerializedName("sessionId")
    @Expose
    public String sessionId;

    @SerializedName("timestampClient")
    @Expose
    public Long timestampClient;

    /**
     * Leaves eventType and data untouched but overwrites sessionId, eventId and msgPayloadVersion.
     * Any caller-specific value for those three must therefore be assigned after this call, as
     * sendSessionEnd does with sessionId.
     */
    public void populateWithDefaultValues()
    {
        environment = bfgReporting.sharedInstance().getMTSEnvironment();
        // The configured app name is reduced to its alphanumeric characters before it is sent.
        appName = bfgUtils.removeNonAlphaNumerics(Config.Companion.getInstance().getCoreConfig().getAppName());
        clientTimezoneOffset = new DateUtils().getCurrentGMTOffset() ;
        // Client time in whole seconds, because integer division truncates the adjusted
        // milliseconds. For example, 12,345,678 ms gives 12,345.
        timestampClient = bfgTimeManager.adjustedNowMs() / 1000;
        appVersion = bfgUtils.getAppVersionName();
        appBuildVersion = bfgUtils.getAppVersionCode();
        countryCode = Locale.getDefault().getCountry();
        languageCode = bfgUtils.userPreferredLanguage();
        bfgSdkVersion = "08130000";
        platform = "android";
        // Each populate call produces a new random id, so every envelope built this way carries
        // its own clientEventId.
        clientEventId = UUID.randomUUID().toString();
        bfgudid = UDIDManager.bfgUDID();
        raveId = bfgRaveInternal.sharedInstance().nonNullRaveId();
        appUserId = bfgUtils.uid();

        // This only logs. The envelope is still completed and sent with the empty udid or zero
        // user id.
        if (bfgTextUtils.isEmpty(bfgudid) || appUserId == 0L)
        {
            bfgLog.debug(TAG, String.format("????? Sending MTS message with empty bfgUdid (%s) or appUserId (%d)", bfgudid, appUserId));
        }
        // Reads the same settings key that bfgReporting.getSessionId uses; when nothing is stored
        // the value is an empty string.
        sessionId = bfgSettings.getString("session_id", "");
        playSessionId = ((bfgManagerInternal)bfgManagerInternal.sharedInstance()).playSessionId;

        msgPayloadVersion = 0;
        eventId = "";
    }

    @Override
    public JsonElement serialize(Collection<?> src, Type typeOfSrc, JsonSerializationContext context)
    {
        if (src == null || src.isEmpty()) // exclusion is made here
        {
            return null;
        }
        JsonArray array = new JsonArray();
        for (Object child : src)
        {
            // Each element, including a null one, is passed to the context, so whatever adapter
            // the context has for that element's type produces the array entry.
            JsonElement element = context.serialize(child);
            array.add(element);
        }
        return array;
    }

    public void setParams(bfgStandardParams params)
    {
        this.data = params;
    }
}
