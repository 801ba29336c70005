/*
 * Disk-backed queue of MTS events that could not be sent. saveEvent appends an event's URL, JSON
 * and KPI flag to the stored list. sendSavedEvents removes a batch from the front, writes the
 * shortened list back and passes each event to bfgEventReporter, which saves it again if it fails.
 * Every read and write goes through one DiskCache under this object's lock, and the singleton
 * starts listening for connectivity changes when it is first created.
 */
package com.telvator.bfglib.bfgreporting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgConsts;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgUtils;
import com.telvator.bfglib.cache.CacheObject;
import com.telvator.bfglib.cache.DiskCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the MTS events that could not be sent, on disk, and sends them again: when the user id is
 * set, when the connection changes and after any event reaches the server.
 */
public class bfgMTSEventQueueManager
{
    private static final String TAG = bfgMTSEventQueueManager.class.getSimpleName();
    private static bfgMTSEventQueueManager sSharedInstance;

    /**
     * The whole queue is one cached object: each change reads it, edits it and writes it back.
     */
    private final DiskCache<EventQueue> mCache = new DiskCache<>(bfgConsts.EVENT_QUEUE, EventQueue.class);

    private bfgMTSEventQueueManager()
    {
    }

    public static synchronized bfgMTSEventQueueManager sharedInstance()
    {
        if (sSharedInstance == null)
        {
            sSharedInstance = new bfgMTSEventQueueManager();
            // Registered only when the singleton is created, so each connectivity change triggers
            // one flush.
            NSNotificationCenter.defaultCenter().addObserver(sSharedInstance, "notification_connectivity_changed", "BFG_CONNECTIVITY_CHANGED_NOTIFICATION", null);
        }
        return sSharedInstance;
    }

    public void notification_connectivity_changed(NSNotification notification)
    {
        sendSavedEvents();
    }

    synchronized void saveEvent(bfgReportableEvent event)
    {
        EventQueue queue = readQueue();
        SavedEvent saved = new SavedEvent();
        saved.url = event.getUrl();
        saved.json = event.toJsonString();
        saved.kpiEvent = event.isKpiEvent();
        queue.events.add(saved);
        mCache.writeToDisk(queue);
    }

    /**
     * Sends at most BFGCONST_MAX_SEND_EVENTS saved events; the rest stay saved. Events saved before
     * the user id was known get it now. An event that fails again is saved again.
     */
    public void sendSavedEvents()
    {
        bfgEventReporter reporter = bfgEventReporter.sharedInstance();
        // While events are deferred, nothing is read or removed, so events are not taken off disk
        // only to be saved again.
        if (!reporter.eventsNotBeingDeferred())
        {
            return;
        }
        List<SavedEvent> toSend;
        synchronized (this)
        {
            EventQueue queue = readQueue();
            if (queue.events.isEmpty())
            {
                return;
            }
            // With 25 saved events and a limit of 10, for example, the first 10 are taken and 15
            // stay on disk for the next flush.
            int count = Math.min(queue.events.size(), bfgConsts.BFGCONST_MAX_SEND_EVENTS);
            toSend = new ArrayList<>(queue.events.subList(0, count));
            // The batch is removed and written back inside the lock before anything is sent, so a
            // concurrent flush cannot take the same events.
            queue.events.subList(0, count).clear();
            mCache.writeToDisk(queue);
        }
        bfgLog.debug(TAG, String.format(Locale.US, "Sending %d saved events", toSend.size()));
        for (SavedEvent saved : toSend)
        {
            // Each event goes back through reportEvent, so a resend that fails is saved again at
            // the end of the queue.
            reporter.reportEvent(new bfgReportableEvent(saved.url, withUserId(saved.json), saved.kpiEvent));
        }
    }

    private String withUserId(String json)
    {
        JsonObject event = JsonParser.parseString(json).getAsJsonObject();
        // A missing or zero id marks an event saved before the user id was known; for example,
        // "appUserId":0 is replaced by the current uid.
        if (!event.has("appUserId") || event.get("appUserId").getAsLong() == 0L)
        {
            event.addProperty("appUserId", bfgUtils.uid());
        }
        return event.toString();
    }

    private EventQueue readQueue()
    {
        EventQueue queue = mCache.readFromDisk();
        // With nothing on disk yet, the queue starts empty.
        return queue != null ? queue : new EventQueue();
    }

    static class EventQueue implements CacheObject
    {
        public List<SavedEvent> events = new ArrayList<>();

        @Override
        public void populateMissingValuesWithDefaults()
        {
            // Restores an empty list when the loaded data leaves events null.
            if (events == null)
            {
                events = new ArrayList<>();
            }
        }
    }

    static class SavedEvent
    {
        public String url;
        public String json;
        public boolean kpiEvent;
    }
}
