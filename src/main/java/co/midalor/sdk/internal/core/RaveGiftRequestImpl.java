/*
 * Wraps a cached gift request for the public API; its request id is the stored request's uuid.
 */
package co.midalor.sdk.internal.core;

import co.midalor.sdk.core.RaveGiftRequest;
import co.midalor.sdk.internal.dao.GiftRequest;

/** A gift request of the gift requests cache. */
public class RaveGiftRequestImpl implements RaveGiftRequest {

    private final GiftRequest request;

    public RaveGiftRequestImpl(GiftRequest request) {
        this.request = request;
    }

    @Override
    public String getRequestId() {
        return request.getUuid();
    }
}
