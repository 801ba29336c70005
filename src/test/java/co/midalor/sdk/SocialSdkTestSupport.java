/*
 * Prepares each SDK test to run against a local HTTPS StandInServer. It clears the SDK's static
 * singletons, then starts the server and trusts its key store. It then points RaveSettings at the
 * server's URL, and blocks the test thread until asynchronous SDK work has finished. Call
 * startServer first, then initialize, and only then the helpers that read GGServiceManager's
 * instance. Those helpers reach private fields by reflection, so they fail with
 * NoSuchFieldException if a field is renamed. await and settle both pump the Robolectric main
 * looper, because SDK callbacks are posted there while requests run on other threads.
 */
package co.midalor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import co.midalor.sdk.system.RaveSystemManager;
import co.midalor.sdk.system.net.GGServiceManager;
import co.midalor.sdk.system.net.controllers.AbsApiController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The host's part for the social SDK tests: a stand-in server over https that the process trusts,
 * the settings pointing the SDK at it, and a fresh start of the SDK's singletons (the test
 * process keeps them from one test to the next, where an app process would start anew).
 */
public final class SocialSdkTestSupport {

    /**
     * Written into RaveSettings.General.ApplicationID on every start.
     */
    public static final String APP_ID = "0123456789abcdef0123456789abcdef";

    private SocialSdkTestSupport() {
    }

    /**
     * Clears the SDK's statics before anything else, so the settings written next are not
     * overwritten by a singleton left over from the previous test; crossAppLogin goes into
     * AutoCrossAppLogin.
     */
    public static StandInServer startServer(boolean crossAppLogin) throws Exception {
        // Sends Robolectric's captured Log output to standard out so SDK logging shows in the test
        // report.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        resetSdk();
        StandInServer server = new StandInServer().startHttps(0);
        StandInServer.trustKeyStore();
        RaveSettings.set(RaveSettings.General.ApplicationID, APP_ID);
        // The URL is read back from the running server, and a trailing slash is appended before it
        // is stored as ServerURL.
        RaveSettings.set(RaveSettings.General.ServerURL, server.getUrl() + "/");
        RaveSettings.set(RaveSettings.General.AutoGuestLogin, false);
        RaveSettings.set(RaveSettings.General.AutoCrossAppLogin, crossAppLogin);
        return server;
    }

    /** What an app process starts without: the SDK's singletons and its session id. */
    public static void resetSdk() throws Exception {
        set(RaveSystemManager.class, "mInstance", null);
        set(RaveSystemManager.class, "initialized", false);
        set(GGServiceManager.class, "instance", null);
        set(AbsApiController.class, "sSID", null);
        // MidaLor keeps its managers, context and network receiver in static fields; each is set
        // to null so the next initialize builds them again.
        for (String field : new String[] {"authenticationManager", "usersManager", "contactsManager", "giftsManager",
                "sharingManager", "appDataKeysManager", "appContext", "networkReceiver"}) {
            set(MidaLor.class, field, null);
        }
    }

    /**
     * Writes a static field (owner null), including private ones; throws if the field is missing.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Initializes MidaLor as the app does and waits for its start to finish. */
    public static void initialize() throws Exception {
        // A one-element array, because a lambda can only assign through an effectively final
        // reference.
        final boolean[] done = {false};
        MidaLor.initialize(RuntimeEnvironment.getApplication(), exception -> done[0] = true);
        await(() -> done[0]);
    }

    /** Runs the main looper until the condition holds (answers arrive on background threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds, so a callback that never comes fails the test with an
        // AssertionError instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            // Drains the main looper, where SDK callbacks are delivered, then sleeps 10 ms so
            // background request threads can progress before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Lets the requests the SDK sent on its own (a login's refresh of contacts, leaderboards and
     * achievements) finish, so that their answers do not reach the operation callback of the
     * test's next call: the system managers answer one call at a time.
     */
    public static void settle() throws Exception {
        // Posts a marker Runnable to the request thread and waits until it runs, which means every
        // request queued before it has been handled; three rounds also catch requests that answers
        // from the round before queued behind the marker.
        android.os.Handler handler = requestHandler();
        for (int round = 0; round < 3; round++) {
            final java.util.concurrent.CountDownLatch marker = new java.util.concurrent.CountDownLatch(1);
            handler.post(marker::countDown);
            while (marker.getCount() > 0) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // One more drain delivers the callbacks that the requests ahead of the marker posted
            // to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The handler of the thread on which the SDK's request service sends its requests, one at a time. */
    public static android.os.Handler requestHandler() throws Exception {
        // Static field, so the owner passed is null; the manager must already exist, so this works
        // only after initialize.
        Object manager = get(GGServiceManager.class, null, "instance");
        Object service = get(GGServiceManager.class, manager, "mService");
        return (android.os.Handler) get(service.getClass(), service, "mServiceHandler");
    }

    private static Object get(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Calls the action with a completion listener and returns what the listener got. */
    public static RaveException complete(java.util.function.Consumer<RaveCompletionListener> action) throws Exception {
        // Slot 0 holds the exception and slot 1 a done flag, because a null exception means
        // success and cannot itself show that the listener ran.
        final Object[] result = {null, false};
        action.accept(exception -> {
            result[0] = exception;
            result[1] = true;
        });
        await(() -> (Boolean) result[1]);
        return (RaveException) result[0];
    }
}
