// Stand-in for the Amazon Appstore SDK (IAP): the answer to PurchasingService.getProductData(skus).
package com.amazon.device.iap.model;

import java.util.Map;
import java.util.Set;

public final class ProductDataResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestId mRequestId;
    private final RequestStatus mRequestStatus;
    private final Map<String, Product> mProductData;
    private final Set<String> mUnavailableSkus;

    public ProductDataResponse(RequestId requestId, RequestStatus requestStatus, Map<String, Product> productData, Set<String> unavailableSkus) {
        mRequestId = requestId;
        mRequestStatus = requestStatus;
        mProductData = productData;
        mUnavailableSkus = unavailableSkus;
    }

    public RequestId getRequestId() {
        return mRequestId;
    }

    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }

    public Map<String, Product> getProductData() {
        return mProductData;
    }

    public Set<String> getUnavailableSkus() {
        return mUnavailableSkus;
    }
}
