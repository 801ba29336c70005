// Stand-in for the Amazon Appstore SDK (IAP): a local store on this device, not a billing service.
// It answers each request later on the main thread through the registered listener, as the Appstore
// does. The signed-in user is a local account it makes. It sells only the products it is given
// (addProduct), and it answers every purchase FAILED, unpaid, unless a test's own call to
// approvePurchase(sku) pays for that one purchase; paid purchases become the receipts that purchase
// updates report.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PurchasingService {
    /**
     * Always true here; in the Appstore SDK this field reports whether the app is running in
     * sandbox mode.
     */
    public static final boolean IS_SANDBOX_MODE = true;

    private static final UserData sUser = new UserData("local-" + UUID.randomUUID(), "US");
    private static final Map<String, Product> sProducts = new HashMap<>();
    private static final Set<String> sPaid = new HashSet<>();
    private static final List<Receipt> sReceipts = new ArrayList<>();
    private static PurchasingListener sListener;

    private PurchasingService() {
    }

    /** Stand-in only: puts a product on sale in the local store. */
    public static synchronized void addProduct(Product product) {
        sProducts.put(product.getSku(), product);
    }

    /** Stand-in only: the next purchase of sku is paid (a test's own call). */
    public static synchronized void approvePurchase(String sku) {
        sPaid.add(sku);
    }

    /**
     * The context is ignored; only the listener is kept, and a later call replaces it.
     */
    public static synchronized void registerListener(Context context, PurchasingListener listener) {
        sListener = listener;
    }

    public static RequestId getUserData() {
        final RequestId id = new RequestId();
        answer(new Runnable() {
            public void run() {
                sListener.onUserDataResponse(new UserDataResponse(id, UserDataResponse.RequestStatus.SUCCESSFUL, sUser));
            }
        });
        return id;
    }

    public static RequestId getProductData(Set<String> skus) {
        final RequestId id = new RequestId();
        final Map<String, Product> found = new HashMap<>();
        final Set<String> unavailable = new HashSet<>();
        synchronized (PurchasingService.class) {
            for (String sku : skus) {
                if (sProducts.containsKey(sku)) {
                    found.put(sku, sProducts.get(sku));
                } else {
                    unavailable.add(sku);
                }
            }
        }
        answer(new Runnable() {
            public void run() {
                sListener.onProductDataResponse(new ProductDataResponse(id, ProductDataResponse.RequestStatus.SUCCESSFUL, found, unavailable));
            }
        });
        return id;
    }

    public static RequestId purchase(String sku) {
        final RequestId id = new RequestId();
        PurchaseResponse.RequestStatus status;
        Receipt receipt = null;
        synchronized (PurchasingService.class) {
            Product product = sProducts.get(sku);
            if (product == null) {
                status = PurchaseResponse.RequestStatus.INVALID_SKU;
            } else if (product.getProductType() != ProductType.CONSUMABLE && owns(sku)) {
                status = PurchaseResponse.RequestStatus.ALREADY_PURCHASED;
            } else if (sPaid.remove(sku)) {
                receipt = new Receipt(UUID.randomUUID().toString(), sku, product.getProductType(), false);
                sReceipts.add(receipt);
                status = PurchaseResponse.RequestStatus.SUCCESSFUL;
            } else {
                status = PurchaseResponse.RequestStatus.FAILED;
            }
        }
        final PurchaseResponse response = new PurchaseResponse(id, status, sUser, receipt);
        answer(new Runnable() {
            public void run() {
                sListener.onPurchaseResponse(response);
            }
        });
        return id;
    }

    /**
     * reset is ignored here: every answer carries all receipts made so far, with hasMore false.
     * The Appstore instead returns only changes since the last call unless reset is true.
     */
    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId id = new RequestId();
        final List<Receipt> receipts;
        synchronized (PurchasingService.class) {
            receipts = new ArrayList<>(sReceipts);
        }
        answer(new Runnable() {
            public void run() {
                sListener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(id, PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, sUser, receipts, false));
            }
        });
        return id;
    }

    private static boolean owns(String sku) {
        for (Receipt receipt : sReceipts) {
            if (receipt.getSku().equals(sku) && !receipt.isCanceled()) {
                return true;
            }
        }
        return false;
    }

    private static void answer(Runnable response) {
        new Handler(Looper.getMainLooper()).post(response);
    }
}
