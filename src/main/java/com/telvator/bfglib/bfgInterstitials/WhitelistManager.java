/*
 * Periodically fetches a JSON array of names from a placements service and hands the parsed,
 * lower-cased list to WhiteList. initialize creates a single-thread scheduler and a Volley queue
 * and subscribes to token-available, pause and resume notifications. The token and resume handlers
 * re-arm a five-minute fixed-rate job whose first run waits only for whatever remains since
 * WhiteList's last refresh, and pause cancels it. An atomic counter keeps at most one GET in
 * flight, and a successful response stores the list and posts BFG_NOTIFICATION_WHITELIST_UPDATED.
 * initialize must run before any handler, because the handlers use the scheduler.
 */
package com.telvator.bfglib.bfgInterstitials;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgGameTokenManager.bfgGameTokenManager;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgnetworking.MockableStringRequest;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Whitelist manager singleton
 */
@SuppressWarnings("unused")
public enum WhitelistManager {
    INSTANCE;

    /**
     * @exclude Notification posted when the active placements service returns a response.
     */
    public static final String BFG_NOTIFICATION_WHITELIST_UPDATED = "whiteListUpdatedNotification";

    private static final String TAG = WhitelistManager.class.getSimpleName();

    /**
     * This is the per-attempt timeout for DefaultRetryPolicy; with zero retries a request fails
     * after a single 30-second try.
     */
    private static final int NETWORK_TIMEOUT_MS = 30000;

    private static final int NETWORK_RETRY_CNT = 0;

    /**
     * We need to periodically download white list information from the server.
     */
    private static final long WHITE_LIST_UPDATE_INTERVAL_MINUTES = 5;

    /**
     * Convert between minutes and milliseconds
     */
    private static final long MS_PER_MINUTE = 60 * 1000;

    /**
     * Settings key for the active placements service url
     * @exclude
     */
    private static final String SETTINGS_ACTIVE_PLACEMENTS_SERVICE_URL = "bfg_active_placements_service_url";

    /**
     * Used when settings hold no URL; activePlacementsUrl replaces the {GAME_TOKEN} placeholder
     * with the cached token.
     */
    private static final String DEFAULT_ACTIVE_PLACEMENTS_SERVICE_URL = "https://api.publisher.example/scenario/v1/scenario/gametoken/{GAME_TOKEN}/placements";

    private ScheduledExecutorService mScheduler;

    /**
     * Kept so that rescheduling or pausing can cancel the current repeating job; cancelling an
     * already-cancelled future has no effect, so the stale handle can stay.
     */
    private ScheduledFuture<?> mScheduledJob = null;

    private RequestQueue mVolleyRequestQueue;

    /**
     * Counts requests in flight: queueNetworkRequestIfIdle keeps it at 0 or 1, and both Volley
     * callbacks decrement it.
     */
    private AtomicInteger mNetworkRequestCount;

    /**
     * Initializes Whitelist Manager
     */
    public static void initialize() {
        INSTANCE.init();
    }

    private void init() {
        mScheduler = Executors.newScheduledThreadPool(1);

        mVolleyRequestQueue = Volley.newRequestQueue(bfgManager.getBaseContext());
        mNetworkRequestCount = new AtomicInteger(0);

        NSNotificationCenter.defaultCenter().addObserver(this, "gameTokenAvailable", "BFGGAMETOKENMANAGER_TOKEN_AVAILABLE_NOTIFICATION", null);
        NSNotificationCenter.defaultCenter().addObserver(this, "onPause", "bfg_app_pause", null);
        NSNotificationCenter.defaultCenter().addObserver(this, "onResume", "bfg_app_resume", null);

        // A token cached before this observer was registered would produce no new notification, so
        // scheduling starts here instead.
        if (bfgGameTokenManager.getCachedToken() != null) {
            gameTokenAvailable(null);
        }
    }

    private void scheduleNextBackgroundUpdate(long delayMs, long intervalMinutes) {
        // Cancelling first means repeated token or resume notifications never leave two repeating
        // schedules running.
        cancelBackgroundTimer();
        // Example: a delay of 0 and an interval of 5 give a first run now and then one every
        // 300000 ms.
        mScheduledJob = mScheduler.scheduleAtFixedRate(periodicWhiteListUpdate, delayMs, intervalMinutes * MS_PER_MINUTE, TimeUnit.MILLISECONDS);
    }

    private void cancelBackgroundTimer() {
        if (mScheduledJob != null) {
            // Passing false lets a fetch that is already running finish; only future runs are
            // dropped.
            mScheduledJob.cancel(false);
        }
    }

    private final Runnable periodicWhiteListUpdate = new Runnable() {
        @Override
        public void run() {
            updateWhiteListFromServer();
        }
    };

    private long delayBeforeNextUpdate() {
        // Whatever's left of the desired update interval should determine how long to wait.
        // However, don't wait for < 0 minutes.
        long delayUntilNextUpdate = WHITE_LIST_UPDATE_INTERVAL_MINUTES * MS_PER_MINUTE - (new Date().getTime() - WhiteList.getWhiteListUpdatedDtm());
        // Example: a refresh 2 minutes ago gives 300000 − 120000 = 180000 ms; one 7 minutes ago
        // gives −120000, which is clamped to 0 so the fetch runs at once.
        return (delayUntilNextUpdate < 0) ? 0 : delayUntilNextUpdate;
    }

    private void updateWhiteListFromServer() {
        // Without a token no request is made, and the repeating job simply tries again on its next
        // tick.
        if (bfgGameTokenManager.getCachedToken() != null) {
            StringRequest stringRequest = new MockableStringRequest(Request.Method.GET, activePlacementsUrl(), new Response.Listener<String>() {
                @Override
                public void onResponse(String output) {
                    // The in-flight slot is released first, so later ticks can send again whatever
                    // the body turns out to be.
                    reportNetworkRequestComplete();
                    // A body that fails to parse yields null, which WhiteList treats as a refresh
                    // with no change; the updated notification is still posted.
                    WhiteList.setWhiteList(processWhiteListJson(output));
                    sendWhiteListUpdatedNotification();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    reportNetworkRequestComplete();
                    if (error != null) {
                        // Status 0 is logged when the error carries no HTTP response, as with a
                        // timeout or no connection.
                        bfgLog.d(TAG, String.format("Error when attempting to receive white list from server. Status=%d, Error='%s'", error.networkResponse != null ? error.networkResponse.statusCode : 0, error.getMessage()));
                    } else {
                        bfgLog.d(TAG, "Unidentified error when attempting to receive white list from server");
                    }
                }
            }) {
                @Override
                public Map getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    // NO_WRAP keeps the Base64 credential free of line breaks, as a header value
                    // must be.
                    headers.put("Authorization", "Basic " + Base64.encodeToString("CLIENT_ID:CLIENT_SECRET".getBytes(), Base64.NO_WRAP));
                    return headers;
                }
            };

            // Zero retries with a backoff multiplier of 0 mean a failure reaches onErrorResponse
            // after one attempt.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(NETWORK_TIMEOUT_MS, NETWORK_RETRY_CNT, 0f));
            // Caching is off so that each tick sees the server's current list.
            stringRequest.setShouldCache(false);
            queueNetworkRequestIfIdle(stringRequest);
        } else {
            bfgLog.d(TAG, "No game token available when attempting to receive white list from server. Will try again soon.");
        }
    }

    private String activePlacementsUrl() {
        String gametoken = bfgGameTokenManager.getCachedToken();
        String activePlacementsServiceUrl = bfgSettings.getString(SETTINGS_ACTIVE_PLACEMENTS_SERVICE_URL, DEFAULT_ACTIVE_PLACEMENTS_SERVICE_URL);
        // Example: a token abc turns .../gametoken/{GAME_TOKEN}/placements into
        // .../gametoken/abc/placements.
        return activePlacementsServiceUrl.replace("{GAME_TOKEN}", gametoken);
    }

    /**
     * Returns a lower-cased copy of a JSON string array with null entries dropped, so ["Foo",
     * null, "BAR"] gives [foo, bar] and [] gives an empty list. A null body, malformed JSON or a
     * JSON null returns null.
     */
    List<String> processWhiteListJson(String json) {
        if (json != null) {
            try {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> whiteListSource = new Gson().fromJson(json, type);
                if (whiteListSource != null) {
                    List<String> whiteList = new ArrayList<>();
                    for (String name : whiteListSource) {
                        if (name != null) {
                            whiteList.add(name.toLowerCase());
                        } else {
                            bfgLog.w(TAG, String.format("Null entry found in white list JSON: %s", json));
                        }
                    }
                    return whiteList;
                } else {
                    bfgLog.w(TAG, "No list definition provided (not even an empty [] list)");
                }
            } catch (JsonSyntaxException exception) {
                bfgLog.d(TAG, String.format("JSON syntax exception on '%s'", json));
            }
        } else {
            bfgLog.debug(TAG, "Null white list received from server");
        }
        return null;
    }

    private void queueNetworkRequestIfIdle(StringRequest stringRequest) {
        // Only the call that raises the count from 0 to 1 sends its request; any other call undoes
        // its increment, so a request that overlaps one in flight is dropped, not queued.
        if (mNetworkRequestCount.incrementAndGet() == 1) {
            mVolleyRequestQueue.add(stringRequest);
        } else {
            mNetworkRequestCount.decrementAndGet();
            bfgLog.debug(TAG, "Ignoring network request when one is already in flight");
        }
    }

    private void reportNetworkRequestComplete() {
        mNetworkRequestCount.decrementAndGet();
    }

    private void sendWhiteListUpdatedNotification() {
        NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName(BFG_NOTIFICATION_WHITELIST_UPDATED, null), 0);
    }

    public void gameTokenAvailable(NSNotification notification) {
        bfgGameTokenManager.getCachedToken();
        scheduleNextBackgroundUpdate(delayBeforeNextUpdate(), WHITE_LIST_UPDATE_INTERVAL_MINUTES);
    }

    public void onPause(NSNotification notification) {
        cancelBackgroundTimer();
    }

    public void onResume(NSNotification notification) {
        // Resuming reuses the elapsed-time delay, so after a pause longer than five minutes the
        // fetch runs at once.
        scheduleNextBackgroundUpdate(delayBeforeNextUpdate(), WHITE_LIST_UPDATE_INTERVAL_MINUTES);
    }
}
