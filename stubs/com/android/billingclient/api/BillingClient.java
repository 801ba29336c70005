// Stand-in for Google Play Billing Library 5 (com.android.billingclient.api): a local store on this
// device, not a billing service. The connection opens at once. It sells only the products it is
// given (addProduct) and owns no purchases of its own. A purchase flow it launches stays open, unpaid,
// until a test's own call (finishPurchaseFlow) answers it; the purchases that answer reports OK are
// then owned until they are consumed. Every answer comes later on the main thread, as from Play.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final Map<String, SkuDetails> sProducts = new HashMap<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static BillingClient sFlowClient;

    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * The context is ignored here, while Play Billing requires a non-null one.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no checks. Play Billing's build() throws IllegalArgumentException when no
         * listener was set or enablePendingPurchases() was not called; here
         * enablePendingPurchases() does nothing.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    /** Stand-in only: puts a product on sale in the local store. */
    public static synchronized void addProduct(SkuDetails details) {
        sProducts.put(details.getSku(), details);
    }

    /** Stand-in only: a test's own answer to the open purchase flow; purchases answered OK are owned. */
    public static void finishPurchaseFlow(final BillingResult result, final List<Purchase> purchases) {
        final BillingClient client;
        synchronized (BillingClient.class) {
            client = sFlowClient;
            sFlowClient = null;
            if (client == null) {
                return;
            }
            if (result.getResponseCode() == BillingResponseCode.OK && purchases != null) {
                sOwned.addAll(purchases);
            }
        }
        answer(new Runnable() {
            public void run() {
                client.mListener.onPurchasesUpdated(result, purchases);
            }
        });
    }

    public void startConnection(final BillingClientStateListener listener) {
        // isReady() turns true at once, before the setup callback runs. In Play Billing it stays
        // false until the connection is actually made.
        mReady = true;
        answer(new Runnable() {
            public void run() {
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void endConnection() {
        mReady = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.mSkus) {
                SkuDetails details = sProducts.get(sku);
                if (details != null && details.getType().equals(params.mType)) {
                    found.add(details);
                }
            }
        }
        answer(new Runnable() {
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    public void queryPurchasesAsync(String productType, final PurchasesResponseListener listener) {
        final List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : sOwned) {
                SkuDetails details = sProducts.get(purchase.getSkus().get(0));
                if (details != null && details.getType().equals(productType)) {
                    found.add(purchase);
                }
            }
        }
        answer(new Runnable() {
            public void run() {
                listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.mProductType, listener);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        synchronized (BillingClient.class) {
            if (!mReady) {
                return result(BillingResponseCode.SERVICE_DISCONNECTED);
            }
            if (params.mSkuDetails == null || !sProducts.containsKey(params.mSkuDetails.getSku())) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE);
            }
            sFlowClient = this;
            return result(BillingResponseCode.OK);
        }
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        final int code = takeOwned(params.mPurchaseToken, true) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        answer(new Runnable() {
            public void run() {
                listener.onConsumeResponse(result(code), params.mPurchaseToken);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        final int code = takeOwned(params.mPurchaseToken, false) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        answer(new Runnable() {
            public void run() {
                listener.onAcknowledgePurchaseResponse(result(code));
            }
        });
    }

    /** Marks an owned purchase acknowledged, or removes it when consumed; false when not owned. */
    private static synchronized boolean takeOwned(String token, boolean consume) {
        for (Iterator<Purchase> it = sOwned.iterator(); it.hasNext(); ) {
            Purchase purchase = it.next();
            if (purchase.getPurchaseToken().equals(token)) {
                if (consume) {
                    it.remove();
                } else {
                    purchase.mAcknowledged = true;
                }
                return true;
            }
        }
        return false;
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "");
    }

    private static void answer(Runnable response) {
        new Handler(Looper.getMainLooper()).post(response);
    }
}
