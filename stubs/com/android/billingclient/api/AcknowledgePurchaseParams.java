// Stand-in for Google Play Billing Library 5: the purchase acknowledgePurchase confirms.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    String mPurchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final AcknowledgePurchaseParams mParams = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            mParams.mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * No token check here, unlike Play Billing's build(), which throws without one.
         */
        public AcknowledgePurchaseParams build() {
            return mParams;
        }
    }
}
