/*
 * Immutable event. The public constructor serializes the params with Gson at once, and the
 * package-private one restores an event from the JSON and URL that bfgMTSEventQueueManager saved,
 * so a sent event and its resent copy carry the same string.
 */
package com.telvator.bfglib.bfgreporting;

import com.google.gson.GsonBuilder;

import java.util.Collection;

/**
 * One MTS event ready to send: its JSON, made when the event is built, and the URL it goes to.
 */
public class bfgReportableEvent
{
    private final String mUrl;
    private final boolean mKpiEvent;
    private final String mJson;

    /**
     * Only @Expose fields are written, and empty collections are left out (bfgMTSWrapperParams
     * serializes them).
     */
    public bfgReportableEvent(bfgMTSWrapperParams params, String url, boolean kpiEvent)
    {
        // The params object is registered as the adapter for every Collection type, so it decides
        // how any collection inside it is written.
        this(url, new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(Collection.class, params)
                .create()
                .toJson(params), kpiEvent);
    }

    /**
     * Rebuilds a saved event.
     */
    bfgReportableEvent(String url, String json, boolean kpiEvent)
    {
        mUrl = url;
        mJson = json;
        mKpiEvent = kpiEvent;
    }

    public String toJsonString()
    {
        return mJson;
    }

    String getUrl()
    {
        return mUrl;
    }

    boolean isKpiEvent()
    {
        return mKpiEvent;
    }
}
