// Stand-in for Google Play Billing Library 5: the product type queryPurchasesAsync asks about.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    String mProductType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryPurchasesParams mParams = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            mParams.mProductType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return mParams;
        }
    }
}
