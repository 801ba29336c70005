// Stand-in for Google Play Billing Library 5: the purchase consumeAsync uses up.
package com.android.billingclient.api;

public final class ConsumeParams {
    String mPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return mParams;
        }
    }
}
