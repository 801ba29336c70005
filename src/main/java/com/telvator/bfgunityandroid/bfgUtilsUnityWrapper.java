/*
 * Static helpers that let callers block on, and hand back, a permit of a
 * java.util.concurrent.Semaphore.
 */
package com.telvator.bfgunityandroid;

import java.util.concurrent.Semaphore;

/**
 * Semaphore helpers for the wrapper: the calling thread waits for, or hands back, one permit.
 */
public class bfgUtilsUnityWrapper {
    public static void acquireMutex(Semaphore mutex) {
        // This waits even if the thread is interrupted, so the call returns only once a permit is
        // held.
        mutex.acquireUninterruptibly();
    }

    public static void releaseMutex(Semaphore mutex) {
        mutex.release();
    }
}
