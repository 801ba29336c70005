/*
 * Declares the calls an attribution vendor plugin accepts: developer-key and device-id lookups by
 * vendor name that may return null, analytics events with or without a data map, deep-link
 * outcomes, purchase tracking and a customer id override.
 */
package com.telvator.bfglib.DeepLinkAttribution;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * An attribution vendor (deep links, analytics, purchases). DeepLinkAttributionMgr fans each call
 * out to every plugin that initialized.
 */
public interface IDeepLinkAttributionPlugin {
    @Nullable
    String getDeveloperKey(@NonNull String vendorName);

    @Nullable
    String getVendorDeviceId(@NonNull String vendorName);

    boolean isEnabled();

    void logAnalytic(@NonNull String action);

    void logAnalytic(@NonNull String action, @NonNull Map<String, Object> data);

    /**
     * Campaign, parameters and link may each be null; resultCode carries the outcome as a plain
     * int.
     */
    void logDeepLink(@Nullable String campaign, @Nullable Map<String, String> parameters, @Nullable String deepLink, int resultCode);

    /**
     * Price is a double paired with a currency string and the product and transaction ids of the
     * purchase.
     */
    void trackPurchase(double price, @NonNull String currency, @NonNull String productId, @NonNull String transactionId);

    /** The game's own id for the player, reported to the vendor in place of the SDK's. */
    void overrideCustomerID(@Nullable String customerID);
}
