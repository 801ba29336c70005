// Stand-in for the Amazon Appstore SDK (IAP): the id of one request, repeated in its response.
package com.amazon.device.iap.model;

import java.util.UUID;

public final class RequestId {
    private final String mId = UUID.randomUUID().toString();

    @Override
    public String toString() {
        return mId;
    }
}
