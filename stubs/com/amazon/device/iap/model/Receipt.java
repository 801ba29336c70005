// Stand-in for the Amazon Appstore SDK (IAP): the store's record of one paid purchase.
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Receipt {
    private final String mReceiptId;
    private final String mSku;
    private final ProductType mProductType;
    private final boolean mCanceled;

    public Receipt(String receiptId, String sku, ProductType productType, boolean canceled) {
        mReceiptId = receiptId;
        mSku = sku;
        mProductType = productType;
        mCanceled = canceled;
    }

    public String getReceiptId() {
        return mReceiptId;
    }

    public String getSku() {
        return mSku;
    }

    public ProductType getProductType() {
        return mProductType;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("receiptId", mReceiptId).put("sku", mSku)
                    .put("productType", mProductType.toString()).put("canceled", mCanceled).toString();
        } catch (JSONException e) {
            return mReceiptId;
        }
    }
}
