/*
 * The open state is guarded by the object's monitor: open sets it, wakes every thread in
 * waitUntilOpen and then runs the listeners queued while the gateway was closed. Listeners run
 * outside the lock, so they may use the gateway without blocking other threads.
 */
package com.telvator.bfglib.bfgutils;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-way gate: threads wait in waitUntilOpen until some thread calls open. Once open it stays
 * open.
 */
public class Gateway {
    public interface GatewayOpenListener {
        void onOpen();
    }

    private final String mName;
    private boolean mOpen;
    private final List<GatewayOpenListener> mOpenListeners = new ArrayList<>();

    public Gateway(String name) {
        this(name, false);
    }

    public Gateway(String name, boolean open) {
        mName = name;
        mOpen = open;
    }

    public void open() {
        List<GatewayOpenListener> listeners;
        synchronized (this) {
            if (mOpen) {
                // A second open returns here, so queued listeners never run twice.
                return;
            }
            mOpen = true;
            notifyAll();
            // Copied and cleared under the lock, so a listener added meanwhile is either queued
            // here or run directly by addOpenListener, never both.
            listeners = new ArrayList<>(mOpenListeners);
            mOpenListeners.clear();
        }
        for (GatewayOpenListener listener : listeners) {
            listener.onOpen();
        }
    }

    public synchronized boolean isOpen() {
        return mOpen;
    }

    public synchronized void waitUntilOpen() {
        while (!mOpen) {
            try {
                wait();
            } catch (InterruptedException e) {
                bfgLog.w("Gateway", "Interrupted while waiting for gateway " + mName);
                // The interrupt flag is restored and the method returns with the gateway possibly
                // still closed; callers can check isOpen.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Calls the listener once the gateway opens, or at once when it is already open.
     */
    public void addOpenListener(GatewayOpenListener listener) {
        synchronized (this) {
            if (!mOpen) {
                mOpenListeners.add(listener);
                return;
            }
        }
        listener.onOpen();
    }
}
