/*
 * Entry point for sending telemetry and KPI reporting events. initialize must run once: it creates
 * the shared instance, picks the MTS environment from app metadata, and opens the gateway that
 * sharedInstance waits on. Each log or send method builds a bfgMTSWrapperParams envelope, fills
 * its defaults, and sets eventType and a data payload. It then passes the envelope and an endpoint
 * URL to sendEventImmediately, which applies throttling and hands a bfgReportableEvent to
 * bfgEventReporter. Custom events are built on a sequential background thread, the rest on the
 * caller's thread, and session start and end share mSessionStartDate and a SessionEndEventRecovery
 * watcher.
 */
package com.telvator.bfglib.bfgreporting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.telvator.bfglib.bfgConnectivity;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgManagerInternal;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgTimeManager;
import com.telvator.bfglib.bfgutils.Gateway;
import com.telvator.bfglib.bfgutils.bfgAppUtils;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;
import com.telvator.bfglib.bfgutils.bfgUtils;
import com.telvator.bfglib.config.Config;

import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class bfgReporting
{
    public static final String BFG_REPORTING_EVENT_FAILED_NOTIFICATION = "reporting_event_failed";
    public static final String BFG_REPORTING_EVENT_SUCCEEDED_NOTIFICATION = "reporting_event_succeeded";
    public static final int BFG_REPORTING_TRACKER_ID_ALL = 0xFFFF;
    public static final int BFG_REPORTING_TRACKER_ID_APPSFLYER = 8;
    public static final int BFG_REPORTING_TRACKER_ID_BIG_FISH = 4;
    public static final int BFG_REPORTING_TRACKER_ID_UNKNOWN = 0;
    public static final String BFG_SESSION_END_EVENT_FAS = "FAS";
    public static final String BFG_SESSION_END_EVENT_GAME_FINDER = "gamefinder";
    public static final String BFG_SESSION_END_EVENT_NOTIFICATION = "notification";
    public static final String BFG_SESSION_END_EVENT_RATE = "rate";
    public static final String BFG_SESSION_STARTED_TYPE_DEEP_LINK = "deep_link";
    public static final String BFG_SESSION_STARTED_TYPE_LAUNCH = "launch";
    public static final String BFG_SESSION_STARTED_TYPE_LOCAL = "local_notification";
    public static final String BFG_SESSION_STARTED_TYPE_PUSH = "push_notification";
    public static final String BFG_SESSION_STARTED_TYPE_RESUME = "resume";
    public static final String REFERRER_URL_KEY = "referrerUrl";
    protected static final String BFG_MTS_ENVIRONMENT_METADATA_KEY = "com.telvator.BFGEnviron";
    protected static final String BFG_MTS_ENVIRONMENT_PROD = "prod";

    private static final String BFG_MTS_ENVIRONMENT_TEST = "test";
    private static final String TAG = bfgReporting.class.getSimpleName();
    private static final String INSTALL_BEGIN_TIMESTAMP_KEY = "installationStartedTimestampUTC";
    private static final String REFERRER_CLICK_TIMESTAMP_KEY = "referrerClickTimestampUTC";
    private static final String ERROR_UNKNOWN = "unknown";
    private static final String ERROR_UNKNOWN_CLIENT_CONNECTION = "unknownClientConnection";
    private static final String ERROR_UNKNOWN_DEVELOPER_ERROR = "unknownDeveloperError";
    private static final String ERROR_UNKNOWN_DISCONNECTED = "unknownDisconnected";
    private static final String ERROR_UNKNOWN_GOOGLE_ERROR = "unknownGoogleError";
    private static final String ERROR_UNKNOWN_NOT_SUPPORTED = "unknownNotSupported";
    private static final String ERROR_UNKNOWN_REFERRER_DETAILS = "unknownReferrerDetails";
    /**
     * Null until initialize or setInstance assigns it.
     */
    private static bfgReporting sSharedInstance;
    /**
     * Opened at the end of initialize. Outside unit tests, sharedInstance blocks on it, so callers
     * on other threads wait until the environment has been chosen.
     */
    private static final Gateway sGateway = new Gateway(TAG);

    /**
     * Per-instance guard so sendLogInstallEvent reports at most once for the life of this
     * instance.
     */
    private boolean mHasReportedInstallEvent;
    private String mMtsEnvironment;
    private InstallReferrerClient mReferrerClient;
    /**
     * Set by sendSessionStartEvent. While it is null, sendSessionEnd treats the session as having
     * started one second before it ended.
     */
    private Date mSessionStartDate;
    private SessionEndEventRecovery sessionEndEventRecovery;

    protected bfgReporting()
    {
    }

    /**
     * Waits until initialize has opened the gateway. Under unit tests it returns the current field
     * directly, which may still be null.
     */
    public static bfgReporting sharedInstance()
    {
        if (!bfgUtils.unitTesting())
        {
            sGateway.waitUntilOpen();
        }
        return sSharedInstance;
    }

    /**
     * Replaces the instance without touching the gateway, so outside unit tests sharedInstance
     * still waits for initialize.
     */
    public static void setInstance(bfgReporting instance)
    {
        sSharedInstance = instance;
    }

    /**
     * Synchronized so that concurrent calls create a single instance. A repeated call only logs a
     * warning and keeps the existing environment.
     */
    public static synchronized void initialize()
    {
        bfgLog.debug(TAG, "STARTUP: initialize called");
        if (sSharedInstance == null)
        {
            sSharedInstance = new bfgReporting();

            bfgLog.debug(TAG, "* * * * * * * * * * * * * * * * *");

            Context context = bfgManager.getBaseContext();
            // Defaults to prod. Only the exact metadata value "test" switches to test; any other
            // value leaves prod in place.
            sSharedInstance.mMtsEnvironment = BFG_MTS_ENVIRONMENT_PROD;
            if (context != null)
            {
                try
                {
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    // metaData is null when the manifest declares none. The resulting
                    // NullPointerException from containsKey is caught below, and prod stays in
                    // effect.
                    Bundle bundle = ai.metaData;

                    if (bundle.containsKey(BFG_MTS_ENVIRONMENT_METADATA_KEY))
                    {
                        String metadataEnv = bundle.getString(BFG_MTS_ENVIRONMENT_METADATA_KEY, BFG_MTS_ENVIRONMENT_PROD);
                        if (metadataEnv.equals(BFG_MTS_ENVIRONMENT_TEST))
                        {
                            sSharedInstance.mMtsEnvironment = BFG_MTS_ENVIRONMENT_TEST;
                        }
                    }
                }
                catch (PackageManager.NameNotFoundException ignore)
                {
                }
                catch (NullPointerException ignore)
                {
                }
            }

            // Opened only after mMtsEnvironment is set, so threads released from sharedInstance
            // read the final environment.
            sGateway.open();
            bfgLog.debug(TAG, "STARTUP: initialize completed");
        }
        else
        {
            bfgLog.w(TAG, "STARTUP: initialize skipped - already initialized");
        }
    }

    /**
     * Joins base, service, endpoint and app identifier with no separators. Service and endpoint
     * must therefore carry their own slashes, for example "/telemetry" + "/custom/v1/". The base is
     * the config's internal_sdk_debugging.mts_server_domain when set.
     */
    public static String urlForEndpoint(String serviceName, String endpointName)
    {
        String domain = Config.Companion.getInstance().getInternalSDKDebuggingConfig().getMtsServerDomain();
        // Example: with no configured domain, the service "/telemetry" and endpoint "/error/v1/"
        // produce the default host, then "/telemetry/error/v1/", then the app identifier.
        return String.format(Locale.US, "%s%s%s%s", bfgTextUtils.isEmpty(domain) ? "https://mobile-backend.example" : domain,
                serviceName, endpointName, bfgUtils.getAppIdentifier());
    }

    protected String getMTSEnvironment()
    {
        return mMtsEnvironment;
    }

    public void logEvent(String name)
    {
        logCustomEvent(name, null);
    }

    public void logCustomEvent(String name, Hashtable<String, Object> params)
    {
        logCustomEventOnBackgroundThread(name, params, false);
    }

    public void logBfgCustomEvent(String name, Hashtable<String, Object> params)
    {
        logCustomEventOnBackgroundThread(name, params, true);
    }

    private void logCustomEventOnBackgroundThread(final String name, final Hashtable<String, Object> params, final boolean isBfgCustom)
    {
        // Tasks run one after another, so custom events are built and sent in the order they were
        // logged.
        bfgUtils.runTaskSequentiallyOnBackgroundThread(new LogCustomEventTask(name, params, isBfgCustom));
    }

    private class LogCustomEventTask implements Runnable
    {
        private final String eventName;
        private final Hashtable<String, Object> params;
        private final boolean isBfgCustom;

        LogCustomEventTask(String eventName, Hashtable<String, Object> params, boolean isBfgCustom)
        {
            this.eventName = eventName;
            this.params = params;
            this.isBfgCustom = isBfgCustom;
        }

        @Override
        public void run()
        {
            // Built inside run, so timestampClient, clientEventId and the session fields reflect
            // when the task runs, not when the log call was made.
            bfgMTSWrapperParams wrapperParams = buildCustomWrapperParams(eventName, this.params, isBfgCustom);
            // bfgCustom events have their own endpoint. Because their eventType is not "custom",
            // eventShouldBeThrottled never drops them.
            String url = isBfgCustom
                    ? urlForEndpoint("/telemetry", "/bfgCustom/v1/")
                    : urlForEndpoint("/telemetry", "/custom/v1/");
            sendEventImmediately(wrapperParams, url, false);
        }
    }

    /**
     * Runs on the caller's thread and is also used by getCustomEventSize. The params table is
     * assigned to eventData as the same reference.
     */
    public bfgMTSWrapperParams buildCustomWrapperParams(final String name, final Hashtable<String, Object> params, final boolean isBfgCustom)
    {
        bfgMTSWrapperParams wrapperParams = new bfgMTSWrapperParams();
        wrapperParams.populateWithDefaultValues();
        if (isBfgCustom)
        {
            wrapperParams.eventType = "bfgCustom";
        }
        else
        {
            wrapperParams.eventType = "custom";
        }

        bfgCustomEventParams myParams = new bfgCustomEventParams();
        myParams.eventData = params;
        myParams.eventName = name;
        wrapperParams.data = myParams;

        return wrapperParams;
    }

    /**
     * Reports the serialized length in Java string characters, not encoded bytes, of a plain
     * custom event as it would be sent. It builds the envelope with a null URL and sends nothing.
     */
    public int getCustomEventSize(String name, Hashtable<String, Object> params)
    {
        bfgMTSWrapperParams wrapperParams = buildCustomWrapperParams(name, params, false);
        bfgReportableEvent event = new bfgReportableEvent(wrapperParams, null, false);
        return event.toJsonString().length();
    }

    /**
     * Unlike logCustomEvent, this builds and sends on the caller's thread. An "error" eventType is
     * not subject to throttling.
     */
    public void logGenericError(String name, Hashtable<String, Object> params)
    {
        bfgMTSWrapperParams wrapperParams = new bfgMTSWrapperParams();
        wrapperParams.populateWithDefaultValues();
        wrapperParams.eventType = "error";

        bfgCustomEventParams myParams = new bfgCustomEventParams();
        myParams.eventData = params;
        myParams.eventName = name;
        wrapperParams.data = myParams;

        String url = urlForEndpoint("/telemetry", "/error/v1/");
        sendEventImmediately(wrapperParams, url, false);
    }

    /**
     * Sent as a non-KPI event to the msgtracking service, with the caller's params used as data as
     * given.
     */
    public void logTracking(bfgStandardParams trackingParams)
    {
        bfgMTSWrapperParams params = new bfgMTSWrapperParams();
        params.populateWithDefaultValues();
        params.eventType = "mktTracking";
        params.data = trackingParams;

        String url = urlForEndpoint("/msgtracking", "/mkt/v2/");
        sendEventImmediately(params, url, false);
    }

    public void logPurchaseError(int responseCode, int debugErrorCode, int retryCount, String clientAuthority, String tier)
    {
        bfgMTSWrapperParams params = new bfgMTSWrapperParams();
        params.populateWithDefaultValues();
        params.eventType = "error";
        // The codes, retry count, authority and tier are wrapped unchanged in a
        // bfgPurchaseErrorParams payload.
        params.data = new bfgPurchaseErrorParams(responseCode, debugErrorCode, retryCount, clientAuthority, tier);

        String url = urlForEndpoint("/telemetry", "/error/v1/");
        sendEventImmediately(params, url, false);
    }

    public void logInstallEvent()
    {
        // Passes no referrer data, so the install event carries an empty bfgStandardParams
        // payload.
        sendLogInstallEvent(null, null, null);
    }

    public void sendSessionStartEvent()
    {
        // Each session start creates a new watcher, replacing any previous one. sendSessionEnd
        // later stops it.
        sessionEndEventRecovery = new SessionEndEventRecovery();
        bfgMTSWrapperParams params = new bfgMTSWrapperParams();
        params.populateWithDefaultValues();
        params.eventType = "sessionStart";

        bfgSessionStartParams sessionParams = new bfgSessionStartParams();
        mSessionStartDate = new Date();
        String sessionStarted = bfgTimeManager.sharedInstance().adjustedDateTimeWithFormat(mSessionStartDate.getTime(), "yyyy-MM-dd'T'HH:mm:ssZZZ");
        // The timestamp and the retention day both use the time-manager-adjusted start, so they
        // agree with the formatted start string.
        long sessionStartTimestamp = bfgTimeManager.sharedInstance().adjustedDate(mSessionStartDate.getTime()).getTime();
        sessionParams.retentionDay = bfgTimeManager.sharedInstance().getDaysSinceFirstLaunch(bfgTimeManager.sharedInstance().adjustedDate(mSessionStartDate.getTime()).getTime());
        bfgManagerInternal manager = (bfgManagerInternal) bfgManagerInternal.sharedInstance();
        sessionParams.sessionStartedType = manager.sessionStartType;
        sessionParams.sessionStartTime = sessionStarted;
        // Sent in whole seconds, truncated by integer division.
        sessionParams.sessionStartTimestamp = sessionStartTimestamp / 1000;

        // sessionStartType is required to be non-null here. A push start carries a channel only
        // when it is flagged as a BF push. The flag is then cleared, so a later push start does
        // not reuse the push id.
        if (sessionParams.sessionStartedType.equalsIgnoreCase(bfgReporting.BFG_SESSION_STARTED_TYPE_PUSH))
        {
            if (manager.isFromBFPush())
            {
                sessionParams.channelSource = "BFpush";
                sessionParams.channelSourceId = manager.getPushId();
                manager.setFromBFPush(false);
            }
        } else if (sessionParams.sessionStartedType.equalsIgnoreCase(bfgReporting.BFG_SESSION_STARTED_TYPE_DEEP_LINK))
        {
            sessionParams.channelSource = "referral";
            // Uses the referrer URL stored in settings, which sendSessionEnd clears, or "UNKNOWN"
            // when none is stored.
            sessionParams.channelSourceId = bfgSettings.getString(bfgReporting.REFERRER_URL_KEY, "UNKNOWN");
        }

        // A connectivity value of 0 gives online 0, and only a value of 1 gives wifiConnection 1.
        // Any other value reports online 1 with wifiConnection 0.
        if (bfgConnectivity.connectivityForInternetConnection() == 0)
        {
            sessionParams.online = 0;
        }
        else
        {
            sessionParams.online = 1;
        }

        if (bfgConnectivity.connectivityForInternetConnection() == 1)
        {
            sessionParams.wifiConnection = 1;
        }
        else
        {
            sessionParams.wifiConnection = 0;
        }

        params.data = sessionParams;
        String url = urlForEndpoint("/reporting", "/sessionStart/v1/");
        // Sent as a KPI event, which bypasses throttling.
        sendEventImmediately(params, url, true);

        String sessionType = manager.sessionEndEvent;
        // Watches for a missing session end using the unadjusted start time, the end type the
        // manager holds at this moment, and the stored session id.
        sessionEndEventRecovery.startWatchingForMissingSessionEnd(mSessionStartDate.getTime(), sessionType, getSessionId());
    }

    String getSessionId()
    {
        return bfgSettings.getString("session_id", "");
    }

    /**
     * Without a recorded session start, the start is taken as one second before now, which gives a
     * duration of about one second.
     */
    public void sendSessionEnd()
    {
        String type = ((bfgManagerInternal)bfgManagerInternal.sharedInstance()).sessionEndEvent;

        long startTime = mSessionStartDate != null ? mSessionStartDate.getTime() : new Date().getTime() - 1000;

        sendSessionEnd(startTime, new Date().getTime(), type, getSessionId());
    }

    void sendSessionEnd(long startTime, long endTime, String type, String sessionId)
    {
        bfgMTSWrapperParams params = new bfgMTSWrapperParams();
        params.populateWithDefaultValues();
        params.eventType = "sessionEnd";
        // Assigned after populateWithDefaultValues, which would otherwise replace it with the
        // value from settings.
        params.sessionId = sessionId;

        bfgSessionEndParams sessionParams = new bfgSessionEndParams();
        // Integer division truncates to whole seconds before the clamp. For example, 2,500 ms
        // gives 2, and an end 1,500 ms before the start gives -1, which is clamped to 0.
        long calculatedDuration = Math.round(Math.max(0.0, (endTime - startTime) / 1000));
        bfgLog.d(TAG, String.format(Locale.US, "BFG SDK - Session ended with length of %d seconds", Long.valueOf(calculatedDuration)));

        // playTime is cumulative: the stored total plus this session. For example, 300 stored plus
        // 45 now gives 345, which is both saved and reported, while sessionDuration stays 45.
        long playTime = calculatedDuration;
        playTime += bfgSettings.getLong("game_playtime", 0L);
        bfgSettings.set("game_playtime", playTime);

        String sessionEnded = bfgTimeManager.sharedInstance().adjustedDateTimeWithFormat(endTime, "yyyy-MM-dd'T'HH:mm:ssZZZ");
        String sessionStarted = bfgTimeManager.sharedInstance().adjustedDateTimeWithFormat(startTime, "yyyy-MM-dd'T'HH:mm:ssZZZ");
        long sessionEndTimestamp = bfgTimeManager.sharedInstance().adjustedDate(endTime).getTime();
        long sessionStartTimestamp = bfgTimeManager.sharedInstance().adjustedDate(startTime).getTime();

        sessionParams.playTime = playTime;
        sessionParams.sessionEndedType = type;
        sessionParams.sessionEndTime = sessionEnded;
        sessionParams.sessionEndTimestamp = sessionEndTimestamp / 1000;
        sessionParams.sessionStartTime = sessionStarted;
        sessionParams.sessionStartTimestamp = sessionStartTimestamp / 1000;
        sessionParams.sessionDuration = calculatedDuration;

        params.data = sessionParams;

        //if volatileRaveId was set and it's still set during session end, then use it as the
        //rave_id for this data.
        if (bfgRave.sharedInstance().isRaveInitialized()
                && bfgRaveInternal.sharedInstance().getVolatileRaveId() != null
                && !bfgRaveInternal.sharedInstance().getVolatileRaveId()
                                     .equalsIgnoreCase(bfgRave.sharedInstance().currentRaveId()))
        {
            // An id is attached only when it differs, ignoring case, from the current Rave id. It
            // is cleared afterwards, so it goes into at most one session end.
            params.data.deviceInfo.volatileRaveId = bfgRaveInternal.sharedInstance().getVolatileRaveId();
            bfgRaveInternal.sharedInstance().clearVolatileId();
        }

        //if bfgSettings have an entry in them for referrerUrl at the end of this session, delete them
        //for the next session
        if (bfgSettings.get(REFERRER_URL_KEY, null) != null)
        {
            bfgSettings.set(REFERRER_URL_KEY, null);
        }

        String url = urlForEndpoint("/reporting", "/sessionEnd/v1/");
        sendEventImmediately(params, url, true);

        // Null when no session start has been sent since this instance was created.
        if ( sessionEndEventRecovery != null )
        {
            sessionEndEventRecovery.stopWatchingForSessionEnd();
        }
    }

    public void sendEventImmediately(bfgMTSWrapperParams params, String url, boolean kpiEvent)
    {
        // Only non-KPI events of type "custom", in any case, are dropped, and only while custom
        // events are disabled in the core config. Everything else is handed to the reporter.
        if (eventShouldBeThrottled(kpiEvent, params))
        {
            bfgLog.e(TAG, String.format(Locale.US, "Non-KPI event '%s' will not be sent due to throttling.",
                    params.eventType));
            return;
        }

        bfgReportableEvent event = new bfgReportableEvent(params, url, kpiEvent);
        bfgEventReporter eventReporter = bfgEventReporter.sharedInstance();
        eventReporter.reportEvent(event);
    }

    private boolean eventShouldBeThrottled(boolean kpiEvent, bfgMTSWrapperParams params)
    {
        // A null eventType is never throttled.
        return params.eventType != null && params.eventType.equalsIgnoreCase("custom")
                && !kpiEvent && !Config.Companion.getInstance().getCoreConfig().getCustomEventsEnabled();
    }

    private void sendLogInstallEvent(String referrerUrl, String referrerClickTimestamp, String installStartedTimestamp)
    {
        // The flag is set before sending, so a later call on the same instance is ignored even if
        // this send fails.
        if (mHasReportedInstallEvent)
        {
            bfgLog.debug(TAG, "Ignoring install event - already reported");
            return;
        }
        mHasReportedInstallEvent = true;

        bfgMTSWrapperParams params = new bfgMTSWrapperParams();
        params.populateWithDefaultValues();
        params.eventType = "install";

        if (referrerUrl != null)
        {
            bfgExtraEventDataParams eventParams = new bfgExtraEventDataParams();
            eventParams.eventName = "googleReferrer";
            // The click and install-start timestamps are stored as given, so null values are put
            // into the map as nulls.
            eventParams.eventData.put(REFERRER_URL_KEY, referrerUrl);
            eventParams.eventData.put(REFERRER_CLICK_TIMESTAMP_KEY, referrerClickTimestamp);
            eventParams.eventData.put(INSTALL_BEGIN_TIMESTAMP_KEY, installStartedTimestamp);
            params.data = eventParams;
        }
        else
        {
            params.data = new bfgStandardParams();
        }
        String url = urlForEndpoint("/reporting", "/install/v1/");
        // Goes through sharedInstance rather than this, so outside unit tests it waits on the
        // gateway.
        bfgReporting.sharedInstance().sendEventImmediately(params, url, true);

        // Ends the referrer connection only when the client reports it is ready; the reference is
        // dropped either way.
        if (mReferrerClient != null && mReferrerClient.isReady())
        {
            mReferrerClient.endConnection();
        }

        mReferrerClient = null;
        bfgAppUtils.installReported();
    }
}
