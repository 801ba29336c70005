/*
 * Holds one Amazon in-app purchase. The constructor takes every value at once, storing the
 * Amazon-only values (item string, receipt ID, user ID, test flag) and the shared SKU, item type
 * and currency fields of Purchase. The Amazon-only values have no setters, so they keep their
 * constructed values. The receipt is not set here and comes only from the inherited setReceipt.
 */
package com.telvator.bfglib.bfgpurchase;

import androidx.annotation.NonNull;

import com.telvator.bfglib.bfgutils.bfgAssert;

/**
 * Represents an Amazon in-app purchase.
 */

public class AmazonPurchase extends Purchase {

    private static final String TAG = "AmazonPurchase";

    private String  mItemString;
    private String  mReceiptId;
    private boolean mTestTransaction;
    private String  mUserId;

	public AmazonPurchase(@NonNull String itemType, @NonNull String itemString,
                          @NonNull String sku, @NonNull String receiptId,
                          @NonNull String userId, boolean testTransaction,
                          @NonNull String currencyCode) {

        // Assertions stop at the first failing parameter
        if( ! bfgAssert.isNotNull(itemType, "itemType param cannot be null") ||
            ! bfgAssert.isNotNull( itemString, "itemString param cannot be null" ) ||
            ! bfgAssert.isNotNull(sku, "sku param cannot be null") ||
            ! bfgAssert.isNotNull(receiptId, "receiptId param cannot be null") ||
            ! bfgAssert.isNotNull(userId, "userId param cannot be null" ) ||
            ! bfgAssert.isNotNull(currencyCode, "currencyCode param cannot be null") ) {
        }
        // These assignments run whatever the assertions reported, so a null argument is stored as
        // null.
        mItemType = itemType;
        mItemString = itemString;
        mSku = sku;
        mReceiptId = receiptId;
        mTestTransaction = testTransaction;
        mUserId = userId;
        mCurrencyCode = currencyCode;
    }

    @NonNull
    public String getItemString() {
        return mItemString;
    }

    @NonNull
    public String getReceiptId() {
        return mReceiptId;
    }

    public boolean getTestTransaction( ) {
        return mTestTransaction;
    }

    @NonNull
    public String getUserId() {
        return  mUserId;
    }

    @Override
    @NonNull
    public String toString() {
        // Before setReceipt, this gives just the item string; for example, item string "gems" with
        // receipt "abc" gives "[gems .abc]".
        return mReceipt == null ? mItemString : "[" + mItemString + " ." + mReceipt + "]";
    }
}
