// Stand-in for the Amazon Appstore SDK (IAP): the answer to PurchasingService.getPurchaseUpdates(reset).
package com.amazon.device.iap.model;

import java.util.List;

public final class PurchaseUpdatesResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestId mRequestId;
    private final RequestStatus mRequestStatus;
    private final UserData mUserData;
    private final List<Receipt> mReceipts;
    private final boolean mHasMore;

    public PurchaseUpdatesResponse(RequestId requestId, RequestStatus requestStatus, UserData userData, List<Receipt> receipts, boolean hasMore) {
        mRequestId = requestId;
        mRequestStatus = requestStatus;
        mUserData = userData;
        mReceipts = receipts;
        mHasMore = hasMore;
    }

    public RequestId getRequestId() {
        return mRequestId;
    }

    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }

    public UserData getUserData() {
        return mUserData;
    }

    public List<Receipt> getReceipts() {
        return mReceipts;
    }

    public boolean hasMore() {
        return mHasMore;
    }
}
