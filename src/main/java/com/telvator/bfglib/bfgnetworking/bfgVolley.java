/*
 * initialize builds the queue once, from bfgManager's base context, and then opens a gateway.
 * getInstance waits on that gateway, so a caller on another thread blocks until setup is done
 * instead of getting null. addToRequestQueue first offers each request to MockVolley.
 */
package com.telvator.bfglib.bfgnetworking;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgutils.Gateway;
import com.telvator.bfglib.bfgutils.bfgLog;

import java.io.File;

/**
 * The SDK's one Volley request queue, with its response cache on disk under the app's cache
 * directory. Requests that MockVolley answers never reach the network.
 */
public class bfgVolley {
    private static final String TAG = bfgVolley.class.getSimpleName();
    private static final String CACHE_DIRECTORY = "bfgVolley";
    private static final Gateway sGateway = new Gateway(TAG);
    private static bfgVolley sInstance;

    private final RequestQueue mRequestQueue;

    private bfgVolley(Context context) {
        File cacheDirectory = new File(context.getCacheDir(), CACHE_DIRECTORY);
        // The queue is started at construction, so any request added afterwards is dispatched.
        mRequestQueue = new RequestQueue(new BfgDiskBasedCache(cacheDirectory), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
    }

    public static synchronized void initialize() {
        bfgLog.debug(TAG, "STARTUP: initialize called");
        if (sInstance == null) {
            sInstance = new bfgVolley(bfgManager.getBaseContext());
            // The gateway opens only after sInstance is set, so a waiter it releases always finds
            // the instance.
            sGateway.open();
        }
        bfgLog.debug(TAG, "STARTUP: initialize completed");
    }

    /**
     * Blocks until initialize() has run.
     */
    public static bfgVolley getInstance() {
        sGateway.waitUntilOpen();
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (!MockVolley.getInstance().responseShouldBeMocked(request)) {
            // A request that MockVolley takes is never queued here.
            mRequestQueue.add(request);
        }
    }
}
