/*
 * Checks that the startup settings request turns custom events off in the config, whether the
 * answer comes from the StandInServer or from a mock list that MockVolley reads from a file. Each
 * test starts through ReportingTestSupport, sends the request with StartupSettingsRequestManager,
 * and waits until the core config reports custom events disabled. The mock path is a stored
 * setting, so it is cleared after each test and MockVolley is initialized again.
 */
package com.telvator.bfglib;

import com.telvator.bfglib.bfgnetworking.MockVolley;
import com.telvator.bfglib.bfgnetworking.bfgVolley;
import com.telvator.bfglib.config.Config;
import com.telvator.bfglib.startupsetting.StartupSettingsRequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.ReportingEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupSettingsTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = ReportingTestSupport.start(0);
    }

    @After
    public void stop() {
        bfgSettings.set(bfgSettings.BFG_SETTING_MOCK_VOLLEY_PATH, null);
        // MockVolley is initialized again after the path is cleared, so later tests send their
        // requests to the server instead of the mock list.
        MockVolley.initialize();
        server.stop();
    }

    @Test
    public void startupSettingsFromTheServerTurnCustomEventsOff() throws Exception {
        // The server answers with a reporting percentage of 50; custom events start enabled and
        // must end up disabled.
        ReportingEndpoints.of(server).setReportingPercentage(50);
        assertTrue(Config.Companion.getInstance().getCoreConfig().getCustomEventsEnabled());

        new StartupSettingsRequestManager(bfgVolley.getInstance()).requestStartupSettingsAndProcessResult();

        ReportingTestSupport.waitFor(() -> !Config.Companion.getInstance().getCoreConfig().getCustomEventsEnabled());
    }

    @Test
    public void theMockListAnswersInsteadOfTheServer() throws Exception {
        File mocks = File.createTempFile("mocks", ".json");
        // The entry matches GET requests whose URL fits /startup/settings/. Its data is itself
        // JSON written as an escaped string, and it gives a reporting percentage of 10.
        Files.write(mocks.toPath(), ("[{\"request\": {\"method\": \"GET\", \"urlPattern\": \"/startup/settings/\"},"
                + " \"response\": {\"data\": \"{\\\"reportingPercentage\\\": 10}\"}}]").getBytes(StandardCharsets.UTF_8));
        bfgSettings.set(bfgSettings.BFG_SETTING_MOCK_VOLLEY_PATH, mocks.getPath());
        // MockVolley is initialized after the path setting is stored, so that it takes the new
        // mock list.
        MockVolley.initialize();

        new StartupSettingsRequestManager(bfgVolley.getInstance()).requestStartupSettingsAndProcessResult();

        ReportingTestSupport.waitFor(() -> !Config.Companion.getInstance().getCoreConfig().getCustomEventsEnabled());
    }

    @Test
    public void aVendorDateInAnotherFormatDoesNotStopTheSettings() throws Exception {
        File mocks = File.createTempFile("mocks", ".json");
        // The appsflyer vendor carries its start datetime in a slash-separated form; the reporting
        // percentage in the same answer must still be applied.
        Files.write(mocks.toPath(), ("[{\"request\": {\"method\": \"GET\", \"urlPattern\": \"/startup/settings/\"},"
                + " \"response\": {\"data\": \"{\\\"vendors\\\": [{\\\"vendor\\\": \\\"appsflyer\\\","
                + " \\\"setting\\\": {\\\"startDatetime\\\": \\\"01/15/2025\\\"}}], \\\"reportingPercentage\\\": 10}\"}}]")
                .getBytes(StandardCharsets.UTF_8));
        bfgSettings.set(bfgSettings.BFG_SETTING_MOCK_VOLLEY_PATH, mocks.getPath());
        MockVolley.initialize();

        new StartupSettingsRequestManager(bfgVolley.getInstance()).requestStartupSettingsAndProcessResult();

        ReportingTestSupport.waitFor(() -> !Config.Companion.getInstance().getCoreConfig().getCustomEventsEnabled());
    }
}
