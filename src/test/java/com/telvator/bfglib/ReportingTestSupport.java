/*
 * Shared setup and polling for the reporting tests. start prepares settings, the manager, a
 * StandInServer, the config and networking, in that order. waitFor and received let a test block
 * until a given event has reached the server.
 */
package com.telvator.bfglib;

import android.os.Looper;

import com.telvator.bfglib.bfgnetworking.MockVolley;
import com.telvator.bfglib.bfgnetworking.bfgVolley;
import com.telvator.bfglib.config.Config;
import com.telvator.bfglib.config.ConfigFileLoader;

import java.util.Map;
import java.util.concurrent.Callable;

import server.ReportingEndpoints;
import server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the SDK's config and networking against a stand-in server on loopback. */
class ReportingTestSupport {
    static StandInServer start(int port) throws Exception {
        bfgSettings.initializeWithContext(FoundationTestSupport.startRootActivity());
        // The session these events belong to, as the manager's session start names it.
        ((bfgManagerInternal) bfgManager.sharedInstance()).sessionStartType = "launch";
        // With port 0 the server takes a free port; ReportingTest passes an earlier port here to
        // restart on the same URL.
        StandInServer server = new StandInServer().start(port);
        Config config = new Config();
        config.initialize(new ConfigFileLoader());
        // The config names the reporting domain; here it is this test's server.
        config.getInternalSDKDebuggingConfig().set_mtsServerDomain$bfg_android_wrapper(server.getUrl());
        // Networking is initialized only after the config names the server, and MockVolley after
        // bfgVolley.
        bfgVolley.initialize();
        MockVolley.initialize();
        return server;
    }

    /** Runs the main looper, where Volley delivers responses, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of drain plus a 10 ms sleep, so the wait lasts at least five seconds
        // before it fails.
        for (int i = 0; i < 500; i++) {
            FoundationTestSupport.drain();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The first event the server received on a path containing the given part, or null. */
    static Map<String, Object> received(StandInServer server, String pathPart) {
        for (Map<String, Object> event : ReportingEndpoints.of(server).events()) {
            // Matching is by substring over events in the order events() lists them, so the first
            // event on a matching path is returned.
            if (((String) event.get("path")).contains(pathPart)) {
                return event;
            }
        }
        return null;
    }
}
