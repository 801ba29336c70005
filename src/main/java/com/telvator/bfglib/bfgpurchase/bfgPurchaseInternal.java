/*
 * initialize picks Amazon or Google by a case-insensitive match, stores the choice as the shared
 * backend, and subscribes it to the activity notifications and to connectivity changes. Each
 * activity notification maps to one abstract lifecycle hook, so subclasses never handle
 * NSNotifications. Product ids that a subclass parks through registerForProductInfoRetry wait in a
 * set until a connectivity change with the network up sends them in one acquireProductInformation
 * call. The Amazon callbacks and handleActivityResult do nothing by default, so a backend
 * overrides only what its store uses.
 */
package com.telvator.bfglib.bfgpurchase;

import android.app.Activity;
import android.content.Intent;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgConnectivity;
import com.telvator.bfglib.bfgConsts;
import com.telvator.bfglib.bfgManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the store backends. initialize creates the backend that the config's app store names and
 * drives its lifecycle from the activity notifications that bfgManager posts.
 */
public abstract class bfgPurchaseInternal extends bfgPurchase {
	protected static final Object ACQUIRE_PRODUCT_INFO_LOCK = new Object();

	protected Hashtable<String, Object> mProductInformation = new Hashtable<>();
	protected String mCurrentUserId;
	protected String mCurrentUserMarketplace;

	// Product ids asked for while offline; asked for again once the network is back.
	private final Set<String> mProductInfoRetryIds = new LinkedHashSet<>();

	/** Creates the backend for appStore ("amazon" or else Google) as bfgPurchase.sharedInstance(). */
	public static void initialize(String appStore) {
		// Any value other than the Amazon constant, null included, gives Google; equalsIgnoreCase
		// called on the constant accepts a null argument.
		bfgPurchaseInternal purchase = bfgConsts.AMAZON.equalsIgnoreCase(appStore) ? new bfgPurchaseAmazon() : new bfgPurchaseGoogle();
		sSharedInstance = purchase;

		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		center.addObserver(purchase, "notification_activity_created", NSNotificationCenter.BFG_NOTIFICATION_ACTIVITY_CREATED);
		center.addObserver(purchase, "notification_activity_start", NSNotificationCenter.BFG_NOTIFICATION_ACTIVITY_START);
		center.addObserver(purchase, "notification_activity_resume", NSNotificationCenter.BFG_NOTIFICATION_ACTIVITY_RESUME);
		center.addObserver(purchase, "notification_activity_pause", NSNotificationCenter.BFG_NOTIFICATION_ACTIVITY_PAUSE);
		// This string equals bfgConnectivity.BFG_CONNECTIVITY_CHANGED_NOTIFICATION, so every
		// change of the connection, including a change to none, reaches the retry handler.
		center.addObserver(purchase, "notification_product_info_retry", "BFG_CONNECTIVITY_CHANGED_NOTIFICATION");

		// The root activity was created before the SDK finished initializing, so its creation was
		// not posted.
		Activity parent = bfgManager.getParentViewController();
		if (parent != null) {
			purchase.onCreate(parent);
		}
	}

	public void notification_activity_created(NSNotification notification) {
		// The notification object must be the Activity; anything else throws ClassCastException.
		onCreate((Activity) notification.getObject());
	}

	public void notification_activity_start(NSNotification notification) {
		onStart();
	}

	public void notification_activity_resume(NSNotification notification) {
		onResume();
	}

	public void notification_activity_pause(NSNotification notification) {
		onPause();
	}

	public void notification_product_info_retry(NSNotification notification) {
		List<String> productIds;
		synchronized (mProductInfoRetryIds) {
			// Nothing happens when the set is empty or the device is offline, so the ids wait for
			// the next change.
			if (mProductInfoRetryIds.isEmpty() || !bfgConnectivity.networkIsAvailable()) {
				return;
			}
			// The ids are copied and cleared under the lock and requested outside it, so the set
			// is not held during the request and ids parked meanwhile go into the emptied set.
			productIds = new ArrayList<>(mProductInfoRetryIds);
			mProductInfoRetryIds.clear();
		}
		acquireProductInformation(productIds);
	}

	protected void registerForProductInfoRetry(List<String> productIds) {
		synchronized (mProductInfoRetryIds) {
			// LinkedHashSet drops repeats and keeps the order in which ids were first asked for.
			// Example: parking [a, b] and then [b, c] leaves a, b, c.
			mProductInfoRetryIds.addAll(productIds);
		}
	}

	abstract void onCreate(Activity activity);
	abstract void onStart();
	abstract void onResume();
	abstract void onPause();
	abstract void onDestroy();

	/** Asks the user to confirm the purchase; the game answers with completePurchase. */
	public abstract boolean _beginPurchase(String productId);
	public abstract void setCurrentUser(String userId);
	public abstract void setCurrentUserMarketplace(String marketplace);

	public String getCurrentUser() {
		return mCurrentUserId;
	}

	// Amazon store answers, handed on by bfgPurchasingObserver.
	public void onProductInfoRetrieved(Product product) {
	}

	public void onPurchaseTaskComplete(PurchaseResponse purchaseResponse) {
	}

	public void onPurchaseUpdatesTaskComplete(PurchaseUpdatesResponse purchaseUpdatesResponse) {
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// false tells the caller this backend did not handle the activity result.
		return false;
	}
}
