/*
 * Drives bfgReporting against a local StandInServer and checks what arrives there: custom events,
 * events queued while offline, session ends with play time, and a lost session end sent at the
 * next start. ReportingTestSupport starts settings, config and networking with the server's URL as
 * the reporting domain. Its waitFor polls the main looper and the background queue until the
 * server has received the event. One test instead reaches into static fields to check that a
 * caller blocked before the start does not stall that start.
 */
package com.telvator.bfglib;

import com.telvator.bfglib.bfgreporting.bfgReporting;
import com.telvator.bfglib.bfgutils.Gateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;

import server.ReportingEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; the config is pointed at it before reporting
        // initializes.
        server = ReportingTestSupport.start(0);
        bfgReporting.initialize();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aCallerWaitingForReportingDoesNotHoldUpItsStart() throws Exception {
        // As before the start: no instance, and the gateway closed.
        Field field = bfgReporting.class.getDeclaredField("sGateway");
        field.setAccessible(true);
        Gateway gateway = (Gateway) field.get(null);
        field = Gateway.class.getDeclaredField("mOpen");
        field.setAccessible(true);
        field.set(gateway, false);
        bfgReporting.setInstance(null);
        try {
            Thread caller = new Thread(bfgReporting::sharedInstance);
            caller.start();
            // The caller's thread state becomes WAITING once it is blocked in sharedInstance,
            // before initialize has run.
            while (caller.getState() != Thread.State.WAITING) {
                Thread.sleep(10);
            }
            Thread start = new Thread(bfgReporting::initialize);
            start.start();
            start.join(5000);
            caller.join(5000);
            // Both threads must end within their five-second joins; a start held up by the blocked
            // caller would leave both alive.
            assertFalse(start.isAlive());
            assertFalse(caller.isAlive());
        } finally {
            // The gateway is static, so it is reopened even when the test fails; otherwise a later
            // test's call to sharedInstance could block as the caller did here.
            gateway.open();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(Map<String, Object> event) {
        // The payload of each recorded event sits under its data key.
        return (Map<String, Object>) event.get("data");
    }

    @Test
    public void aCustomEventReachesTheServerWithItsNameAndData() throws Exception {
        Hashtable<String, Object> eventData = new Hashtable<>();
        eventData.put("level", 3);
        bfgReporting.sharedInstance().logCustomEvent("level_up", eventData);

        ReportingTestSupport.waitFor(() -> ReportingTestSupport.received(server, "/telemetry/custom/v1/") != null);
        Map<String, Object> event = ReportingTestSupport.received(server, "/telemetry/custom/v1/");
        assertEquals("custom", event.get("eventType"));
        assertEquals("level_up", data(event).get("eventName"));
        assertEquals(3, ((Map<?, ?>) data(event).get("eventData")).get("level"));
    }

    @Test
    public void eventsLoggedOfflineAreSentWhenTheConnectionReturns() throws Exception {
        // The port is the text after the last colon of the URL, for example 43125 from a URL
        // ending in :43125. The server is restarted on that port later, because the config still
        // names this URL.
        int port = Integer.parseInt(server.getUrl().replaceAll(".*:", ""));
        server.stop();
        bfgReporting.sharedInstance().logBfgCustomEvent("offline", null);
        // The event cannot be sent while the server is down, so the wait ends once the eventQueue
        // file exists in the app's files directory.
        ReportingTestSupport.waitFor(() -> RuntimeEnvironment.getApplication().getFileStreamPath("eventQueue").exists());

        server = new StandInServer().start(port);
        // The connectivity notification is what prompts the queued event to be sent again.
        NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName("BFG_CONNECTIVITY_CHANGED_NOTIFICATION", null), 0);

        ReportingTestSupport.waitFor(() -> ReportingTestSupport.received(server, "/telemetry/bfgCustom/v1/") != null);
        assertEquals("offline", data(ReportingTestSupport.received(server, "/telemetry/bfgCustom/v1/")).get("eventName"));
    }

    @Test
    public void aSessionEndCarriesThePlayTimeOnce() throws Exception {
        bfgSettings.set("game_playtime", 100L);
        bfgReporting.sharedInstance().sendSessionStartEvent();
        // The sleep gives the session a measurable duration between its start and its end.
        Thread.sleep(2100);
        bfgReporting.sharedInstance().sendSessionEnd();

        ReportingTestSupport.waitFor(() -> ReportingTestSupport.received(server, "/reporting/sessionEnd/v1/") != null);
        Map<String, Object> end = data(ReportingTestSupport.received(server, "/reporting/sessionEnd/v1/"));
        long duration = ((Number) end.get("sessionDuration")).longValue();
        // Play time adds the duration once to the stored 100, so a duration of 2 gives 102, both
        // in the event and in the saved setting.
        assertEquals(100L + duration, ((Number) end.get("playTime")).longValue());
        assertEquals(100L + duration, bfgSettings.getLong("game_playtime", 0L));
    }

    @Test
    public void aLostSessionEndIsSentAtTheNextStart() throws Exception {
        bfgSettings.set("session_id", "lost-session");
        bfgReporting.sharedInstance().sendSessionStartEvent();
        // The process ends without a session end; the next start finds the saved session.
        bfgSettings.set("session_id", "next-session");
        bfgReporting.sharedInstance().sendSessionStartEvent();

        ReportingTestSupport.waitFor(() -> ReportingTestSupport.received(server, "/reporting/sessionEnd/v1/") != null);
        // sessionId is read from the top level of the event, not from data, and it must name the
        // earlier session.
        assertEquals("lost-session", ReportingTestSupport.received(server, "/reporting/sessionEnd/v1/").get("sessionId"));
    }
}
