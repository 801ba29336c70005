/*
 * Hosts the game as a bfgActivity and ties the bfg SDK to the activity lifecycle. onCreate builds
 * the policy and Rave delegate singletons and initializes bfgManager, onStart and onStop add and
 * remove the same policy listener, and onResume and configuration changes call MidaLor.onStop then
 * onStart. The static instance, set by the constructor, lets static callers reach the latest
 * activity and post work to its UI thread. Product IDs gathered through addProductId are requested
 * again from bfgPurchase after each activity result.
 */
package com.telvator.bfgunityandroid;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import co.midalor.sdk.MidaLor;

import com.telvator.bfglib.bfgActivity;
import com.telvator.bfglib.bfgGdpr.bfgPolicyListener;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgpurchase.bfgPurchase;
import com.telvator.bfgunityandroid.notifications.delegates.BfgDeeplinkListenerWrapper;
import com.telvator.bfgunityandroid.notifications.delegates.BfgPolicyDelegate;
import com.telvator.bfgunityandroid.notifications.delegates.BfgRaveADKDelegate;
import com.telvator.bfgunityandroid.notifications.delegates.BfgRaveDelegate;
import com.telvator.bfgunityandroid.notifications.delegates.BfgRaveLoginStatusListener;
import com.telvator.bfgunityandroid.notifications.delegates.BfgRaveReadyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class BFGWrapperActivity extends bfgActivity {

    public static String DEFAULT_PRODUCTID = "DEFAULT_PRODUCTID";

    protected List<String> productIds = null;
    public bfgPolicyListener bfgPolicyListenerInstance = null;
    private static BFGWrapperActivity instance;

    public BFGWrapperActivity()
    {
        // Each construction overwrites the shared reference, so currentInstance and
        // bfgRunOnUIThread use the most recently constructed activity.
        instance = this;
    }

    public static void bfgRunOnUIThread(Runnable aRunnable)
    {
        Activity activity = instance;
        // Before any activity is constructed, or for a null runnable, the call does nothing and
        // the runnable is never run.
        if((activity != null) && (aRunnable != null))
        {
            activity.runOnUiThread(aRunnable);
        }
    }

    public static BFGWrapperActivity currentInstance()
    {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initializeBFGSDKAndDelegates(savedInstanceState);
    }

    /// Creates the policy and Rave delegates and initializes the bfgSDK with this activity.
    private void initializeBFGSDKAndDelegates(Bundle savedInstanceState)
    {
        // Kept in a field because onStart and onStop must add and remove this exact listener
        // object.
        bfgPolicyListenerInstance = BfgPolicyDelegate.sharedInstance();

        // Initialize Rave listeners
        BfgRaveLoginStatusListener.sharedInstance();
        BfgRaveDelegate.sharedInstance();
        BfgDeeplinkListenerWrapper.sharedInstance();
        BfgRaveADKDelegate.sharedInstance();

        // The delegate singletons above exist before bfgManager is initialized, while the ready
        // listener is created only afterwards.
        bfgManager.initializeWithActivity(this, savedInstanceState);
        BfgRaveReadyListener.sharedInstance();
    }

    public void addProductId(String productId)
    {
        // The list is created lazily, so it stays null until the first ID arrives, and
        // onActivityResult skips the product refresh until then.
        if (productIds == null) {
            productIds = new ArrayList<String>();
        }

        // Null and repeated IDs are dropped, so adding "a", "a" and null leaves ["a"].
        if ((productId != null) && !productIds.contains(productId)) {
            productIds.add(productId);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        final bfgPurchase _bfgPurchase = bfgPurchase.sharedInstance();
        _bfgPurchase.handleActivityResult(requestCode, resultCode, data);

        if (productIds != null) {
            // Starts with zero permits, so no permit exists until the runnable's releaseMutex
            // call; onActivityResult is delivered on the UI thread, where runOnUiThread runs the
            // runnable at once.
            final Semaphore productInfoMutex = new Semaphore(0);

            Runnable runnable = new Runnable(){
                public void run() {
                    bfgPurchase.sharedInstance().acquireProductInformation(productIds);
                    bfgUtilsUnityWrapper.releaseMutex(productInfoMutex);
                }
            };

            bfgRunOnUIThread(runnable);
            bfgUtilsUnityWrapper.acquireMutex(productInfoMutex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The same stop-then-start pair runs on every resume and every configuration change.
        MidaLor.onStop(this);
        MidaLor.onStart(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MidaLor.onStop(this);
        MidaLor.onStart(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The listener is registered only between onStart and onStop, and it is the instance
        // created in onCreate.
        bfgManager.addPolicyListener(bfgPolicyListenerInstance);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        bfgManager.removePolicyListener(bfgPolicyListenerInstance);
    }
}
