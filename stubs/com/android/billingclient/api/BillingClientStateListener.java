// Stand-in for Google Play Billing Library 5: told when the billing connection opens or drops.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
