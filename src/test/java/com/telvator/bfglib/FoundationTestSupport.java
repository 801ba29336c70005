/*
 * Test helpers for the bfglib package: a root activity registered on a fresh manager, and a drain
 * step that other helpers call inside their polling loops.
 */
package com.telvator.bfglib;

import android.app.Activity;
import android.os.Looper;

import com.telvator.bfglib.bfgutils.bfgUtils;

import org.robolectric.Robolectric;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Starts the root activity the SDK reads its context from, and drains its queues. */
class FoundationTestSupport {
    static Activity startRootActivity() {
        // The activity is only created, not started or resumed.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // A manager with this root activity, not set up: the SDK's start is not part of these tests.
        bfgManagerInternal manager = new bfgManagerInternal();
        manager.setParentViewController(activity);
        bfgManager.setInstance(manager);
        return activity;
    }

    /** Runs posted notifications, then waits for the background tasks they queued. */
    static void drain() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        final CountDownLatch done = new CountDownLatch(1);
        // Background tasks run one after another, so when this countDown runs, the tasks queued
        // before it have finished; after five seconds, drain returns anyway.
        bfgUtils.runTaskSequentiallyOnBackgroundThread(done::countDown);
        done.await(5, TimeUnit.SECONDS);
    }
}
