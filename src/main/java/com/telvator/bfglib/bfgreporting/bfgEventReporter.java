/*
 * Singleton that posts each event's JSON to the event's URL through the shared Volley queue or,
 * while events are deferred, hands the event to the queue manager to save. A success posts the
 * succeeded notification and flushes saved events. A failure with no response saves the event, a
 * failure with an HTTP status only logs it, and both post the failed notification.
 */
package com.telvator.bfglib.bfgreporting;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgnetworking.MockableStringRequest;
import com.telvator.bfglib.bfgnetworking.bfgVolley;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgUtils;
import com.telvator.bfglib.config.Config;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Sends MTS events to the reporting server. An event that cannot be sent yet (no user id while the
 * config requires one) or that fails to reach the server (no connection) is saved by
 * bfgMTSEventQueueManager and sent later.
 */
public class bfgEventReporter
{
    private static final String TAG = bfgEventReporter.class.getSimpleName();
    private static bfgEventReporter sSharedInstance;

    private bfgEventReporter()
    {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized bfgEventReporter sharedInstance()
    {
        if (sSharedInstance == null)
        {
            sSharedInstance = new bfgEventReporter();
        }
        return sSharedInstance;
    }

    /**
     * Events are deferred while the config requires a user id and none is set yet.
     */
    public boolean eventsNotBeingDeferred()
    {
        // With the requirement off, events always go; with it on, they go only once bfgUtils.uid()
        // is non-zero.
        return !Config.Companion.getInstance().getCoreConfig().getUserIdRequiredForEventLogging() || bfgUtils.uid() != 0L;
    }

    public void reportEvent(bfgReportableEvent event)
    {
        if (eventsNotBeingDeferred())
        {
            sendEvent(event);
        }
        else
        {
            bfgLog.debug(TAG, "No user id yet: saving the event for later");
            // The deferred event is written to disk and stays there until sendSavedEvents finds
            // events no longer deferred.
            bfgMTSEventQueueManager.sharedInstance().saveEvent(event);
        }
    }

    private void sendEvent(final bfgReportableEvent event)
    {
        // Encoded once, outside the request, so getBody returns the same UTF-8 bytes however often
        // Volley asks for them.
        final byte[] body = event.toJsonString().getBytes(StandardCharsets.UTF_8);
        MockableStringRequest request = new MockableStringRequest(Request.Method.POST, event.getUrl(), new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                postResult(bfgReporting.BFG_REPORTING_EVENT_SUCCEEDED_NOTIFICATION, event);
                // The server is reachable again, so events saved while it was not go now.
                bfgMTSEventQueueManager.sharedInstance().sendSavedEvents();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (error.networkResponse == null)
                {
                    // No answer at all (no connection, timeout): keep the event.
                    bfgLog.debug(TAG, "Event not sent, saving it: " + error);
                    bfgMTSEventQueueManager.sharedInstance().saveEvent(event);
                }
                else
                {
                    // The server answered, so the event is logged and dropped, not saved.
                    bfgLog.e(TAG, String.format(Locale.US, "Server refused the event sent to %s with status %d", event.getUrl(), error.networkResponse.statusCode));
                }
                // The failed notification goes out in both cases, whether the event was saved or
                // dropped.
                postResult(bfgReporting.BFG_REPORTING_EVENT_FAILED_NOTIFICATION, event);
            }
        })
        {
            @Override
            public byte[] getBody() throws AuthFailureError
            {
                return body;
            }

            @Override
            public String getBodyContentType()
            {
                return "application/json; charset=utf-8";
            }
        };
        // Caching is turned off for this request, so Volley neither stores nor serves a cached
        // response for it.
        request.setShouldCache(false);
        bfgVolley.getInstance().addToRequestQueue(request);
    }

    private void postResult(String notificationName, bfgReportableEvent event)
    {
        // The event itself is the notification's object, so listeners can tell which event
        // succeeded or failed.
        NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName(notificationName, event), 0);
    }
}
