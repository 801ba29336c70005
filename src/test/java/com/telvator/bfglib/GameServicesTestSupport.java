/*
 * Gives tests outside the package the root activity, with bfgSettings initialized on it, and a
 * polling wait.
 */
package com.telvator.bfglib;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** For tests outside this package: the SDK's root activity and settings, and waiting on the main looper. */
public class GameServicesTestSupport {
    public static void start() {
        bfgSettings.initializeWithContext(FoundationTestSupport.startRootActivity());
    }

    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, draining and sleeping 10 ms each round, then asserts the
        // condition once more so that a timeout fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            FoundationTestSupport.drain();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
