// Stand-in for the Amazon Appstore SDK (IAP): the answer to PurchasingService.getUserData().
package com.amazon.device.iap.model;

public final class UserDataResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestId mRequestId;
    private final RequestStatus mRequestStatus;
    private final UserData mUserData;

    public UserDataResponse(RequestId requestId, RequestStatus requestStatus, UserData userData) {
        mRequestId = requestId;
        mRequestStatus = requestStatus;
        mUserData = userData;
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
}
