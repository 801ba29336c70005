/*
 * Connects the library's purchase API to the Amazon in-app purchasing service. onCreate keeps the
 * activity, and onStart registers an observer as the PurchasingService listener and marks billing
 * as started. Product data requests go to getProductData, and the replies fill mProductInformation
 * and the inventory in onProductInfoRetrieved. A purchase passes canStartPurchase, goes through
 * bfgVerificationAmazon, and is then sent by completePurchase, which records the returned request
 * id in mActivePurchases so onPurchaseTaskComplete can match the reply to its product. Restores
 * track their skus in mActiveRestores until purchase updates arrive, and every outcome is reported
 * through PurchaseStatus error codes and notifications.
 */
package com.telvator.bfglib.bfgpurchase;

import android.app.Activity;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgConnectivity;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgreporting.bfgReporting;
import com.telvator.bfglib.bfgutils.bfgAssert;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;
import com.telvator.bfglib.bfgutils.bfgUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class bfgPurchaseAmazon extends bfgPurchaseInternal {
	private static final String TAG = bfgPurchaseAmazon.class.getSimpleName();

	/**
	 * Set by onCreate and read by onStart to build and register the observer, so onCreate must run
	 * first.
	 */
	private Activity mActivity;
	/**
	 * Stays null until onStart runs, and restorePurchase calls it directly, so restores need
	 * onStart to have run.
	 */
	private bfgPurchasingObserver mObserver = null;
	/**
	 * Maps a standardized product id to the string form of the RequestId that purchase returned;
	 * reply handlers search it by value with findKeyForValue.
	 */
	private Hashtable<String, String> mActivePurchases = new Hashtable<>();
	/**
	 * Holds the skus that have a restore in flight. canStartPurchase refuses these skus and
	 * restorePurchase ignores them; they are removed one by one for entitled or subscription
	 * receipts, or all at once when the last batch is processed.
	 */
	private Set<String> mActiveRestores = Collections.synchronizedSet(new HashSet<String>());
	private AmazonInventory mInventory = new AmazonInventory();

	public static final String appstoreName = "Amazon";

	bfgPurchaseAmazon() {
	}

	@Override
	public void onCreate(Activity activity) {
		if ( !bfgAssert.isNotNull(activity, "activity parameter cannot be null in setupService")) {
           return;
        }
		mActivity = activity;
	}

	@Override
	public void onStart() {
		// A new observer is built on each onStart and registered, so later store callbacks reach
		// it.
		mObserver = new bfgPurchasingObserver(mActivity);
		PurchasingService.registerListener(mActivity, mObserver);
		bfgLog.debug(TAG, "SandBox Mode is: " + PurchasingService.IS_SANDBOX_MODE);
		((bfgPurchaseAmazon)bfgPurchase.sharedInstance()).onSdkAvailable();
	}

	@Override
	public void onResume() {
		// Asks for user data on every resume; the answer comes back asynchronously through the
		// registered listener.
		PurchasingService.getUserData();
	}

	@Override
	public void onDestroy() {
		// Only clears the started flag; the listener registration is left as it is.
		PurchaseStatus.serviceIsStarted = false;
	}

	@Override
	public boolean acquireProductInformation(String productId) {
		if( !bfgAssert.isNotNull(productId, "productId parameter cannot be null in acquireProductInformation(String)")) {
           return false;
        }
		List<String> ids = new ArrayList<>();
		ids.add(productId);
		// Wraps the id in a one-element list so both overloads share the offline retry and request
		// path.
		return acquireProductInformation(ids);
	}

	@Override
	public boolean acquireProductInformation(List<String> productIds) {
		if ( !bfgAssert.isNotNull(productIds, "productIds parameter cannot be null in acquireProductInformation(List)")) {
			return false;
		}

		// When offline, the ids are queued through registerForProductInfoRetry, no store request
		// is sent and false is returned.
		if ( !bfgManager.sharedInstance().checkForInternetConnection(true) ) {
			this.registerForProductInfoRetry(productIds);
			return false;
		}

		// The HashSet drops duplicates, so ["a","a","b"] is sent as {a,b}. The ids are not
		// standardized here. Data arrives later, so true only means the request was issued.
		synchronized (ACQUIRE_PRODUCT_INFO_LOCK) {
			Set<String> skus;
			try {
				skus = new HashSet<>(productIds);
			} catch (Exception e) {
				bfgLog.e(TAG, e.getMessage());
				return false;
			}
		PurchasingService.getProductData(skus);
	}

		return true;
	}

	@Deprecated
	@Override
	public Hashtable<String, Object> productInformation() {
		bfgLog.e(TAG, "Attempt to use default product ID. No longer a supported feature.");
		return null;
	}

	@Override
	public Hashtable<String, Object> productInformation(String productId) {
		if(!bfgAssert.isNotNull(productId, "productId parameter cannot be null in productInformation")) {
           return null;
        }
		// Reads the cache filled by onProductInfoRetrieved, keyed by the sku Amazon returned; the
		// result is null until that product's data has arrived.
		return (Hashtable<String, Object>) mProductInformation.get(productId);
	}

	@Deprecated
	@Override
	public boolean canStartPurchase() {
		bfgLog.e(TAG, "Attempt to use default product ID. No longer a supported feature.");
		return false;
	}

	@Override
	public boolean canStartPurchase(String productId) {
		if ( !bfgAssert.isNotNull(productId, "productId parameter cannot be null in canStartPurchase")) {
			PurchaseStatus.getPurchaseStatus(productId).errorCode = "DEVELOPER_ERROR";
			return false;
		}

		// A connectivity value of 0 counts as offline; the checks run in order and the first one
		// that fails sets the status error code.
		int internetConnection = bfgConnectivity.connectivityForInternetConnection();
		if (internetConnection == 0) {
			bfgLog.d(TAG, "The device is not connected to the internet.");
			PurchaseStatus.getPurchaseStatus(productId).errorCode = "SERVICE_UNAVAILABLE";
			return false;
		}

		// mCurrentUserId is set only by setCurrentUser. Unlike getCurrentUser, this check does not
		// fall back to the saved id, so a live user is required.
		if (mCurrentUserId == null) {
			bfgLog.d(TAG, "No user currently logged into the Amazon client.");
			PurchaseStatus.getPurchaseStatus(productId).errorCode = "BILLING_UNAVAILABLE";
			bfgReporting.sharedInstance().logPurchaseError(17, -1, 1, "", productId);
			return false;
		}

		if (bfgTextUtils.isEmpty(productId)) {
			bfgLog.e(TAG, "Invalid product id, cannot start purchase.");
			PurchaseStatus.getPurchaseStatus(productId).errorCode = "DEVELOPER_ERROR";
			bfgReporting.sharedInstance().logPurchaseError(18, -1, 1, "", productId);
			return false;
		}

		// Standardizing after the empty check turns "  ABC " into "abc" before the restore and
		// product-info lookups; error codes set earlier are stored under the raw id.
		productId = standardizeProductId(productId);

		if (mActiveRestores.contains(productId)) {
			bfgLog.d(TAG, "bfgPurchase is actively restoring " + productId );
			PurchaseStatus.getPurchaseStatus(productId).errorCode = "IN_PROGRESS";
			bfgReporting.sharedInstance().logPurchaseError(1, -1, 1, "", productId);
			return false;
		}

		// Purchases need product data for the standardized id, so acquireProductInformation must
		// have returned a result first.
		if (!mProductInformation.containsKey(productId)) {
			bfgLog.d(TAG, "No product information for " + productId );
			PurchaseStatus.getPurchaseStatus(productId).errorCode = "ITEM_UNAVAILABLE";
			bfgReporting.sharedInstance().logPurchaseError(3, -1, 1, "", productId);
			return false;
		}

		bfgLog.d(TAG, "Can purchase: " + productId);
		return true;
	}

	@Deprecated
	@Override
	public boolean beginPurchase() {
		bfgLog.e(TAG, "Attempt to use default product ID. No longer a supported feature.");
		return false;
	}

	@Override
	public boolean beginPurchase(String productId) {
		if (!canStartPurchase(productId)) {
			bfgLog.e(TAG, "beginPurchase aborted: canStartPurchase returned false.");
			// Replaces the more specific error code that canStartPurchase set with
			// SERVICE_DISCONNECTED.
			PurchaseStatus.getPurchaseStatus(productId).errorCode = "SERVICE_DISCONNECTED";
			return false;
		}
		productId = standardizeProductId(productId);
		// Nothing is sent to Amazon here; the standardized id goes to the verification flow, and
		// the store request itself is made in completePurchase.
		bfgVerificationAmazon.sharedInstance().start(productId);
		return true;
	}

	@Override
	public boolean _beginPurchase(String productId) {
		// Posts the ask-user notification with the standardized id and reports success without any
		// further checks.
		NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_PURCHASE_ASKUSER", standardizeProductId(productId));
		return true;
	}

	@Deprecated
	public boolean isPurchaseActive() {
		bfgLog.e(TAG, "Attempt to use default product ID. No longer a supported feature.");
		return false;
	}

	public boolean isPurchaseActive(String productId) {
		if( !bfgAssert.isNotNull(productId, "productId parameter cannot be null in isPurchaseActive")) {
           return false;
        }
		// Keys are stored in standardized form, so the argument must already be trimmed and lower
		// case to match.
		if ( mActivePurchases.containsKey(productId) ) {
			return true;
		}
		return false;
	}

	@Deprecated
	@Override
	public void restorePurchase() {
		bfgLog.e(TAG, "Attempt to use default product ID. No longer a supported feature.");
	}

	@Override
	public void restorePurchase(String productId) {
		if(!bfgAssert.isNotNull(productId, "productId parameter cannot be null in restorePurchase")) {
        	PurchaseStatus.getPurchaseStatus(productId).errorCode = "DEVELOPER_ERROR";
           return;
        }
		List<String> skus = new ArrayList<>();
		// Wraps the single id so it goes through the list overload's duplicate check.
		skus.add(productId);
		restorePurchase(skus);
	}

	@Override
	public void restorePurchase(List<String> productIds) {
		if (!bfgAssert.isNotNull(productIds, "productIds param cannot be null in restorePurchase")) {
           return;
        }
		if (productIds.size() == 0) {
			return;
		}
		// If any requested sku is already being restored, the whole request is dropped. For
		// example, while {a} is restoring, a request for [a,b] does not restore b either.
		for (String sku : productIds) {
			if ( mActiveRestores.contains(sku) ) {
				return;
			}
		}
		mActiveRestores.addAll(productIds);
		// One purchase-updates request serves every id just added; the replies arrive as
		// PurchaseUpdatesResponse objects handled in onPurchaseUpdatesTaskComplete.
		mObserver.initiatePurchaseUpdatesRequest(true);
	}

	@Override
	public void consumePurchase(String productId) {
		if( !bfgAssert.isNotNull(productId, "productId parameter cannot be null in consumePurchase")) {
           return;
        }
		boolean consumed = false;
		if ( mInventory != null ) {
			// The result depends only on whether the inventory removed a consumable for this id;
			// the id is not standardized first.
			consumed = mInventory.eraseConsumablePurchase(productId);
		}
		String notificationName = consumed ? "NOTIFICATION_PURCHASE_CONSUMPTION_SUCCEEDED" : "NOTIFICATION_PURCHASE_CONSUMPTION_FAILED";
		NSNotificationCenter.postNotificationWithParameter(notificationName, productId);
	}

	@Override
	public void finishPurchase(String productId) {
		// no-op, Amazon doesn't need this.
	}

	@Override
	public void defineConsumableSKUs( Set<String> consumables ) {
		// No-op, Amazon doesn't need this.

	}

	@Override
	public void completePurchase(String productId) {
		Boolean isCouldPurchase = false;
		// A failure is assumed until PurchasingService returns a request id, so a refusal from
		// canStartPurchase also counts as a failure.
		Boolean isErrorHappenInPurchase = true;
		if ( !bfgAssert.nullParameter (productId, "productId")) {

			isCouldPurchase = canStartPurchase(productId);
			if (isCouldPurchase) {
				productId = standardizeProductId(productId);

				// purchase is asynchronous; the RequestId is the only link between this call and
				// its later PurchaseResponse.
				RequestId requestId = PurchasingService.purchase(productId);
				if (requestId != null) {
					isErrorHappenInPurchase = false;

					// The request id is recorded before any reply can be looked up, and the status
					// is set to IN_PROGRESS until onPurchaseTaskComplete clears it.
					mActivePurchases.put(productId, requestId.toString());
					PurchaseStatus.getPurchaseStatus(productId).errorCode = "IN_PROGRESS";
					NSNotificationCenter.postNotificationWithParameter(
							"NOTIFICATION_PURCHASE_STARTED", productId);
				}

			}

			// Reports the failure with the FAILED ordinal as the response code, which
			// translateAmazonResponseCodeToErrorCode turns into a status error code.
			if (isErrorHappenInPurchase) {
				bfgReporting.sharedInstance().logPurchaseError(
						8, -1,
						4, "", productId);
				postNotificationAndUpdatePurchaseStatus(
						"NOTIFICATION_PURCHASE_FAILED", productId, productId,
						PurchaseResponse.RequestStatus.FAILED.ordinal());
			}

		}
	}
	
	public void cancelPurchase(String productId) {
		if ( !bfgAssert.isNotNull(productId, "productID parameter cannot be null in cancelPurchase") ) {
           return;
        }
		// Removing the entry ends the active state that isPurchaseActive reports; the reply
		// handlers call this once they have matched a request.
		if ( mActivePurchases != null && mActivePurchases.containsKey(productId) ) {
			mActivePurchases.remove(productId);
		}
	}

	/**
	 * Scans every entry and returns the first key whose value equals find. It returns null when
	 * nothing matches, and the reply handlers then skip the response.
	 */
	public static String findKeyForValue(Hashtable<String, String> table, String find) {
		if ( !bfgAssert.isNotNull(table, "table parameter cannot be null in findKeyForValue") ) {
           return null;
        }
		if ((!bfgAssert.isNotNull(find, "find parameter cannot be null in findKeyForValue")) ) {
           return null;
        }
		for (String key : table.keySet()) {
			if (table.get(key).equals(find)) {
				return key;
			}
		}
		return null;
	}

	/**
	 * Builds a small JSON receipt with three fields: item type, receipt id and sku.
	 */
	protected String receiptToJSON(Receipt receipt) throws JSONException {
		JSONObject receiptJSON = new JSONObject();
		receiptJSON.put("itemType", receipt.getProductType());
		receiptJSON.put("receiptId", receipt.getReceiptId());
		receiptJSON.put("sku", receipt.getSku());
		return receiptJSON.toString();
	}

	@Override
	public synchronized String getCurrentUser() {
		// Falls back to the id saved by setCurrentUser, or to an empty string when none was saved.
		return mCurrentUserId != null ? mCurrentUserId : (String)bfgSettings.get("iap_amzn_user_id", "");
	}

	@Override
	public void setCurrentUser(String userId) {
		mCurrentUserId = userId;
		// Any user change wipes every purchase from the inventory, even when userId is null.
		if ( mInventory != null ) {
			mInventory.eraseAllPurchases();
		}

		// For a null user the live id is cleared, but no notification is posted and the saved
		// setting keeps the previous id.
		if ( userId != null ) {
			NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_PURCHASE_GETUSERID_SUCCEEDED", userId);
			bfgSettings.set("iap_amzn_user_id", userId);
		}
	}

	@Override
	public void setCurrentUserMarketplace(String marketplace) {
		mCurrentUserMarketplace = marketplace;
	}

	public void onSdkAvailable() {
		NSNotificationCenter.postNotification("NOTIFICATION_BILLING_INITIALIZE_SUCCEEDED");
		bfgLog.d(TAG, "BFG SDK - Purchase setup successful");
		PurchaseStatus.serviceIsStarted = true;
	}

	@Override
	public void onProductInfoRetrieved(Product product) {
		if (product == null) {
			bfgLog.e(TAG, "Product is null, cannot add to inventory.");
			return;
		}
		// The cache entry holds price, title and description, keyed by the sku exactly as Amazon
		// returned it.
		Hashtable<String, Object> retrieved = new Hashtable<>();
		retrieved.put("price", product.getPrice());
		retrieved.put("title", product.getTitle());
		retrieved.put("description", product.getDescription());

		mProductInformation.put(product.getSku(), retrieved);

		// Add the product details to the inventory if they are not already there.
		if ( !mInventory.hasDetails(product.getSku()) ) {
			try{
				JSONObject json = new JSONObject();
				json.put("productId", product.getSku());
				json.put("type", product.getProductType().toString());
				json.put("price", product.getPrice());
				json.put("title", product.getTitle());
				json.put("description", product.getDescription());
				SkuDetails details = new SkuDetails(product.getProductType().toString(), json.toString());
				mInventory.addSkuDetails(details);
			} catch (JSONException e) {
				bfgLog.w(TAG, "Error forming SkuDetails to store in Inventory");
			}
		}

		// Posted once for each product passed in, not once per request.
		NSNotificationCenter.postNotification("NOTIFICATION_PURCHASE_PRODUCTINFORMATION");
	}

	private AmazonPurchase createAmazonPurchaseFromReceipt(Receipt receipt, String userId) {
		if (receipt == null) {
			bfgLog.e(TAG, "Receipt is null, cannot create valid receipt.");
			return null;
		}
		// A marketplace must be set first, because it decides the locale and currency below.
		if (mCurrentUserMarketplace == null) {
			bfgLog.e(TAG, "No marketplace set, cannot create valid receipt.");
			return null;
		}
		// If building the JSON fails, the receipt stays an empty string but the purchase is still
		// created.
		String json = "";
		try {
			json = receiptToJSON(receipt);
		} catch (JSONException e) {
			bfgLog.e(TAG, "Exception creating JSON from receipt info.", e);
		}
		String productId = receipt.getSku();
		String price = "";
		// The price comes from the product cache; it stays empty when that sku's data was never
		// retrieved.
		Hashtable<String, Object> productInfo = (Hashtable<String, Object>) mProductInformation.get(productId);
		if (productInfo != null) {
			price = (String)productInfo.get("price");
		}

		// The locale takes its language from the device and its country from the marketplace; for
		// example, language "en" with marketplace "US" gives en_US, whose currency format parses
		// "$0.99" as 0.99.
		Locale marketPlaceLocale = new Locale(Locale.getDefault().getLanguage(), mCurrentUserMarketplace);
		Currency USDCurrency = Currency.getInstance("USD");
		NumberFormat usd = NumberFormat.getCurrencyInstance(marketPlaceLocale);
		usd.setMaximumFractionDigits(USDCurrency.getDefaultFractionDigits());

		// An empty or unparseable price leaves the value at 0.0 after the parse exception is
		// logged.
		double doublePrice = 0.0;
		try {
			doublePrice = usd.parse(price).doubleValue();
		} catch (Exception e) {
			bfgLog.e(TAG, "Exception getting double value from string price: " + price);
			e.printStackTrace();
		}

		// The currency follows the marketplace country, so "US" gives USD; Currency.getInstance
		// throws IllegalArgumentException for a locale without a supported country.
		String currencyCode = Currency.getInstance(marketPlaceLocale).toString();
		boolean isSandboxMode = PurchasingService.IS_SANDBOX_MODE;
		AmazonPurchase retval = new AmazonPurchase(receipt.getProductType().toString(), receipt.toString(), receipt.getSku(), receipt.getReceiptId(), userId, isSandboxMode, currencyCode);
		retval.setReceipt(json);
		retval.setPrice(price);
		retval.setCurrencyCode(currencyCode);
		retval.setPriceDouble(doublePrice);
		return retval;
	}

	@Override
	public void onPurchaseTaskComplete(PurchaseResponse purchaseResposne) {
		Receipt receipt = purchaseResposne.getReceipt();
		// The request id string is the key used to find the product id in mActivePurchases.
		String requestId = purchaseResposne.getRequestId().toString();
		int requestStatus = purchaseResposne.getRequestStatus().ordinal();

		switch(purchaseResposne.getRequestStatus()) {
		case SUCCESSFUL:
			// A successful response without a receipt does nothing, and the product stays in
			// mActivePurchases.
			if (receipt != null) {
				AmazonPurchase purchasedSKU = createAmazonPurchaseFromReceipt(receipt, purchaseResposne.getUserData().getUserId());
				if ( mInventory != null ) {
					mInventory.addPurchase(purchasedSKU);
				}
				cancelPurchase(findKeyForValue(mActivePurchases, requestId));
				// No notification is posted here; the finished purchase goes to the verification
				// flow, which owns the rest of the process.
				bfgVerificationAmazon.sharedInstance().onPurchaseFinished(purchasedSKU);
			}
			break;

		case FAILED:
			bfgLog.e(TAG, "Purchase task failed");
			String productId = findKeyForValue(mActivePurchases, requestId);
			if (productId != null) {
				cancelPurchase(productId);
				postNotificationAndUpdatePurchaseStatus(
						"NOTIFICATION_PURCHASE_FAILED", productId, productId, requestStatus);
				bfgReporting.sharedInstance().logPurchaseError(5, 1,
						4, "", productId);
			}
			break;

		case ALREADY_PURCHASED:
			bfgLog.e(TAG, "User already owns product.");
			// A product the user already owns is reported as a successful restore rather than as a
			// failure.
			productId = findKeyForValue(mActivePurchases, requestId);
			if (productId != null) {
				cancelPurchase(productId);
				postNotificationAndUpdatePurchaseStatus(
						"NOTIFICATION_RESTORE_SUCCEEDED", productId, productId, requestStatus);
			}
			break;

		case INVALID_SKU:
			bfgLog.e(TAG, "Invalid SKU.");
			productId = findKeyForValue(mActivePurchases, requestId);
			if (productId != null) {
				cancelPurchase(productId);
				bfgReporting.sharedInstance().logPurchaseError(5, 2,
						4, "", productId);
				postNotificationAndUpdatePurchaseStatus(
						"NOTIFICATION_PURCHASE_FAILED", productId, productId, requestStatus);
			}
			break;

		case NOT_SUPPORTED:
			bfgLog.e(TAG, "Not supported");
			productId = findKeyForValue(mActivePurchases, requestId);
			if (productId != null) {
				cancelPurchase(productId);
				bfgReporting.sharedInstance().logPurchaseError(5, 4,
						4, "", productId);
				postNotificationAndUpdatePurchaseStatus(
						"NOTIFICATION_PURCHASE_FAILED", productId, productId, requestStatus);
			}
			break;

		// Other statuses are only logged, so any matching product stays in mActivePurchases.
		default:
			bfgLog.w(TAG, "Unexpected/unsupported PurchaseResponse type");
			break;
		}
	}

	public void onPurchaseUpdatesLastBatchProcessed() {
		// Clears every pending restore, including skus that got no receipt in the batch.
		mActiveRestores.clear();
		NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName("NOTIFICATION_RESTORE_COMPLETED", null), 0L);

	}

	@Override
	public void onPurchaseUpdatesTaskComplete(final PurchaseUpdatesResponse purchaseUpdatesResponse) {
		UserData userData = purchaseUpdatesResponse.getUserData();
		String userId = userData.getUserId();

		switch (purchaseUpdatesResponse.getRequestStatus()) {
		case FAILED:
			// A failure posts one notification; pending restores stay until
			// onPurchaseUpdatesLastBatchProcessed clears them.
			NSNotificationCenter.postNotification("NOTIFICATION_RESTORE_FAILED");
			break;
		case SUCCESSFUL:
			List<Receipt> receipts = purchaseUpdatesResponse.getReceipts();
			for (Receipt receipt : receipts) {
				// The standardized sku keys the status and the notifications, while the inventory
				// erase below uses the raw sku.
				String sku = standardizeProductId(receipt.getSku());

				// A canceled receipt posts a revoke with response code -101, removes the purchase
				// from the inventory and moves on to the next receipt.
				if (receipt.isCanceled()) {
					postNotificationAndUpdatePurchaseStatus(
							"NOTIFICATION_PURCHASE_REVOKED", sku, sku, -101);
					if ( mInventory != null ) {
						mInventory.erasePurchase(receipt.getSku());
					}
					// Processing moves on to the next receipt in this batch.
					continue;
				} else {
					PurchaseStatus status = PurchaseStatus.getPurchaseStatus(sku);
					status.isRestored = true;
					status.errorCode = "SUCCESS";

					// Every other receipt is marked restored with SUCCESS, but only entitled and
					// subscription receipts clear their pending restore, post a notification and
					// are added to the inventory.
					switch(receipt.getProductType()) {
					case ENTITLED:
					case SUBSCRIPTION:
						if ( mActiveRestores.contains(sku) ) {
							mActiveRestores.remove(sku);
						}
						NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_RESTORE_SUCCEEDED", sku);
						AmazonPurchase purchase = createAmazonPurchaseFromReceipt(receipt, userId);
						if ( mInventory != null ) {
							mInventory.addPurchase(purchase);
						}
						break;
					default:
						break;
					}
				}
			}
		default:
			break;
		}
	}

	@Override
	public void forceConsumeAllPurchases() {
		// Nothing to consume for Amazon.
	}

	@Override
	public boolean postCurrentInventory() {
		// Nothing to post for Amazon, simply return true.
		return true;
	}

	@Override
	public String getAppstoreName() {
		return bfgPurchaseAmazon.appstoreName;
	}

	@Override
	public String getSupportURL() {
		return "https://helpdesk.example".replace("VAR_SUPPORT_ID", bfgUtils.getStringFromRes("BFGCONST_AMAZON_SUPPORT_ID"));
	}

	@Override
	public PublicInventory getVolatileInventory() {
		// Returns the live inventory object itself, so later purchases and erasures show up in it.
		return mInventory;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void completeSubscriptionPurchase(String productId) {
		// Not supported for Amazon.
		bfgLog.e(TAG, "completeSubscriptionPurchase() is not currently supported for Amazon");
	}

	/**
	 * Converts the incoming productId from any case to all lower case which
	 * we are using as the standard for Amazon IAP.
	 *
	 * @param productId The Amazon-area productId (storeId) to standardize.
	 * @return The all lower case version of the productId. Also trims whitespace from the string if necessary.
	 */
	private String standardizeProductId(String productId) {
		// Uses the default locale, so " SKU_A " becomes "sku_a"; a null id throws
		// NullPointerException.
		return productId.trim().toLowerCase(Locale.getDefault());
	}

	private void postNotificationAndUpdatePurchaseStatus(String name, Object obj, String stdProductId, int responseCode) {
		// The status is updated before the notification is posted, so listeners reading
		// PurchaseStatus see the new code. obj is the notification payload, and stdProductId keys
		// the status.
		PurchaseStatus.getPurchaseStatus(stdProductId).translateAmazonResponseCodeToErrorCode(responseCode);
		NSNotificationCenter.postNotificationWithParameter(name, obj);
	}
}
