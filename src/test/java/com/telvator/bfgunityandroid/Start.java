/*
 * Subscribes a printing Listener to the NOTIFICATIONS names before anything launches, so even the
 * earliest posts are heard. It then drives the activity lifecycle, interleaving main-looper idles
 * with short sleeps so that background threads also make progress. Waiting happens in two stages:
 * polling on startWorkDone up to START_TIMEOUT_MS, then fixed settling rounds after start and
 * again after destroy. Output lines are tagged START, POSTED, STARTED, STOPPED, TO GAME and SERVER
 * RECEIVED, so the log can be read in order.
 */
package com.telvator.bfgunityandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgManagerInternal;
import com.telvator.bfglib.bfgreporting.bfgRave;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import server.ReportingEndpoints;
import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program the way Android does, with Robolectric as the host: the launcher activity of
 * the manifest is created, started and resumed; the main looper runs until the SDK's start work is
 * done; then the activity is paused, stopped and destroyed. It prints what the SDK logged, the
 * notifications it posted, the messages it sent to the game and the events the stand-in server
 * received. It asserts nothing. The stand-in server listens over https on the loopback port that
 * the config names (bfg_config: the rave server and account service; bfg_config_override: the
 * reporting domain), and the process trusts its certificate (the JDK's TLS, which reads the trust
 * store the server names). twitter4j reads twitter4j.properties on the test class path, which points
 * it at the server's Twitter stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class Start {
    /**
     * The same fixed port is used by StartChainTest.
     */
    private static final int SERVER_PORT = 8765;
    /**
     * An upper bound on the polling loop. At 20 ms per round plus the idle, that is at most about
     * 1500 rounds.
     */
    private static final long START_TIMEOUT_MS = 30000;
    /**
     * Only these names are printed. Anything the SDK posts under another name passes unseen.
     */
    private static final String[] NOTIFICATIONS = {
            "bfg_app_resume", "bfg_app_pause", "bfg_new_play_session", "bfg_session_start", "bfg_session_after_startup",
            "BFG_NOTIFICATION_COLD_START", "BFG_NOTIFICATION_WARM_START", "RaveIdChanged",
            "NOTIFICATION_BILLING_INITIALIZE_SUCCEEDED", "NOTIFICATION_BILLING_INITIALIZE_FAILED",
            "NOTIFICATION_IAB_KEY_DECRYPT_FAILED", "BFG_NOTIFICATION_ADVERTISING_ID_AVAILABLE"
    };

    /** Hears the notifications a game listens to, and prints them. */
    public static class Listener {
        /**
         * Called through the name "posted" given to addObserver. The object is appended after a
         * space only when it is non-null.
         */
        public void posted(NSNotification notification) {
            System.out.println("POSTED " + notification.getName() + (notification.getObject() != null ? " " + notification.getObject() : ""));
        }
    }

    @Test
    public void start() throws Exception {
        // Routes Android Log output to standard out, so the SDK's own log lines interleave with
        // the POSTED lines.
        ShadowLog.stream = System.out;
        StandInServer server = new StandInServer().startHttps(SERVER_PORT);
        // The certificate is trusted after the server is up and before any activity runs, so the
        // very first https call at startup succeeds.
        StandInServer.trustKeyStore();
        Listener listener = new Listener();
        for (String name : NOTIFICATIONS) {
            NSNotificationCenter.defaultCenter().addObserver(listener, "posted", name, null);
        }

        Context context = RuntimeEnvironment.getApplication();
        // The launcher is resolved from the manifest's launch intent rather than hard-coded. The
        // same intent is handed to the activity, so it sees what a real launch delivers.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        System.out.println("START " + launcher.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch);
        controller.create().start().resume();

        long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
        // Stops as soon as startWorkDone holds or the deadline passes. A timeout is not an error
        // here: it shows up as "STARTED false".
        while (System.currentTimeMillis() < deadline && !startWorkDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("STARTED " + startWorkDone());
        // What the start posted last (the session start event, the ready listeners) runs too.
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of idle and a 20 ms sleep, about a second, with no condition to wait
            // on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        controller.pause().stop().destroy();
        // Gives the pause, stop and destroy work the same settling time before anything is
        // printed.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("STOPPED");

        for (String[] message : UnityPlayer.sentMessages()) {
            // Each sent message is printed as target, method and argument, taken from positions 0,
            // 1 and 2.
            System.out.println("TO GAME " + message[0] + "." + message[1] + " " + message[2]);
        }
        for (Map<String, Object> event : ReportingEndpoints.of(server).events()) {
            // Only the path and eventType of each received event are printed, not its data.
            System.out.println("SERVER RECEIVED " + event.get("path") + " " + event.get("eventType"));
        }
        server.stop();
    }

    /** The SDK is set up, Rave has finished starting and the first session is reported. */
    private static boolean startWorkDone() {
        // All three must hold at once. isInitialized is checked first, before sharedInstance is
        // cast to bfgManagerInternal.
        return bfgManager.isInitialized() && bfgRave.sharedInstance().isBackgroundInitFinished()
                && ((bfgManagerInternal) bfgManager.sharedInstance()).startupIsComplete();
    }
}
