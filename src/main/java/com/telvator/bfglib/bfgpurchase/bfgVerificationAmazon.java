/*
 * Lazily created singleton that routes an Amazon purchase through the SDK's flow. start defers to
 * bfgPurchaseInternal._beginPurchase, and onPurchaseFinished reports a store-confirmed receipt to
 * the purchase service before posting the success notifications.
 */
package com.telvator.bfglib.bfgpurchase;

import com.amazon.device.iap.model.PurchaseResponse;
import com.telvator.bfglib.NSNotificationCenter;

/**
 * The steps of an Amazon purchase outside the store: start hands a purchase that may begin on to
 * the user's confirmation, and a purchase the store confirmed is reported as succeeded.
 */
public class bfgVerificationAmazon {
	private static bfgVerificationAmazon sInstance;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized bfgVerificationAmazon sharedInstance() {
		if (sInstance == null) {
			sInstance = new bfgVerificationAmazon();
		}
		return sInstance;
	}

	/** The user is asked (NOTIFICATION_PURCHASE_ASKUSER); the game answers with completePurchase. */
	public void start(String productId) {
		((bfgPurchaseInternal) bfgPurchase.sharedInstance())._beginPurchase(productId);
	}

	/** purchase is one the store confirmed with a receipt; it is already in the inventory. */
	public void onPurchaseFinished(AmazonPurchase purchase) {
		String productId = purchase.getSku();
		NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_VERIFICATION_STARTED", productId);
		// The shared sender in bfgVerificationGoogle builds the event, and the Amazon store path
		// picks the endpoint URL.
		bfgVerificationGoogle.reportPurchase("/amazon/v1/", purchase);
		PurchaseStatus.getPurchaseStatus(productId).translateAmazonResponseCodeToErrorCode(PurchaseResponse.RequestStatus.SUCCESSFUL.ordinal());
		// Two success notifications go out: one carries the product id, the other the whole
		// purchase for listeners that need the receipt.
		NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_PURCHASE_SUCCEEDED", productId);
		NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_PURCHASE_SUCCEEDED_WITH_RECEIPT", purchase);
	}
}
