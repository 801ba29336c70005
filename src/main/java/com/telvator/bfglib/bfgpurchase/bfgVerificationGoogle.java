/*
 * Lazily created singleton for the Google purchase flow, and home of reportPurchase, which both
 * the Google and Amazon flows use to send a finished purchase as an immediate "purchase" MTS
 * event. The purchase's fields are copied into a table, wrapped as the event's data, and posted to
 * the /purchase endpoint under the store's path.
 */
package com.telvator.bfglib.bfgpurchase;

import com.telvator.bfglib.bfgreporting.bfgCustomEventParams;
import com.telvator.bfglib.bfgreporting.bfgMTSWrapperParams;
import com.telvator.bfglib.bfgreporting.bfgReporting;

import java.util.Hashtable;

/**
 * The steps of a Google purchase outside the store: start hands a purchase that may begin on to
 * the user's confirmation, and a finished purchase is reported to the SDK's purchase service.
 */
public class bfgVerificationGoogle {
	private static bfgVerificationGoogle sInstance;

	public static synchronized bfgVerificationGoogle sharedInstance() {
		if (sInstance == null) {
			sInstance = new bfgVerificationGoogle();
		}
		return sInstance;
	}

	/** The user is asked (NOTIFICATION_PURCHASE_ASKUSER); the game answers with completePurchase. */
	public void start(String productId) {
		((bfgPurchaseInternal) bfgPurchase.sharedInstance())._beginPurchase(productId);
	}

	public void sendSDKPurchaseServicesRequest(GooglePurchase purchase) {
		reportPurchase("/google/v1/", purchase);
	}

	/** Sends a purchase event for purchase to the purchase service's storePath endpoint. */
	static void reportPurchase(String storePath, Purchase purchase) {
		Hashtable<String, Object> data = new Hashtable<>();
		// Names and values alternate, so index i holds a key and i + 1 holds its value, and the
		// loop below steps by two.
		Object[] fields = {"productId", purchase.getSku(), "itemType", purchase.getItemType(),
				"orderId", purchase.getOrderId(), "price", purchase.getPrice(), "priceDouble", purchase.getPriceDouble(),
				"currencyCode", purchase.getCurrencyCode(), "receipt", purchase.getReceipt(),
				"serverTxTime", purchase.getServerTxTime()};
		for (int i = 0; i < fields.length; i += 2) {
			// Null values are skipped because Hashtable throws NullPointerException on a null
			// value; a purchase without an order id, for example, simply sends no orderId.
			if (fields[i + 1] != null) {
				data.put((String) fields[i], fields[i + 1]);
			}
		}
		bfgCustomEventParams eventParams = new bfgCustomEventParams();
		eventParams.eventName = "purchase";
		eventParams.eventData = data;

		bfgMTSWrapperParams params = new bfgMTSWrapperParams();
		// Defaults are filled first, so the eventType and data set next override whatever they put
		// there.
		params.populateWithDefaultValues();
		params.eventType = "purchase";
		params.data = eventParams;
		bfgReporting.sharedInstance().sendEventImmediately(params, bfgReporting.urlForEndpoint("/purchase", storePath), true);
	}
}
