/*
 * Keeps one purchase outcome per product ID in a static map and turns it into JSON for callers.
 * getPurchaseStatus creates or reuses the entry for a normalized ID, and its starting error code
 * depends on serviceIsStarted. The two translate methods then overwrite errorCode from a Google
 * Play Billing response code or an Amazon request status ordinal, each through a lookup table
 * built on first use. toDictionary derives the success and cancel flags from errorCode, and toJson
 * serializes that map with Gson.
 */
package com.telvator.bfglib.bfgpurchase;

import androidx.annotation.NonNull;

import com.amazon.device.iap.model.PurchaseResponse;
import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;

public class PurchaseStatus {
    @SuppressWarnings("UnusedDeclaration")
    private static HashMap<String, PurchaseStatus> purchaseStatusForProduct = new HashMap<>();

    /**
     * Read only by getPurchaseStatus: while false, new entries start as BILLING_UNAVAILABLE, and
     * once true they start as UNDEFINED.
     */
    static boolean serviceIsStarted = false;

    private String productId;
    String errorCode;
    /**
     * Starts false and is copied as-is into the dictionary under IsRestored.
     */
    Boolean isRestored = false;

    /**
     * Extra input code placed in both lookup tables so it maps to the VALIDATION_FAILED string. It
     * cannot collide with an Amazon ordinal, because ordinals are never negative.
     */
    static final int VALIDATION_FAILED = -100;

    private static HashMap<Integer, String> googleResponseCodeToErrorCode;
    private static HashMap<Integer, String> amazonRequestStatusToErrorCode;

    @SuppressWarnings("UnusedDeclaration")
    public class Key {
        public final static String PRODUCT_ID = "ProductId";
        public static final String IS_SUCCESSFUL = "IsSuccessful";
        public static final String IS_CANCELED = "IsCanceled";
        public static final String IS_RESTORED = "IsRestored";
        public static final String ERROR_CODE = "ErrorCode";
    }

    /**
     * The values errorCode may hold; the same string is emitted under the ErrorCode key.
     */
    public class ErrorCode {
        public static final String USER_CANCELED = "USER_CANCELED";
        public static final String BILLING_UNAVAILABLE = "BILLING_UNAVAILABLE";
        public static final String ITEM_UNAVAILABLE = "ITEM_UNAVAILABLE";
        public static final String FAILURE = "FAILURE";
        public static final String SUCCESS = "SUCCESS";
        public static final String SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE";
        public static final String SERVICE_DISCONNECTED = "SERVICE_DISCONNECTED";
        public static final String DEVELOPER_ERROR = "DEVELOPER_ERROR";
        public static final String ITEM_ALREADY_OWNED = "ITEM_ALREADY_OWNED";
        public static final String ITEM_NOT_OWNED = "ITEM_NOT_OWNED";
        public static final String UNDEFINED = "UNDEFINED";
        public static final String SERVICE_TIMEOUT = "SERVICE_TIMEOUT";
        public static final String FEATURE_NOT_SUPPORTED = "FEATURE_NOT_SUPPORTED";
        public static final String IN_PROGRESS = "IN_PROGRESS";
        public static final String VALIDATION_FAILED = "VALIDATION_FAILED";
    }

    /**
     * This value is not in the Amazon table, so passing it to
     * translateAmazonResponseCodeToErrorCode yields FAILURE.
     */
    static final int AMAZON_USER_CANCELLED = -101;

    PurchaseStatus(@NonNull String productId, @NonNull String errorCode) {
        this.productId = productId;
        this.errorCode =  errorCode;
    }

    /**
     * Input is a RequestStatus ordinal or VALIDATION_FAILED. For example, SUCCESSFUL.ordinal()
     * gives SUCCESS and -100 gives VALIDATION_FAILED, while any unmapped value such as -101 falls
     * back to FAILURE.
     */
    private String getErrorCodeForAmazonRequestStatus(int status) {
        // The table is shared by all instances and filled on the first call only.
        if (amazonRequestStatusToErrorCode == null) {
            amazonRequestStatusToErrorCode = new HashMap<>();

            amazonRequestStatusToErrorCode.put(PurchaseResponse.RequestStatus.ALREADY_PURCHASED.ordinal(), ErrorCode.ITEM_ALREADY_OWNED);
            amazonRequestStatusToErrorCode.put(PurchaseResponse.RequestStatus.FAILED.ordinal(), ErrorCode.FAILURE);
            amazonRequestStatusToErrorCode.put(PurchaseResponse.RequestStatus.INVALID_SKU.ordinal(), ErrorCode.ITEM_UNAVAILABLE);
            amazonRequestStatusToErrorCode.put(PurchaseResponse.RequestStatus.NOT_SUPPORTED.ordinal(), ErrorCode.FEATURE_NOT_SUPPORTED);
            amazonRequestStatusToErrorCode.put(PurchaseResponse.RequestStatus.SUCCESSFUL.ordinal(), ErrorCode.SUCCESS);
            amazonRequestStatusToErrorCode.put(PurchaseStatus.VALIDATION_FAILED, ErrorCode.VALIDATION_FAILED);
        }

        String errorCode = amazonRequestStatusToErrorCode.get(status);
        return (errorCode != null ? errorCode : ErrorCode.FAILURE);
    }

    /**
     * Keys are the BillingClient.BillingResponseCode constants plus -100. For example, OK gives
     * SUCCESS and USER_CANCELED gives USER_CANCELED, while any unlisted code gives FAILURE.
     */
    private String getErrorCodeForGoogleResponseCode(int responseCode) {
        if (googleResponseCodeToErrorCode == null) {
            googleResponseCodeToErrorCode = new HashMap<>();

            googleResponseCodeToErrorCode.put(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, ErrorCode.BILLING_UNAVAILABLE);
            googleResponseCodeToErrorCode.put(BillingClient.BillingResponseCode.DEVELOPER_ERROR, ErrorCode.DEVELOPER_ERROR);
            googleResponseCodeToErrorCode.put(BillingClient.BillingResponseCode.ERROR, ErrorCode.FAILURE);
            googleResponseCodeToErrorCode.put(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, ErrorCode.FEATURE_NOT_SUPPORTED);
            googleResponseCodeToErrorCode.put(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ErrorCode.ITEM_ALREADY_OWNED);
            googleResponseCodeToErrorCode.put(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, ErrorCode.ITEM_NOT_OWNED);
            googleResponseCodeToErrorCode.put(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, ErrorCode.ITEM_UNAVAILABLE);
            googleResponseCodeToErrorCode.put(BillingClient.BillingResponseCode.OK, ErrorCode.SUCCESS);
            googleResponseCodeToErrorCode.put(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, ErrorCode.SERVICE_DISCONNECTED);
            googleResponseCodeToErrorCode.put(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, ErrorCode.SERVICE_TIMEOUT);
            googleResponseCodeToErrorCode.put(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, ErrorCode.SERVICE_UNAVAILABLE);
            googleResponseCodeToErrorCode.put(BillingClient.BillingResponseCode.USER_CANCELED, ErrorCode.USER_CANCELED);
            googleResponseCodeToErrorCode.put(PurchaseStatus.VALIDATION_FAILED, ErrorCode.VALIDATION_FAILED);
        }

        String errorCode = googleResponseCodeToErrorCode.get(responseCode);
        return (errorCode != null ? errorCode : ErrorCode.FAILURE);
    }

    /**
     * The ID is trimmed and lowercased with the default locale before lookup. For example, "
     * Gem_Pack " and "gem_pack" share one status, and its stored productId is "gem_pack". A null ID
     * shares the status of "".
     */
    static PurchaseStatus getPurchaseStatus(String productId) {
        String trimmedLowercaseProductId = productId == null ? "" : productId.trim().toLowerCase(Locale.getDefault());
        PurchaseStatus purchaseStatus = purchaseStatusForProduct.get(trimmedLowercaseProductId);
        if (purchaseStatus == null) {
            // Chosen once, when the entry is created; later calls reuse the stored instance and
            // its current error code.
            String initialErrorCode = (serviceIsStarted ? ErrorCode.UNDEFINED : ErrorCode.BILLING_UNAVAILABLE);
            purchaseStatus = new PurchaseStatus(trimmedLowercaseProductId, initialErrorCode);
            purchaseStatusForProduct.put(trimmedLowercaseProductId, purchaseStatus);
        } else if (purchaseStatus.errorCode == ErrorCode.BILLING_UNAVAILABLE && serviceIsStarted) {
            purchaseStatus.errorCode = ErrorCode.UNDEFINED;
        }

        // Callers receive the shared map entry, so changing its errorCode or isRestored changes
        // what every later lookup of that ID sees.
        return purchaseStatus;
    }


    HashMap<String, Object> toDictionary() {
        HashMap<String, Object> dictionary = new HashMap<>();

        dictionary.put(Key.PRODUCT_ID, productId);
        // Both flags are computed from errorCode, so they can never both be true. errorCode must
        // be non-null here, or equals throws.
        dictionary.put(Key.IS_SUCCESSFUL, errorCode.equals(ErrorCode.SUCCESS));
        dictionary.put(Key.IS_CANCELED, errorCode.equals(ErrorCode.USER_CANCELED));
        dictionary.put(Key.IS_RESTORED, isRestored);
        dictionary.put(Key.ERROR_CODE, errorCode);

        return dictionary;
    }

    public String toJson() {
        return new Gson().toJson(toDictionary());
    }

    /**
     * The Integer is unboxed when passed on, so a null requestStatus throws instead of mapping to
     * FAILURE.
     */
    void translateAmazonResponseCodeToErrorCode(Integer requestStatus) {
        errorCode = getErrorCodeForAmazonRequestStatus(requestStatus);
    }

    void translateGoogleResponseCodeToErrorCode(@NonNull int responseCode) {
        errorCode = getErrorCodeForGoogleResponseCode(responseCode);
    }
}
