/*
 * Runs the purchase layer under Robolectric in two ways: against the Amazon backend, which is fed
 * by the in-process PurchasingService, and against the Google backend with no usable store key.
 * observe installs a bfgManagerInternal rooted at a built activity, points reporting at a
 * StandInServer and subscribes record to five purchase notifications. stopObserving undoes all of
 * that. Each test seeds products, brings a backend up through start and drives it with bfgPurchase
 * calls. Every step is followed by idle, so the main looper and the sequential background queue
 * have drained before the assertions read mPosted, PurchaseStatus, the inventory or the server's
 * events.
 */
package com.telvator.bfglib.bfgpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductType;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgManagerInternal;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgnetworking.MockVolley;
import com.telvator.bfglib.bfgnetworking.bfgVolley;
import com.telvator.bfglib.config.Config;
import com.telvator.bfglib.config.ConfigFileLoader;
import com.telvator.bfglib.bfgreporting.bfgReporting;
import com.telvator.bfglib.bfgutils.bfgUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ReportingEndpoints;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class bfgPurchaseTest {
    /**
     * Every heard notification in arrival order, as "name:object", for example
     * "NOTIFICATION_PURCHASE_FAILED:sword". The assertions compare against exactly these strings.
     * JUnit builds a new test instance per test, so the list starts empty each time.
     */
    private final List<String> mPosted = new ArrayList<>();
    private Activity mRoot;
    private StandInServer mServer;

    /**
     * Public and named "record" because observe passes that name as a string to addObserver.
     * Renaming it silently stops all recording.
     */
    public void record(NSNotification notification) {
        mPosted.add(notification.getName() + ":" + notification.getObject());
    }

    @Before
    public void observe() throws Exception {
        // A manager with a root activity, not set up: the SDK's start is not part of these tests.
        mRoot = Robolectric.buildActivity(Activity.class).setup().get();
        bfgManagerInternal manager = new bfgManagerInternal();
        manager.setParentViewController(mRoot);
        bfgManager.setInstance(manager);
        // Purchases are reported; the start brings reporting up before purchases.
        bfgSettings.initializeWithContext(mRoot);
        // The config below gets the URL back from getUrl, so whatever port the server bound is the
        // one reporting uses.
        mServer = new StandInServer().start(0);
        Config config = new Config();
        config.initialize(new ConfigFileLoader());
        // Reporting is redirected to the server here, ahead of the networking and reporting
        // initialization that follows, so that reported() can find the purchase events.
        config.getInternalSDKDebuggingConfig().set_mtsServerDomain$bfg_android_wrapper(mServer.getUrl());
        bfgVolley.initialize();
        MockVolley.initialize();
        bfgReporting.initialize();
        for (String name : new String[]{"NOTIFICATION_BILLING_INITIALIZE_FAILED", "NOTIFICATION_PURCHASE_ASKUSER",
                "NOTIFICATION_PURCHASE_SUCCEEDED", "NOTIFICATION_PURCHASE_FAILED", "NOTIFICATION_RESTORE_SUCCEEDED"}) {
            NSNotificationCenter.defaultCenter().addObserver(this, "record", name);
        }
    }

    @After
    public void stopObserving() {
        mServer.stop();
        NSNotificationCenter.defaultCenter().removeObserver(this);
        // The purchase shared instance is also subscribed to the default center, which outlives
        // this test instance, so it is unsubscribed alongside the recorder.
        NSNotificationCenter.defaultCenter().removeObserver(bfgPurchase.sharedInstance());
    }

    /** Starts the backend the app store names, then lets the root activity go through create, start and resume. */
    private bfgPurchase start(String appStore) {
        // Picks the backend by name ("amazon" or "google"), then replays create, start and resume
        // for mRoot in that order as notifications. The backend hears the lifecycle exactly as it
        // would from a real activity.
        bfgPurchaseInternal.initialize(appStore);
        for (String name : new String[]{"bfg_activity_created", "bfg_activity_start", "bfg_activity_resume"}) {
            NSNotificationCenter.dispatchNotification(NSNotification.notificationWithName(name, mRoot));
        }
        // Drains before returning, so the backend's setup work, including its background tasks,
        // has finished when a test starts calling it.
        idle();
        return bfgPurchase.sharedInstance();
    }

    /** Runs posted notifications and the background tasks they queued (the store key's is one). */
    private static void idle() {
        // Main looper first: the posted notifications run and may queue background work.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // The queue runs tasks one at a time, so when this countDown runs, every task queued
        // before it has finished.
        bfgUtils.runTaskSequentiallyOnBackgroundThread(done::countDown);
        try {
            // Waits at most 5 seconds. The returned boolean is not checked, so after a timeout the
            // method simply goes on.
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure rather than an assertion run on half-drained
            // state.
            throw new AssertionError(e);
        }
        // Second pass delivers whatever the background tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private bfgPurchase amazonSelling(String sku, ProductType type) {
        // Every product gets price "$1.99" and title "Title of " + sku, which
        // productInformationArrivesForTheIdsAsked checks.
        PurchasingService.addProduct(new Product(sku, type, "$1.99", "Title of " + sku, "About " + sku));
        bfgPurchase purchase = start("amazon");
        // Only this one id is requested, so any other product the service holds stays unknown to
        // bfgPurchase.
        purchase.acquireProductInformation(Arrays.asList(sku));
        idle();
        return purchase;
    }

    @Test
    public void productInformationArrivesForTheIdsAsked() {
        // "coins" exists in the service but is never requested, so its information must be null
        // while "gems" arrives.
        PurchasingService.addProduct(new Product("coins", ProductType.CONSUMABLE, "$0.99", "Coins", "A bag of coins"));
        bfgPurchase purchase = amazonSelling("gems", ProductType.CONSUMABLE);

        assertEquals("$1.99", purchase.productInformation("gems").get("price"));
        assertEquals("Title of gems", purchase.productInformation("gems").get("title"));
        assertNull(purchase.productInformation("coins"));
    }

    @Test
    public void purchaseTheStoreDoesNotConfirmFails() {
        bfgPurchase purchase = amazonSelling("sword", ProductType.ENTITLED);

        // No approvePurchase is called for "sword", so the store does not confirm it. The expected
        // sequence is ASKUSER followed by FAILED, with the status carrying ErrorCode FAILURE and
        // nothing added to the inventory.
        assertTrue(purchase.beginPurchase("sword"));
        purchase.completePurchase("sword");
        idle();

        // Google backends that earlier starts in this process left behind still report their key.
        mPosted.removeIf(posted -> posted.startsWith("NOTIFICATION_BILLING_INITIALIZE_FAILED"));
        assertEquals(Arrays.asList("NOTIFICATION_PURCHASE_ASKUSER:sword", "NOTIFICATION_PURCHASE_FAILED:sword"), mPosted);
        assertTrue(PurchaseStatus.getPurchaseStatus("sword").toJson().contains("\"ErrorCode\":\"FAILURE\""));
        assertTrue(!purchase.getVolatileInventory().hasPurchase("sword"));
    }

    @Test
    public void confirmedPurchaseSucceedsAndIsOwned() throws Exception {
        bfgPurchase purchase = amazonSelling("shield", ProductType.ENTITLED);

        purchase.beginPurchase("shield");
        // Approving between begin and complete is what makes the service confirm this purchase.
        PurchasingService.approvePurchase("shield");
        purchase.completePurchase("shield");
        idle();

        assertTrue(mPosted.contains("NOTIFICATION_PURCHASE_SUCCEEDED:shield"));
        assertTrue(PurchaseStatus.getPurchaseStatus("shield").toJson().contains("\"IsSuccessful\":true"));
        assertTrue(purchase.getVolatileInventory().hasPurchase("shield"));
        // The purchase service holds the purchase event.
        for (int i = 0; i < 500 && !reported("/purchase/amazon/v1/", "shield"); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(reported("/purchase/amazon/v1/", "shield"));
    }

    /** Whether the server holds a purchase event for the product on the path. */
    private boolean reported(String path, String productId) {
        // Expects each event to hold a "path" string and a "data" map whose "eventData" map has
        // "productId". The first event whose path starts with the prefix and whose product matches
        // wins.
        for (Map<String, Object> event : ReportingEndpoints.of(mServer).events()) {
            Map<?, ?> data = (Map<?, ?>) event.get("data");
            if (((String) event.get("path")).startsWith(path) && productId.equals(((Map<?, ?>) data.get("eventData")).get("productId"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void restoreReportsOwnedItems() {
        // The approval is registered before the product is even added, and completePurchase runs
        // without beginPurchase. mPosted is then cleared so only the restore's notifications
        // remain.
        PurchasingService.approvePurchase("helmet");
        amazonSelling("helmet", ProductType.ENTITLED).completePurchase("helmet");
        idle();
        mPosted.clear();

        // A second start of the Amazon backend within the same test, which is the state the
        // restore runs against.
        bfgPurchase purchase = start("amazon");
        // "boots" was never added or approved, so only "helmet" may be reported as restored.
        purchase.restorePurchase(Arrays.asList("helmet", "boots"));
        idle();

        assertTrue(mPosted.contains("NOTIFICATION_RESTORE_SUCCEEDED:helmet"));
        assertTrue(!mPosted.contains("NOTIFICATION_RESTORE_SUCCEEDED:boots"));
        assertTrue(purchase.getVolatileInventory().hasPurchase("helmet"));
    }

    @Test
    public void googleWithoutReadableStoreKeyFailsToInitialize() {
        start("google");

        // The failure text travels as the notification object and is matched exactly.
        assertTrue(mPosted.contains("NOTIFICATION_BILLING_INITIALIZE_FAILED:Decryption of purchase key failed"));
    }
}
