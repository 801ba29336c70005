/*
 * Runs BackgroundInitialization.initializeSingletons on lists of ClassDependency entries. It
 * checks that each entry runs after the entries it names, and that a failing entry is reported as
 * a RuntimeException without its dependents running. The failure travels through a static field. A
 * helper sets that field by reflection, so the test can clear it and a watchdog can end a stuck
 * wait.
 */
package com.telvator.bfglib.backgroundinitialization;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class BackgroundInitializationTest {

    /**
     * Each entry records its name in the shared log when it runs; dependsOn lists the names it
     * waits for.
     */
    private static ClassDependency entry(final String name, final List<String> log, String... dependsOn) {
        return new ClassDependency(name, new Runnable() {
            @Override
            public void run() {
                log.add(name);
            }
        }, dependsOn);
    }

    private static void setFailure(RuntimeException value) throws Exception {
        Field failure = BackgroundInitialization.class.getDeclaredField("backgroundException");
        failure.setAccessible(true);
        failure.set(null, value);
    }

    @After
    public void clearFailure() throws Exception {
        // The failure is kept in a static; later tests in this JVM start the SDK again.
        setFailure(null);
    }

    @Test
    public void runsEntriesInDependencyOrderAndReportsAFailingOne() throws Exception {
        // The list is synchronized because entries may run on threads other than the test's.
        List<String> log = Collections.synchronizedList(new ArrayList<String>());
        ArrayList<ClassDependency> entries = new ArrayList<>(Arrays.asList(
                entry("c.Config", log, "c.Settings", "c.Center"),
                entry("c.Settings", log),
                entry("c.Reporting", log, "c.Config"),
                entry("c.Center", log)));

        new BackgroundInitialization().initializeSingletons(entries);

        assertEquals(4, log.size());
        assertTrue(log.indexOf("c.Config") > log.indexOf("c.Settings"));
        assertTrue(log.indexOf("c.Config") > log.indexOf("c.Center"));
        // Reporting depends on Config, which depends on the two others, so the only place left for
        // it is last.
        assertEquals("c.Reporting", log.get(3));

        ArrayList<ClassDependency> failing = new ArrayList<>(Arrays.asList(
                new ClassDependency("c.Broken", new Runnable() {
                    @Override
                    public void run() {
                        // The initializer throws an Error, not an Exception, and its message must
                        // come back on the RuntimeException.
                        throw new NoClassDefFoundError("c/Missing");
                    }
                }),
                entry("c.After", log, "c.Broken")));
        // Ends a wait that would otherwise never end, so that the test fails instead of hanging.
        Thread watchdog = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000);
                    setFailure(new RuntimeException("still waiting"));
                } catch (Exception ignored) {
                }
            }
        });
        watchdog.setDaemon(true);
        watchdog.start();
        try {
            new BackgroundInitialization().initializeSingletons(failing);
            fail("a failing initializer must be reported");
        } catch (RuntimeException expected) {
            assertEquals("c/Missing", expected.getMessage());
        }
        // There are still only four entries in the log: c.After, which depends on the broken
        // entry, never ran.
        assertEquals(4, log.size());
        // Interrupting ends the watchdog's sleep early; its catch swallows the
        // InterruptedException, so it sets no failure.
        watchdog.interrupt();
    }
}
