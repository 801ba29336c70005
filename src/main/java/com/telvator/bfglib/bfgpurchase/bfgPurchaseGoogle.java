/*
 * Connects Google Play Billing's BillingClient to the library's purchase interface, inherited from
 * bfgPurchaseInternal. The lifecycle hooks build one client per owning activity and connect it
 * only once a store key is known and the network is up, while connection results and connectivity
 * notifications re-arm a start flag for retries. Product queries fill googleInventory,
 * mProductInformation and googleProductDetailsList, which canStartPurchase and the billing-flow
 * launch then read. Every purchase update, from a launched flow or from a query for owned
 * purchases, goes through processPurchasesUpdated, which verifies the signature and parks
 * unacknowledged purchases in pendingGooglePurchases until finishPurchase consumes or acknowledges
 * them. Outcomes reach the app as NSNotificationCenter notifications plus PurchaseStatus error
 * codes.
 */
package com.telvator.bfglib.bfgpurchase;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgConnectivity;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgreporting.bfgCrashlytics;
import com.telvator.bfglib.bfgreporting.bfgReporting;
import com.telvator.bfglib.bfgutils.bfgAssert;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;
import com.telvator.bfglib.bfgutils.bfgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the single BillingClient together with the product and purchase maps, and writes the
 * inherited mProductInformation, mCurrentUserId and mCurrentUserMarketplace fields. The
 * collections are plain HashMaps and HashSets with no locking, shared by caller methods and the
 * billing callbacks.
 */
public class bfgPurchaseGoogle extends bfgPurchaseInternal
{
    /**
     * Log tag passed to every bfgLog call in this class.
     */
    private static final String TAG = bfgPurchaseGoogle.class.getSimpleName();

    /**
     * Built in onCreate with processPurchasesUpdated as its purchase listener, and ended and
     * cleared in onDestroy only when it reports ready.
     */
    private BillingClient billingClient;

    /**
     * Product IDs that finishPurchase consumes instead of acknowledging. defineConsumableSKUs
     * replaces the whole set, consumePurchase adds to it, and restorePurchase never restores an ID
     * found here.
     */
    protected Set<String> autoConsumableSkus = new HashSet<>();

    /**
     * Snapshot returned by getVolatileInventory. processProductDetailsResponse replaces it with an
     * updated clone instead of editing it, while recordNonConsumablePurchase adds acknowledged
     * purchases to it in place.
     */
    private GoogleInventory googleInventory = new GoogleInventory();

    // hash map of product ID keys and Google SkuDetails values obtained when product information is acquired
    private HashMap<String, com.android.billingclient.api.SkuDetails> googleProductDetailsList = new HashMap<>(googleInventory.getSkuDetailsKeySet().size());

    /**
     * Activity the BillingClient was built for. While it is set, onCreate ignores every other
     * activity, and onDestroy sets it back to null.
     */
    private Activity owningActivity = null;

    // Set when the billing connection should be (re)started
    private AtomicBoolean shouldStartBillingSystem = new AtomicBoolean(false);

    // The most recent purchase of each google product, from "purchased" to "finished"
    private HashMap<String, Purchase> pendingGooglePurchases = new HashMap<>();

    // Purchases that have been asked to be completed; use to prevent duplicate requests
    private HashSet<String> completedOrderIds = new HashSet<>();

    // If user has requested purchase of a product, developer payload where given.
    // If no payload given, a value of null is stored.
    private HashMap<String, String> purchaseDeveloperPayload = new HashMap<>();

    // Set to true once billing setup has finished successfully
    private boolean billingIsInitialized = false;

    /**
     * Last product passed to a successful beginPurchase. processPurchasesUpdated charges a failure
     * to it when Google's failing result carries no purchases to name.
     */
    private String currentProductId = null;

    // While the network is unavailable, the init-failed notification is sent only once.
    // This is set to false when that notification is sent from startBillingIfStopped, and
    // reset to true in processBillingSetupFinished once billing setup succeeds.
    boolean sendInitFailedNotificationIfNoNetwork = true;

    /**
     * Only logs the outcome. confirmPurchaseAsync has already recorded the order ID and removed
     * the pending entry when it sent the request, whatever this result turns out to be.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener()
    {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult)
        {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
            {
                bfgLog.w(TAG, String.format("Google failed to acknowledge purchase completion. Error was (%d) '%s'",
                                            billingResult.getResponseCode(),
                                            billingResult.getDebugMessage()));
            }
            else
            {
                bfgLog.debug(TAG, "Purchase acknowledged by Google and completed");
            }
        }
    };

    /**
     * Maps the purchase token back to a product through pendingGooglePurchases, so the purchase
     * must still be pending when the response arrives. consumePurchaseAsync therefore leaves it in
     * the map, and only the success branch below removes it.
     */
    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener()
    {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken)
        {
            // An empty result means no pending purchase carries this token, for example after a
            // connectivity loss cleared the map. In that case only a log line is written.
            String sku = findSkuByPurchaseToken(purchaseToken);
            if (!bfgTextUtils.isEmpty(sku))
            {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK)
                {
                    bfgLog.debug(TAG, String.format("Consumed %s", sku));
                    // Removing the entry lets canStartPurchase accept a new purchase of the same
                    // product.
                    pendingGooglePurchases.remove(sku);
                    NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_PURCHASE_CONSUMPTION_SUCCEEDED", sku);
                }
                else
                {
                    bfgLog.debug(TAG, String.format("Consumption of %s failed: '%s'",
                                                    sku,
                                                    billingResult.getDebugMessage()));
                    // The failure text doubles as the notification parameter, and the response
                    // code is translated into the product's PurchaseStatus. The purchase stays
                    // pending, so a later finishPurchase can try again.
                    postNotificationAndUpdatePurchaseStatus("NOTIFICATION_PURCHASE_CONSUMPTION_FAILED",
                                                            String.format("Consumption of %s failed: '%s'",
                                                                          sku,
                                                                          billingResult.getDebugMessage()),
                                                            sku,
                                                            responseCode);
                }
            }
            else
            {
                bfgLog.d(TAG, String.format("Didn't find SKU for a purchase (%s). Should never happen", purchaseToken));
            }
        }
    };

    public static final String appstoreName = "Google";

    /**
     * Key handed to Security.verifyPurchase. It starts from the stored setting, and when that is
     * absent, startBillingIfStopped requests it and notification_iab_key_decrypt fills it in.
     */
    private String googleStoreKey = bfgSettings.getString("android_store_key", null);

    /**
     * Both decrypt notifications route to notification_iab_key_decrypt, which tells success from
     * failure only by whether the posted object is null.
     */
    public static final String NOTIFICATION_IAB_KEY_DECRYPT_SUCCEEDED = "NOTIFICATION_IAB_KEY_DECRYPT_SUCCEEDED";
    public static final String NOTIFICATION_IAB_KEY_DECRYPT_FAILED = "NOTIFICATION_IAB_KEY_DECRYPT_FAILED";

    /**
     * The second argument names the handler as a string matching the public notification_ methods
     * below. No observer is removed anywhere in this class.
     */
    bfgPurchaseGoogle()
    {
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_iab_key_decrypt", NOTIFICATION_IAB_KEY_DECRYPT_SUCCEEDED);
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_iab_key_decrypt", NOTIFICATION_IAB_KEY_DECRYPT_FAILED);
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_connectivity_changed", "BFG_CONNECTIVITY_CHANGED_NOTIFICATION");
    }

    ///// LIFETIME EVENTS FOR BILLING SYSTEM //////

    @Override
    void onCreate(Activity activity)
    {
        // A null activity is rejected before any state changes.
        if (bfgAssert.nullParameter(activity, "activity"))
        {
            return;
        }

        // Only the first activity builds a client. A repeat call from that same activity falls
        // through both branches and does nothing.
        if (owningActivity == null)
        {
            owningActivity = activity;
            // Every result of a launched billing flow comes through this listener into
            // processPurchasesUpdated, the same path that owned-purchase queries use.
            billingClient = BillingClient.newBuilder(owningActivity).setListener(new PurchasesUpdatedListener()
                                                                                {
                                                                                    @Override
                                                                                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
                                                                                    {
                                                                                        processPurchasesUpdated(billingResult, purchases);
                                                                                    }
                                                                                })

                                                .enablePendingPurchases()
                                                .build();

            // The flag must be armed first, because startBillingIfStopped connects only while it
            // is set and billing is not yet initialized.
            shouldStartBillingSystem.set(true);
            startBillingIfStopped();
        }
        else if (activity != owningActivity)
        {
            bfgLog.e(TAG,
                     "The caller attempted to start the same billing service from two different activities. " +
                             "Ignored");
        }
    }

    @Override
    void onStart()
    {
        // Retries a connection that an earlier setup failure, disconnect or lost network re-armed.
        startBillingIfStopped();
    }

    @Override
    void onResume()
    {
        // Re-queries owned purchases on every resume. When billing is not usable yet,
        // checkForPendingPurchases tries to start it instead.
        checkForPendingPurchases();
    }

    /**
     * Nothing is released on pause. The connection stays open until onDestroy.
     */
    @Override
    void onPause()
    {
    }

    @Override
    void onDestroy()
    {
        // The client is ended and dropped only when it reports ready. owningActivity is cleared in
        // every case, so the next onCreate builds a new client for whichever activity calls it.
        if (billingClientIsReady())
        {
            billingClient.endConnection();
            billingClient = null;
            shouldStartBillingSystem.set(false);
        }
        owningActivity = null;
    }

    ///// HANDLERS FOR USE IN BUILDING THE BILLING SYSTEM //////

    private void startBillingIfStopped()
    {
        // Does nothing until onCreate has supplied both the activity and the client.
        if (owningActivity != null && billingClient != null)
        {
            // Proceeds only while the flag is armed and setup has not succeeded. This keeps
            // repeated calls from onStart, onResume and connectivity changes from opening extra
            // connections.
            if (shouldStartBilling())
            {
                // Without a key, purchases could not be verified, so the connection waits until
                // notification_iab_key_decrypt stores one and calls back here.
                if (googleStoreKey == null)
                {
                    // Request the store key; billing is started again when the decrypted key is posted.
                    // If decryption fails, an initialization failure is posted instead.
                    bfgUtils.getAndroidStoreKey();
                    return;
                }
                else if (networkIsAvailable())
                {
                    // Disarming before startConnection stops a second caller from opening another
                    // connection while this one is pending. processBillingSetupFinished and
                    // processBillingServiceDisconnected re-arm it on failure.
                    shouldStartBillingSystem.set(false);
                    billingClient.startConnection(new BillingClientStateListener()
                    {
                        @Override
                        public void onBillingSetupFinished(BillingResult billingResult)
                        {
                            processBillingSetupFinished(billingResult);
                        }

                        @Override
                        public void onBillingServiceDisconnected()
                        {
                            processBillingServiceDisconnected();
                        }
                    });
                }
                else if (sendInitFailedNotificationIfNoNetwork)
                {
                    // EXPLANATION IN THE CODE WHERE THIS VARIABLE IS DECLARED
                    sendInitFailedNotificationIfNoNetwork = false;
                    // With no network, the disconnect handler is reused so the failure
                    // notification is posted and the flag stays armed for the next connectivity
                    // change.
                    processBillingServiceDisconnected();
                }
            }
        }
    }

    /**
     * Example: flag true and not initialized gives true. Once processBillingSetupFinished has set
     * billingIsInitialized, this returns false whatever the flag holds.
     */
    private boolean shouldStartBilling()
    {
        return shouldStartBillingSystem.get() && !billingIsInitialized;
    }

    /**
     * On success, marks billing and the PurchaseStatus service as started and queries owned
     * purchases straight away. On failure, posts the debug message and re-arms the flag so the
     * next onStart or connectivity change retries.
     */
    private void processBillingSetupFinished(BillingResult billingResult)
    {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            NSNotificationCenter.postNotification("NOTIFICATION_BILLING_INITIALIZE_SUCCEEDED");
            billingIsInitialized = true;
            PurchaseStatus.serviceIsStarted = true;

            // EXPLANATION IN THE CODE WHERE THIS VARIABLE IS DECLARED
            sendInitFailedNotificationIfNoNetwork = true;

            // Runs after billingIsInitialized is set. Otherwise checkForPendingPurchases would
            // route back to startBillingIfStopped instead of querying.
            checkForPendingPurchases();
        }
        else
        {
            NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_BILLING_INITIALIZE_FAILED",
                                                               billingResult.getDebugMessage());
            bfgLog.d(TAG, "Failed to connect to billing. Server returned " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            bfgLog.e(TAG, "Make sure you're logged in with a valid test account.");
            PurchaseStatus.serviceIsStarted = false;
            shouldStartBillingSystem.set(true);
        }
    }

    /**
     * Shared by a real disconnect and by the no-network case. It posts the init failure and
     * re-arms the flag but leaves billingIsInitialized as it was.
     */
    private void  processBillingServiceDisconnected()
    {
        bfgCrashlytics.getInstance().log("onBillingServiceDisconnected - Unable to start purchasing. Will try again on next Activity resume");
        NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_BILLING_INITIALIZE_FAILED",
                                                           "Billing service disconnected");
        PurchaseStatus.serviceIsStarted = false;
        shouldStartBillingSystem.set(true);
    }

    /**
     * Queries owned in-app and subscription purchases in two separate calls, and feeds each
     * non-empty OK result into processPurchasesUpdated. That method filters out purchases already
     * pending or already finished, so repeating this query does not repeat success notifications.
     */
    private void checkForPendingPurchases()
    {
        // When billing is not usable, this tries to start it instead. processBillingSetupFinished
        // calls this method again once setup succeeds.
        if (!billingIsInitialized || !billingClientIsReady())
        {
            startBillingIfStopped();
            return;
        }

        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener()
        {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> prods)
            {
                // Response code 0 is BillingResponseCode.OK. Failed or empty results are dropped
                // here, so the failure branch of processPurchasesUpdated is never reached from
                // these queries.
                if (result.getResponseCode() == 0 && prods != null && prods.size() > 0)
                {
                    processPurchasesUpdated(result, prods);
                }
            }
        });
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener()
        {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> prods)
            {
                if (result.getResponseCode() == 0 && prods != null && prods.size() > 0)
                {
                    processPurchasesUpdated(result, prods);
                }
            }
        });
    }

    ////////// BUILD/UPDATE INVENTORY //////////////////

    @Override
    public void defineConsumableSKUs(Set<String> consumablePIDs)
    {
        // The caller's set is stored as given, not copied, so later additions by consumePurchase
        // land in that same set object. Null resets it to an empty set.
        if (consumablePIDs != null)
        {
            autoConsumableSkus = consumablePIDs;
        }
        else
        {
            autoConsumableSkus = new HashSet<>();
        }
    }

    @Override
    public boolean acquireProductInformation(String productId)
    {
        if (bfgAssert.nullParameter(productId, "productId"))
        {
            return false;
        }
        // Wraps the single ID so both overloads share the connectivity check and the retry
        // registration.
        List<String> productIds = new ArrayList<>();
        productIds.add(productId);
        return acquireProductInformation(productIds);
    }

    @Override
    public boolean acquireProductInformation(List<String> productIds)
    {
        if (bfgAssert.nullParameter(productIds, "productIds"))
        {
            return false;
        }

        // With no connection, the IDs go to registerForProductInfoRetry and false is returned
        // without sending any query.
        if (!bfgManager.sharedInstance().checkForInternetConnection(true))
        {
            registerForProductInfoRetry(productIds);
            return false;
        }

        // IDs are lowercased before the query. Success posts
        // NOTIFICATION_PURCHASE_PRODUCTINFORMATION with an empty string, and true only means the
        // query was sent.
        updateInventory(listToLowerCase(productIds),
                        "NOTIFICATION_PURCHASE_PRODUCTINFORMATION",
                        "");
        return true;
    }

    /**
     * @deprecated Always returns null.
     */
    @Override
    @Deprecated
    public Hashtable<String, Object> productInformation()
    {
        return null;
    }

    @Override
    public Hashtable<String, Object> productInformation(String productId)
    {
        if (bfgAssert.nullParameter(productId, "productId"))
        {
            return null;
        }

        Hashtable<String, Object> product = null;
        // An empty ID is logged and gives null, the same result as an unknown ID.
        if (!TextUtils.isEmpty(productId))
        {
            // Looks up the trimmed, lowercased ID. The stored value is the string table built by
            // updateProductInformationFromUpdatedInventory, holding price, priceMicros, currency,
            // title and description.
            product = (Hashtable<String, Object>) mProductInformation.get(standardizeProductId(productId));
        }
        else
        {
            bfgLog.d(TAG, "Unexpected empty productId in productInformation");
        }
        return product;
    }

    private void updateInventory(List<String> queryItemList,
                                 String onSuccessNotification,
                                 Object onSuccessParam)
    {
        // Uses the product-information failure notification, and on success posts onSuccessParam
        // rather than the inventory.
        updateInventory(queryItemList,
                        onSuccessNotification,
                        "NOTIFICATION_PURCHASE_PRODUCTINFORMATION_FAILED",
                        onSuccessParam,
                        false);
    }

    /**
     * Copies Google's details into the library's own SkuDetails, setting both type fields to the
     * same value. Example: getPriceAmountMicros of 990000 gives mPriceMicros "990000" and
     * mPriceDouble 0.99.
     */
    private SkuDetails createBfgSkuDetailsFromGoogleProductDetails(com.android.billingclient.api.SkuDetails details)
    {
        SkuDetails sku = new SkuDetails();

        //inapp, subs, etc
        sku.mItemType = sku.mType = details.getType();

        // sku (item number)
        sku.mSku = details.getSku();

        // price in formatted string
        sku.mPrice = details.getPrice();

        // title
        sku.mTitle = details.getTitle();

        // product description
        sku.mDescription = details.getDescription();

        // details as json string
        sku.mJson = details.getOriginalJson();

        // currency code, USD, GBP, etc
        sku.mCurrencyCode = details.getPriceCurrencyCode();

        // price in micro-units
        sku.mPriceMicros = Long.toString(details.getPriceAmountMicros());

        // price in unit (double value)
        sku.mPriceDouble = details.getPriceAmountMicros() / 1000000.00;

        return sku;
    }

    /**
     * Sends one asynchronous in-app details query. On OK it logs any requested IDs that need
     * attention, merges the results, then posts either the whole inventory or onSuccessParam. Any
     * other code posts onFailedNotification with onSuccessParam.
     */
    private void updateInventory(List<String>   querySkuDetailsList,
                                 String         onSuccessNotification,
                                 String         onFailedNotification,
                                 Object         onSuccessParam,
                                 boolean        onSuccessPostParameter)
    {
        // Captured for the callback so the requested IDs can be compared with what Google
        // returned.
        final List<String> skuList = querySkuDetailsList;

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // A null list leaves the builder with neither IDs nor a product type.
        if (querySkuDetailsList != null)
        {
            builder.setSkusList(querySkuDetailsList).setType(BillingClient.SkuType.INAPP);
        }

        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener()
            {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<com.android.billingclient.api.SkuDetails> productDetailsList)
                {

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        // A non-null string from ErrorSkus.buildLogString is treated as a report
                        // on requested IDs, and is logged together with a setup reminder.
                        String missingSkusLog = ErrorSkus.buildLogString(skuList, productDetailsList);
                        if (missingSkusLog != null)
                        {
                            bfgLog.d(TAG, missingSkusLog);
                            bfgLog.d(TAG,
                                    "Please make sure your product(s) are fully set up and completed, " +
                                            "including, for example, setting the required tax info");
                        }

                        // Merging happens before the notification, so observers that read
                        // productInformation or the inventory see the new details.
                        processProductDetailsResponse(productDetailsList);
                        // postCurrentInventory sets onSuccessPostParameter, so its observers
                        // receive the whole GoogleInventory. Product-information requests receive
                        // their own parameter instead.
                        Object inventory = onSuccessPostParameter ? googleInventory : onSuccessParam;
                        NSNotificationCenter.postNotificationWithParameter(onSuccessNotification,
                                inventory);
                    } else
                    {
                        bfgLog.d(TAG,
                                "Failed to acquire product info. Server returned " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                        NSNotificationCenter.postNotificationWithParameter(onFailedNotification,
                                onSuccessParam);
                    }
                }
            });
    }

    /**
     * Builds the new state on a clone, then swaps in mProductInformation and googleInventory.
     * mProductInformation is rebuilt from every SKU in the updated inventory, not only from this
     * response.
     */
    private void processProductDetailsResponse(List<com.android.billingclient.api.SkuDetails> productDetailsList)
    {
        GoogleInventory updatedInventory = googleInventory.clone();
        updateInventoryWithUpdatedProductDetails(updatedInventory, productDetailsList);
        mProductInformation = updateProductInformationFromUpdatedInventory(updatedInventory);
        googleInventory = updatedInventory;
    }

    /**
     * Fills the clone and also writes straight into googleProductDetailsList, which is not cloned.
     * A null list adds nothing but still triggers the pending-purchase check.
     */
    private void updateInventoryWithUpdatedProductDetails(GoogleInventory updatedInventory, List<com.android.billingclient.api.SkuDetails> productDetailsList)
    {
        if (productDetailsList != null)
        {
            for (com.android.billingclient.api.SkuDetails product : productDetailsList)
            {
                updatedInventory.addSkuDetails(createBfgSkuDetailsFromGoogleProductDetails(product));
                googleProductDetailsList.put(product.getSku(), product);
            }
        }

        // processPurchasesUpdated skips purchases whose product has no details yet, so owned
        // purchases are checked again once new details arrive.
        checkForPendingPurchases();
    }

    /**
     * Flattens each SkuDetails into a string table keyed by SKU. Hashtable rejects null values, so
     * a SKU with a null price, title or other field throws here.
     */
    private Hashtable<String, Object> updateProductInformationFromUpdatedInventory(GoogleInventory updatedInventory)
    {
        Hashtable<String, Object> updatedProductInformationHashtable = new Hashtable<String, Object>(updatedInventory.getSkuDetailsKeySet().size());

        for (String skuKey : updatedInventory.getSkuDetailsKeySet())
        {
            Hashtable<String, String> productInformationHashTable = new Hashtable<String, String>();
            SkuDetails details = updatedInventory.getSkuDetails(skuKey);
            productInformationHashTable.put("price", details.getPrice());
            productInformationHashTable.put("priceMicros", details.getPriceMicros());
            productInformationHashTable.put("currency", details.getCurrencyCode());
            productInformationHashTable.put("title", details.getTitle());
            productInformationHashTable.put("description", details.getDescription());
            updatedProductInformationHashtable.put(skuKey, productInformationHashTable);
        }
        return updatedProductInformationHashtable;
    }

    ///////////////////////////// BEGIN Purchase Method Overrides //////////////////////////////////

///// RESTORE /////

    @Override
    public void restorePurchase(String productId)
    {
        if (bfgAssert.nullParameter(productId, "productId"))
        {
            return;
        }

        // Wraps the single ID so both overloads share the lowercasing and the completion
        // notification.
        ArrayList<String> asArrayList = new ArrayList<>();
        asArrayList.add(productId);
        restorePurchase(asArrayList);
    }

    @Override
    public void restorePurchase(List<String> productIds)
    {
        if (bfgAssert.nullParameter(productIds, "productIds"))
        {
            return;
        }

        // Lowercased before lookup, so an ID stored in another case in the inventory or the
        // consumable set will not match.
        productIds = listToLowerCase(productIds);

        for (String productId : productIds)
        {
            // A product counts as restored only if googleInventory already holds a purchase for it
            // and it is not auto-consumable. recordNonConsumablePurchase fills those purchases
            // from acknowledged ones, and no query to Google is made here.
            if (googleInventory.hasPurchase(productId) && !autoConsumableSkus.contains(productId))
            {
                PurchaseStatus purchase = PurchaseStatus.getPurchaseStatus(productId);
                purchase.isRestored = true;
                NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_RESTORE_SUCCEEDED", productId);
            }
        }

        // The completion notice is posted even when nothing was restored, including for an empty
        // list.
        NSNotificationCenter.postNotification("NOTIFICATION_RESTORE_COMPLETED");
    }

/**
 * @deprecated  Restoring with a default product ID is no longer supported.
 */
    @Override
    @Deprecated
    public void restorePurchase()
    {
        bfgLog.e(TAG, "Attempt to use default product ID. No longer a supported feature.");
    }

///// START/BEGIN PURCHASE METHODS ///////

    /**
     * @deprecated Always returns false; see {@link bfgPurchaseGoogle#canStartPurchase(String)}
     */
    @Override
    @Deprecated
    public boolean canStartPurchase()
    {
        return false;
    }

    /**
     * Runs its checks in order: non-empty ID, network, ready client, known product, and no
     * purchase already pending. The first failing check writes the product's PurchaseStatus error
     * code and returns false. The same checks run again inside continuePurchaseFlowLaunch.
     */
    @Override
    public boolean canStartPurchase(String productId)
    {
        if (bfgTextUtils.isEmpty(productId))
        {
            bfgLog.e(TAG, "Empty product id, cannot start purchase.");
            PurchaseStatus.getPurchaseStatus(productId).errorCode = "DEVELOPER_ERROR";
            bfgReporting.sharedInstance().logPurchaseError(18, -1, 1, "", "NullOrEmptyProductId");
            return false;
        }

        if (!networkIsAvailable())
        {
            bfgLog.e(TAG, "The device is not connected to the internet.");
            PurchaseStatus.getPurchaseStatus(productId).errorCode = "SERVICE_UNAVAILABLE";
            // Arms a billing restart so the next connectivity change reconnects.
            startBillingAfterNetworkBecomesAvailable();
            return false;
        }

        if (!billingClientIsReady())
        {
            bfgLog.e(TAG, "The device has purchase disabled, Make sure you're logged in with a valid test account.");
            PurchaseStatus.getPurchaseStatus(productId).errorCode = "BILLING_UNAVAILABLE";
            bfgReporting.sharedInstance().logPurchaseError(10, -1, 1, "", productId);
            return false;
        }

        String standardizedProductId = standardizeProductId(productId);

        // The product must be in both maps, meaning a details query that included it has
        // succeeded.
        boolean productIsAvailable =
                googleProductDetailsList.containsKey(standardizedProductId) && mProductInformation.containsKey(standardizedProductId);

        if (!productIsAvailable)
        {
            PurchaseStatus.getPurchaseStatus(productId).errorCode = "ITEM_UNAVAILABLE";
            bfgLog.e(TAG, String.format("No product information for '%s'", standardizedProductId));
            bfgReporting.sharedInstance().logPurchaseError(3, -1, 1, "", standardizedProductId);
            return false;
        }

        // Blocks a second purchase until confirmPurchaseAsync or a successful consumption removes
        // the pending entry.
        if (pendingGooglePurchases.containsKey(standardizedProductId))
        {
            PurchaseStatus.getPurchaseStatus(productId).errorCode = "ITEM_ALREADY_OWNED";
            bfgLog.w(TAG, String.format("Can't start purchase of '%s' until its existing purchase request is confirmed", productId));
            return false;
        }

        bfgCrashlytics.getInstance().log("can start purchase");
        return true;
    }

/**
 * @deprecated Ignored; always returns false. See {@link bfgPurchaseGoogle#beginPurchase(String)}
 */
    @Override
    @Deprecated
    public boolean beginPurchase()
    {
        bfgLog.w(TAG, "Attempt to use deprecated beginPurchase() method; Ignored");
        return false;
    }

    // Starts verification for the given product once a purchase can be started
    @Override
    public boolean beginPurchase(String productId)
    {
        if (bfgAssert.nullParameter(productId, "productId"))
        {
            return false;
        }

        // Any rejection overwrites the more specific code that canStartPurchase set with
        // SERVICE_DISCONNECTED.
        if (!canStartPurchase(productId))
        {
            PurchaseStatus.getPurchaseStatus(productId).errorCode = "SERVICE_DISCONNECTED";
            bfgLog.e(TAG, "beginPurchase aborted: canStartPurchase returned false. May not have Internet connection.");
            return false;
        }

        // Remembered for processPurchasesUpdated, which charges failures to it when Google returns
        // no purchases.
        currentProductId = productId;
        PurchaseStatus.getPurchaseStatus(currentProductId).errorCode = "IN_PROGRESS";

        // Only hands the standardized ID to bfgVerificationGoogle. This method launches no billing
        // flow itself.
        bfgVerificationGoogle.sharedInstance().start(standardizeProductId(currentProductId));

        return true;
    }

    @Override
    public boolean _beginPurchase(String libraryName)
    {
        // Asks the app to confirm with the user by posting the library name, and always reports
        // true.
        NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_PURCHASE_ASKUSER", libraryName);
        return true;
    }

///// COMPLETE PURCHASE /////

    /**
     * Launches the Google billing flow for the given product.
     *
     * @param productId    The ID of the product to purchase
     */
    @Override
    public void completePurchase (String productId)
    {
        continuePurchaseFlowLaunch(productId);
    }

    @Deprecated
    public void completePurchase (String productId, String developerPayload)
    {
        // Stored under the standardized ID. createBfgGooglePurchase reads it back by the
        // purchase's first SKU, so it is found only when the two keys match.
        purchaseDeveloperPayload.put(standardizeProductId(productId), developerPayload);
        completePurchase(productId);
    }

    @Override
    public void completeSubscriptionPurchase (String productId)
    {
        //same thing as regular purchase
        completePurchase(productId);
    }

    /**
     * Re-runs canStartPurchase, posts NOTIFICATION_PURCHASE_STARTED, then launches Google's flow
     * with the stored details. The purchase result itself arrives later through the client's
     * listener in processPurchasesUpdated.
     */
    private void continuePurchaseFlowLaunch(String productId)
    {
        if (!PrerequisitesHaveBeenMetToContinuePurchaseFlowLaunch(productId))
        {
            return;
        }

        bfgLog.d(TAG, "Purchasing " + productId);
        NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_PURCHASE_STARTED", productId);

        //Get SKU details from the map of ProductId Key and SkuDetails Value
        com.android.billingclient.api.SkuDetails details = googleProductDetailsList.get(standardizeProductId(productId));

        // A missing details entry is reported as NOTIFICATION_PURCHASE_FAILED with code 4.
        if (details != null) // null check
        {
            BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(details).build();

            // Only the synchronous launch result is checked here. A non-OK code posts
            // NOTIFICATION_PURCHASE_FAILED with the product ID as the parameter.
            int responseCode = billingClient.launchBillingFlow(
                            bfgManager.sharedInstance().getSafeParentViewController(), params). getResponseCode();
            if (responseCode != BillingClient.BillingResponseCode.OK)
            {
                postNotificationAndUpdatePurchaseStatus("NOTIFICATION_PURCHASE_FAILED",
                                                        productId,
                                                        productId,
                                                        responseCode);
            }
            else
            {
                bfgCrashlytics.getInstance().log("BillingClient responseCode is ok");
            }
        }
        else
        {
            bfgLog.w(TAG, String.format("Attempt to start purchase on an unavailable product: '%s'", productId));
            postNotificationAndUpdatePurchaseStatus("NOTIFICATION_PURCHASE_FAILED",
                                                    productId,
                                                    productId,
                                                    4);
        }
    }

    /**
     * On rejection, posts NOTIFICATION_PURCHASE_FAILED and runs code 3 through the product's
     * status translation, on top of the code canStartPurchase had just written.
     */
    private boolean PrerequisitesHaveBeenMetToContinuePurchaseFlowLaunch(String productId)
    {
        if (!canStartPurchase(productId))
        {
            bfgLog.e(TAG, "Purchase not available or connectivity unavailable.  Purchase request for " + productId + " failed.");
            postNotificationAndUpdatePurchaseStatus("NOTIFICATION_PURCHASE_FAILED",
                                                    productId,
                                                    productId,
                                                    3);
            return false;
        }
        return true;
    }

    ///// PROCESS PURCHASES (unified for both a purchases from user, and for process prior purchases queue on app boot or logon by the user)
    private void processPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        // On OK, each PURCHASED item is handled according to whether it is already acknowledged.
        // On any other code, failures are reported once per returned purchase, or against
        // currentProductId when none are returned.
        int responseCode = billingResult.getResponseCode();

        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            bfgCrashlytics.getInstance().log("BillingResult.getResponseCode is OK");
            for (Purchase gpbPurchase : purchases)
            {
                // Purchases in any state other than PURCHASED are only logged.
                if (gpbPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                {
                    bfgCrashlytics.getInstance().log("GpbPurchase PurchaseState is PURCHASED");
                    // Only the first SKU of a purchase is used. A purchase whose product has no
                    // fetched details is skipped until updateInventoryWithUpdatedProductDetails
                    // runs the check again.
                    String productId = getFirstSku(gpbPurchase);
                    if (googleProductDetailsList.containsKey(productId))
                    {
                        bfgCrashlytics.getInstance().log("GoogleSkuDetailsList contains the SKU");
                        // An acknowledged purchase is already finished with Google. It is recorded
                        // in the inventory so restorePurchase can find it, and no notification is
                        // posted.
                        if (gpbPurchase.isAcknowledged() == true)
                        {
                            bfgCrashlytics.getInstance().log("GpbPurchase Acknowledged");
                            recordNonConsumablePurchase(gpbPurchase);
                            continue;
                        }
                        else
                        {
                            bfgCrashlytics.getInstance().log("GpbPurchase NOT Acknowledged");
                            // Two guards stop duplicates. The pending map covers a purchase still
                            // waiting for finishPurchase, and completedOrderIds covers one whose
                            // acknowledge or consume was already sent but that a later query still
                            // returns.
                            if (!pendingGooglePurchases.containsKey(productId) &&
                                !completedOrderIds.contains(gpbPurchase.getOrderId()))
                            {
                                bfgCrashlytics.getInstance().log("The SKU is NOT in pendingGooglePurchases and NOT is CompletedOrderIds");
                                boolean verified = purchaseWasVerified(gpbPurchase);
                                if (verified)
                                {
                                    bfgLog.debug(TAG, String.format("Pending purchase for '%s' - %s", productId, gpbPurchase));
                                    bfgCrashlytics.getInstance().log("Purchase was verified");
                                    // Stored before the success notifications, so a finishPurchase
                                    // call made from an observer can find it pending.
                                    pendingGooglePurchases.put(productId, gpbPurchase);
                                    postNotificationAndUpdatePurchaseStatus("NOTIFICATION_PURCHASE_SUCCEEDED", productId, productId, responseCode);
                                    // The receipt notification carries a GooglePurchase built from
                                    // the product's details and any stored developer payload.
                                    NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_PURCHASE_SUCCEEDED_WITH_RECEIPT",createBfgGooglePurchase(gpbPurchase, googleProductDetailsList.get(productId)));
                                }
                                else
                                {
                                    bfgCrashlytics.getInstance().log("Purchase is NOt verified");
                                    // A failed check posts NOTIFICATION_PURCHASE_FAILED with code
                                    // -100. The purchase is not kept pending, so the next
                                    // owned-purchase query examines it again.
                                    postNotificationAndUpdatePurchaseStatus("NOTIFICATION_PURCHASE_FAILED",
                                                                            productId,
                                                                            productId,
                                                                            -100);
                                }
                            }
                            else
                            {
                                bfgCrashlytics.getInstance().log("The SKU is in pendingGooglePurchases or CompletedOrderIds");
                            }
                        }
                    }
                    else
                    {
                        bfgCrashlytics.getInstance().log("googleSkuDetailsList does NOT contains the SKU");
                    }
                }
                else
                {
                    bfgCrashlytics.getInstance().log("gpbPurchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED");
                }
            }
        }
        else
        {
            bfgCrashlytics.getInstance().log("billingResult.getResponseCode() ...not OK! The response code is " + String.valueOf(billingResult.getResponseCode()));
            // With no purchases to name, the failure is charged to currentProductId, the last
            // product begun.
            if (purchases == null || purchases.isEmpty())
            {
                bfgCrashlytics.getInstance().log("PurchaseList is empty or null. ResponseCode is " + String.valueOf(billingResult.getResponseCode()));
                // An already-owned item gets an extra custom exception record but is still
                // reported as an ordinary failure.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
                {
                    bfgCrashlytics.getInstance().log("The user is attempting to purchase an item that is already owned");
                    bfgCrashlytics.getInstance().recordCustomException("User already own the item.","billingResult.getResponseCode() = BillingResponseCode.ITEM_ALREADY_OWNED");
                }
                processPurchaseFailure(currentProductId, billingResult);
            }
            else
            {
                for (Purchase gpbPurchase : purchases)
                {
                    String productId = getFirstSku(gpbPurchase);
                    processPurchaseFailure(productId, billingResult);
                }
            }
        }
    }

    /**
     * Adds the purchase to googleInventory in place, and only when the product's details are
     * known.
     */
    private void recordNonConsumablePurchase(Purchase gpbPurchase)
    {
        bfgCrashlytics.getInstance().log("recordNonConsumablePurchase called");

        // Adds an already acknowledged purchase to the inventory
        String withGoogAndstuff = getFirstSku(gpbPurchase);
        com.android.billingclient.api.SkuDetails productDetails = googleProductDetailsList.get(withGoogAndstuff);
        if (productDetails != null)
        {
            GooglePurchase purchase = createBfgGooglePurchase(gpbPurchase, productDetails);
            googleInventory.addPurchase(purchase);
        }
    }

    /**
     * Logs the failure, reports error 4 with the response code to bfgReporting, and posts
     * NOTIFICATION_PURCHASE_FAILED with the product ID as the parameter.
     */
    private void processPurchaseFailure(String productId, BillingResult billingResult)
    {
        int responseCode = billingResult.getResponseCode();
        bfgLog.debug(TAG, String.format("Error in purchase completion: SKU='%s' BillingResponseCode=%d, Error='%s'",
                productId, responseCode, billingResult.getDebugMessage()));
        bfgCrashlytics.getInstance().log(String.format("processPurchaseFailure called: SKU='%s' BillingResponseCode=%d, Error='%s'",
                productId, responseCode, billingResult.getDebugMessage()));
        bfgReporting.sharedInstance().logPurchaseError(4, responseCode, 3, productId, productId);
        postNotificationAndUpdatePurchaseStatus("NOTIFICATION_PURCHASE_FAILED",
                                                productId,
                                                productId,
                                                responseCode);
    }

    /**
     * Requires a non-empty signature, then checks the original JSON against it with googleStoreKey
     * through Security.verifyPurchase. The two failure paths report different error numbers to
     * bfgReporting and both return false.
     */
    private boolean purchaseWasVerified(Purchase gpbPurchase)
    {
        String originalJson = gpbPurchase.getOriginalJson();
        String signature = gpbPurchase.getSignature();

        if(TextUtils.isEmpty(signature))
        {
            bfgReporting.sharedInstance().logPurchaseError(15, -1, 5, getFirstSku(gpbPurchase), getFirstSku(gpbPurchase));
            bfgLog.e(TAG, "Missing signature.");
            return false;
        }

        if (Security.verifyPurchase(googleStoreKey, originalJson, signature))
        {
            // purchase is valid.
            bfgCrashlytics.getInstance().log(String.format("Purchase signature verification SUCCESS for SKU %s." +
                                     "\\nPurchase: %s" +
                                     "\\nSignature: %s",
                                 getFirstSku(gpbPurchase),
                                 originalJson.toString(),
                                 signature));
            return true;
        }

        // signature mismatch: report it and log the failure
        bfgReporting.sharedInstance().logPurchaseError(13, -1, 5, getFirstSku(gpbPurchase), getFirstSku(gpbPurchase));
        bfgCrashlytics.getInstance().log(String.format("Purchase signature verification FAILED for SKU %s. Possible fraudulent purchase attempt.\n" +
                                               "Purchase: %s\n" +
                                               "Signature: %s",
                                           getFirstSku(gpbPurchase),
                                           originalJson,
                                           signature));
        return false;
    }

    /**
     * Sends the finished purchase to bfgVerificationGoogle, with the transaction time set to
     * Google's millisecond purchase time in whole seconds minus one. Example: 5000 ms gives "4".
     */
    private void sendPurchaseFinishedMtsMessage(Purchase gpbPurchase)
    {
        com.android.billingclient.api.SkuDetails details = googleProductDetailsList.get(getFirstSku(gpbPurchase));

        if (details != null)
        {
            GooglePurchase purchase = createBfgGooglePurchase(gpbPurchase, details);
            purchase.setServerTxTime(Long.toString(gpbPurchase.getPurchaseTime() / 1000 - 1));
            bfgVerificationGoogle.sharedInstance().sendSDKPurchaseServicesRequest(purchase);
        }
        else
        {
            bfgLog.e(TAG, "BUG: Missing SKU details for purchase of SKU: " + getFirstSku(gpbPurchase));
        }
    }

    // Build a BFGOOGLEPURCHASE object. Used for passing in verification-related data related
    // to an in-app purchase.
    // If SkuDetails is null, the purchase type for the BFGOOGLEPURCHASE is set to "inapp".
    private GooglePurchase createBfgGooglePurchase(Purchase gpbPurchase, com.android.billingclient.api.SkuDetails details)
    {
        bfgCrashlytics.getInstance().log("createBfgGooglePurchase called");

        // The type falls back to in-app only when details are null.
        String purchaseType = details != null ? details.getType() : BillingClient.SkuType.INAPP;

        GooglePurchase purchase = new GooglePurchase(purchaseType,
        gpbPurchase .getOriginalJson(), gpbPurchase .getSignature(), purchaseDeveloperPayload.get(getFirstSku(gpbPurchase)));

        // details is dereferenced here without a check. Every caller shown passes a value found in
        // googleProductDetailsList.
        String currencyCode = details.getPriceCurrencyCode();
        // USD is used when the details give no currency code.
        purchase.setCurrencyCode(currencyCode != null ? currencyCode : "USD");

        purchase.setPriceMicros(Long.toString(details.getPriceAmountMicros()));

        purchase.setPrice(details.getPrice());

        // Example: 1990000 micros gives a price of 1.99.
        purchase.setPriceDouble(details.getPriceAmountMicros() / 1000000.00);

        return purchase;
    }

///// CONSUME/CONFIRM PURCHASE /////

    /**
     * Consumes the pending purchase of the given product if it is auto-consumable;
     * otherwise acknowledges it.
     */
    @Override
    public void finishPurchase(String productId)
    {
        bfgCrashlytics.getInstance().log("finishPurchase called");
        // Null is ignored. An ID with no pending purchase is also ignored, without any
        // notification.
        if (productId == null)
        {
            return;
        }
        else
        {
            String standardizedProductId = standardizeProductId(productId);

            if (pendingGooglePurchases.containsKey(standardizedProductId))
            {
                // We have a pending purchase request. If this purchase is auto-consumable,
                // consume it immediately. Otherwise, confirm it.
                if (purchaseShouldBeConsumed(standardizedProductId))
                {
                    consumePurchaseAsync(standardizedProductId);
                }
                else
                {
                    confirmPurchaseAsync(standardizedProductId);
                }
            }
        }
    }

    @Override
    public void consumePurchase(String productId)
    {
        // Product IDs are standardized to lowercase before consuming
        String standardizedId = standardizeProductId(productId);
        // Adding the ID makes purchaseShouldBeConsumed true for it from now on, so later
        // finishPurchase calls consume this product as well.
        autoConsumableSkus.add(standardizedId);
        finishPurchase(standardizedId);
    }

    private boolean purchaseShouldBeConsumed(String productId)
    {
        //Currently, we simply need to see if it is contained in the autoconsumables list.
        return autoConsumableSkus.contains(productId);
    }

    /**
     * Acknowledges a non-consumable and drops it from the pending map at once, without waiting for
     * Google's answer. A purchase that is already acknowledged is only removed from the map.
     */
    private void confirmPurchaseAsync(String productId)
    {
        bfgLog.debug(TAG, String.format("Confirming non-consumable purchase of %s", productId));
        Purchase purchase = pendingGooglePurchases.get(productId);
        if (purchase != null)
        {
            // for non-consumables, we need to acknowledge them instead.
            // this signals to Google that the non-consumable is locked
            if (purchase.isAcknowledged() == false)
            {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                // Recording the order ID stops a later query, which may still report the purchase
                // as unacknowledged, from verifying and announcing it again.
                completedOrderIds.add(purchase.getOrderId());
                sendPurchaseFinishedMtsMessage(purchase);
            }

            pendingGooglePurchases.remove(productId);
        }
    }

    /**
     * Unlike confirmation, the purchase stays pending until consumeResponseListener removes it on
     * success, because that listener needs it to map the token back to a product.
     */
    private void consumePurchaseAsync(String productId)
    {
        bfgLog.debug(TAG, String.format("Consume purchase of %s", productId));
        bfgCrashlytics.getInstance().log(String.format("Consume purchase of %s", productId));
        Purchase purchase = pendingGooglePurchases.get(productId);
        if (purchase != null)
        {
            // We have the purchase! Let's consume it
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, consumeResponseListener);
            // Recorded when the request is sent, so an owned-purchase query that runs before
            // Google finishes consuming does not announce the purchase again.
            completedOrderIds.add(purchase.getOrderId());
            sendPurchaseFinishedMtsMessage(purchase);
        }
        else
        {
            // Purchase not found; nothing to consume.
            postNotificationAndUpdatePurchaseStatus("NOTIFICATION_PURCHASE_CONSUMPTION_FAILED",
                                                    String.format("Purchase info for %s doesn't exist. Can't consume the item.", productId),
                                                    productId,
                                                    BillingClient.BillingResponseCode.ITEM_NOT_OWNED);
            bfgCrashlytics.getInstance().log(String.format("Purchase info for %s doesn't exist. Can't consume the item.", productId));
        }
    }

    /**
     * Scans the pending purchases one by one and returns the first SKU of the one holding the
     * token, or null when none does.
     */
    private String findSkuByPurchaseToken(String purchaseToken)
    {
        for (Purchase purchase : pendingGooglePurchases.values())
        {
            if (purchase.getPurchaseToken().equals(purchaseToken))
            {
                return getFirstSku(purchase);
            }
        }

        return null;
    }

///// CANCEL PURCHASE /////

/**
 * @deprecated Cancelling a purchase in progress currently has no effect.
 */
    @Deprecated
    public void cancelPurchase(String productId)
    {
        bfgLog.w(TAG, "Use of deprecated/unsupported method: cancelPurchase");
    }

///// OTHER METHODS /////

    @Override
    public void setCurrentUser(String userId)
    {
        mCurrentUserId = userId;
    }

    @Override
    public void setCurrentUserMarketplace(String userMarketplace)
    {
        mCurrentUserMarketplace = userMarketplace;
    }

    /**
     * Returns the live object. processProductDetailsResponse may replace it with a new one, so a
     * reference held by the caller can go stale.
     */
    @Override
    public PublicInventory getVolatileInventory()
    {
        return googleInventory;
    }

    /**
     * @deprecated Unsupported; always returns false.
     */
    @Override
    @Deprecated
    public boolean handleActivityResult (int requestCode, int resultCode, Intent data)
    {
        bfgLog.w(TAG,"Use of unsupported method: handleActivityResult");
        return false;
    }

///// INVENTORY POSTING AND STORE INFORMATION /////

    @Override
    public boolean postCurrentInventory()
    {
        // Re-queries every product already known and posts the whole GoogleInventory on success.
        // It returns true once the query is sent.
        updateInventory(new ArrayList<String>(googleProductDetailsList.keySet()),
                        "NOTIFICATION_POST_CURRENT_INVENTORY_SUCCEEDED",
                        "NOTIFICATION_POST_CURRENT_INVENTORY_FAILED",
                        null,
                        true);
        return true;
    }

    @Override
    public String getSupportURL()
    {
        return "https://gdgame.zendesk.com".replace("VAR_SUPPORT_ID", bfgUtils.getStringFromRes("BFGCONST_GOOGLE_SUPPORT_ID"));
    }

    @Override
    public String getAppstoreName()
    {
        return appstoreName;
    }

    ///// INTERNAL HELPER METHODS FOR THINGS LIKE STATUS VALIDATION, STRING MANIPULATIONS, ETC //////

    private boolean billingClientIsReady()
    {
        // False both before onCreate and after onDestroy has dropped the client.
        return (billingClient != null && billingClient.isReady());
    }

    /**
     * Uses the device's default locale, the same as standardizeProductId. If an element throws,
     * for example a null one, the loop stops and the IDs converted so far are returned.
     */
    private List<String> listToLowerCase(List<String> list)
    {
        List<String> standardizedList = new ArrayList<String>();
        try
        {
            Iterator<String> it = list.iterator();
            while (it.hasNext())
            {
                String productId = it.next();
                standardizedList.add(productId.toLowerCase(Locale.getDefault()));
            }
        }
        catch(Exception e)
        {
            bfgLog.e(TAG, e.getMessage());
        }

        return standardizedList;
    }

    private String standardizeProductId(String productId)
    {
        // Example: " Sword_01 " becomes "sword_01". Unlike listToLowerCase, this also trims
        // surrounding spaces.
        return productId.trim().toLowerCase(Locale.getDefault());
    }

    private boolean networkIsAvailable()
    {
        return bfgConnectivity.networkIsAvailable();
    }

    private void startBillingAfterNetworkBecomesAvailable()
    {
        // Arms the start flag only when the client is not ready. startBillingIfStopped still
        // requires billing to be uninitialized before it connects.
        shouldStartBillingSystem.set(!billingClientIsReady());
    }

    private void postNotificationAndUpdatePurchaseStatus(String notification, Object param, String productId, int error)
    {
        // The status is found by the standardized ID while param can be any object, such as an
        // error message. The code is translated into the status before observers are notified.
        PurchaseStatus purchaseStatus = PurchaseStatus.getPurchaseStatus(standardizeProductId(productId));
        purchaseStatus.translateGoogleResponseCodeToErrorCode(error);
        NSNotificationCenter.postNotificationWithParameter(notification, param);
    }

///// NOTIFICATION HANDLERS FOR GOOGLE BILLING/IAAP/BF_LIB ONLY /////

    public void notification_iab_key_decrypt(NSNotification notification)
    {
        // A null object means decryption failed. Billing is then left unstarted and a failure is
        // posted.
        String key = (String)notification.getObject();

        if (key == null)
        {
            bfgLog.e(TAG, "Decryption of purchase key failed. Cannot start billing service.");
            NSNotificationCenter.postNotificationWithParameter("NOTIFICATION_BILLING_INITIALIZE_FAILED", "Decryption of purchase key failed");
            bfgLog.e(TAG, "make sure you're logged in with a valid test account.");
            return;
        }

        String existingKey = bfgSettings.getString("android_store_key", null);
        // The key is adopted, saved and billing restarted when no key is held yet or the held key
        // differs from the saved setting. Otherwise the notification is ignored.
        if (googleStoreKey == null || !googleStoreKey.equalsIgnoreCase(existingKey))
        {
            googleStoreKey = key;
            bfgSettings.set("android_store_key",key);
            startBillingIfStopped();
        }
    }

    public void notification_connectivity_changed(NSNotification notification)
    {
        // Getting the network back both retries the connection and re-queries owned purchases.
        if (networkIsAvailable())
        {
            startBillingIfStopped();
            checkForPendingPurchases();
        }
        else
        {
            // Network lost: drop pending purchases and restart billing once it returns
            pendingGooglePurchases.clear();
            // After the map is cleared, the next query announces earlier successes again unless
            // their order IDs are already in completedOrderIds.
            startBillingAfterNetworkBecomesAvailable();
        }
    }

///// UTILITIES /////

    private String getFirstSku(Purchase gpbPurchase)
    {
        // Gives an empty string for a null purchase or a null SKU list, and otherwise takes
        // element 0.
        return gpbPurchase == null || gpbPurchase.getSkus() == null ? "" : gpbPurchase.getSkus().get(0);
    }

    // Queries Google for owned in-app purchases and consumes each of them.
    @Override
    public void forceConsumeAllPurchases()
    {
        // Does nothing, silently, until billing is initialized and the client is ready.
        if (!billingIsInitialized || !billingClientIsReady())
        {
            return;
        }

        bfgLog.e(TAG, "Querying Google for pending purchases.");
        // Uses the product-type query parameters, unlike the SKU-type queries in
        // checkForPendingPurchases.
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();

        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {

            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> prods)
            {
                if (result.getResponseCode() == 0 && prods != null && prods.size() > 0)
                {
                    bfgLog.e(TAG, String.format("Found %s pending purchases.", prods.size()));

                    Iterator<Purchase> iter = prods.iterator();
                    while (iter.hasNext())
                    {
                        Purchase per = iter.next();
                        // Unlike getFirstSku, this walks every product in a purchase.
                        Iterator<String> productIter = per.getProducts().iterator();
                        while (productIter.hasNext())
                        {
                            String productId = (String)productIter.next();
                            // Products already pending are left for finishPurchase. The rest are
                            // consumed without signature verification.
                            if (pendingGooglePurchases.containsKey(productId))
                            {
                                continue;
                            }
                            // The purchase must be in the pending map first, because
                            // consumePurchaseAsync and the consume listener both look it up there.
                            // consumePurchase also marks the ID auto-consumable.
                            pendingGooglePurchases.put(productId, per);
                            consumePurchase(productId);
                        }
                    }
                }
                else
                {
                    bfgLog.e(TAG, "No pending purchases found.");
                }
            }
        });
    }
}
