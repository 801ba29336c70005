/*
 * Receives the Amazon in-app purchasing callbacks and forwards each answer to the shared
 * bfgPurchaseAmazon, which it gets by casting bfgPurchase.sharedInstance(). User data sets the
 * current user and marketplace, product data is passed on one product at a time, and purchase
 * results go through unchanged. Receipt updates come in pages: each successful page with more to
 * come triggers the next request, and the last page, or a failed one, ends with
 * onPurchaseUpdatesLastBatchProcessed. The observer keeps no state of its own.
 */
package com.telvator.bfglib.bfgpurchase;

import android.app.Activity;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgutils.bfgLog;

/** Hands the Amazon store's answers on to the Amazon backend. */
public class bfgPurchasingObserver implements PurchasingListener {
	private static final String TAG = bfgPurchasingObserver.class.getSimpleName();

	/** activity is the one the backend registers this observer from. */
	public bfgPurchasingObserver(Activity activity) {
	}

	private static bfgPurchaseAmazon purchase() {
		// The cast holds only while the shared bfgPurchase is a bfgPurchaseAmazon; any other
		// instance makes it throw ClassCastException.
		return (bfgPurchaseAmazon) bfgPurchase.sharedInstance();
	}

	/** Asks the store for the user's receipts; reset asks for all of them, not just the new ones. */
	public void initiatePurchaseUpdatesRequest(boolean reset) {
		PurchasingService.getPurchaseUpdates(reset);
	}

	@Override
	public void onUserDataResponse(UserDataResponse response) {
		// On failure nothing is stored, so the current user and marketplace keep their earlier
		// values.
		if (response.getRequestStatus() != UserDataResponse.RequestStatus.SUCCESSFUL) {
			bfgLog.e(TAG, "Amazon user data request failed: " + response.getRequestStatus());
			return;
		}
		purchase().setCurrentUserMarketplace(response.getUserData().getMarketplace());
		purchase().setCurrentUser(response.getUserData().getUserId());
	}

	@Override
	public void onProductDataResponse(ProductDataResponse response) {
		if (response.getRequestStatus() != ProductDataResponse.RequestStatus.SUCCESSFUL) {
			bfgLog.e(TAG, "Amazon product data request failed: " + response.getRequestStatus());
			// The failure notification is posted only when the whole request fails; unavailable
			// SKUs below are only logged.
			NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_PURCHASE_PRODUCTINFORMATION_FAILED", "");
			return;
		}
		for (String sku : response.getUnavailableSkus()) {
			bfgLog.d(TAG, "Product not available from Amazon: " + sku);
		}
		for (Product product : response.getProductData().values()) {
			purchase().onProductInfoRetrieved(product);
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		purchase().onPurchaseTaskComplete(response);
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		purchase().onPurchaseUpdatesTaskComplete(response);
		// A failed page is handled as the last one, so the backend always gets
		// onPurchaseUpdatesLastBatchProcessed and is never left waiting. Follow-up pages pass
		// false, so the store continues after the page just received instead of starting over.
		if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL && response.hasMore()) {
			initiatePurchaseUpdatesRequest(false);
		} else {
			purchase().onPurchaseUpdatesLastBatchProcessed();
		}
	}
}
