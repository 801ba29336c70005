/*
 * Fans calls out to a list of deep-link attribution plugins behind the same plugin interface, so
 * the manager acts as one composite plugin. initialize builds the list from the plugin factory
 * using the base context and then opens a gateway; getInstance waits on that gateway, so callers
 * reach the single instance only after the list is in place. Lookups return the first non-null
 * answer in list order, while logging, purchase and customer-ID calls go to every plugin.
 */
package com.telvator.bfglib.DeepLinkAttribution;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgutils.Gateway;
import com.telvator.bfglib.bfgutils.bfgAssert;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeepLinkAttributionMgr implements IDeepLinkAttributionPlugin {
    public static final String VENDOR_NAME_APPS_FLYER = "AppsFlyer";

    private static final String TAG = DeepLinkAttributionMgr.class.getSimpleName();
    private static final Gateway sGateway;
    private static final DeepLinkAttributionMgr sInstance;
    /**
     * Filled only by initialize; holds just the plugins whose own initialization reported success.
     */
    private List<IDeepLinkAttributionPlugin> mPlugins;

    static {
        sInstance = new DeepLinkAttributionMgr();
        sGateway = new Gateway(TAG);
    }

    private DeepLinkAttributionMgr() {
    }

    public static DeepLinkAttributionMgr getInstance() {
        sGateway.waitUntilOpen();
        return sInstance;
    }

    public static void initialize() {
        Context context = bfgManager.getBaseContext();
        // The list must be assigned before open, or threads released by getInstance could iterate
        // a null list.
        sInstance.mPlugins = new DeepLinkAttributionPluginFactory().getPlugins(context);
        sGateway.open();
    }

    @Nullable
    @Override
    public String getDeveloperKey(@NonNull String vendorName) {
        // Plugin order decides which answer wins; a vendor name that no plugin knows yields null.
        for (IDeepLinkAttributionPlugin plugin : mPlugins) {
            String key = plugin.getDeveloperKey(vendorName);
            if (key != null) return key;
        }
        return null;
    }

    @Nullable
    @Override
    public String getVendorDeviceId(@NonNull String vendorName) {
        for (IDeepLinkAttributionPlugin plugin : mPlugins) {
            String deviceId = plugin.getVendorDeviceId(vendorName);
            if (deviceId != null) return deviceId;
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        // With no plugins the feature counts as off; otherwise every plugin must be enabled, and
        // once one reports false the && skips calling the rest.
        if (mPlugins.size() == 0) return false;
        boolean enabled = true;
        for (IDeepLinkAttributionPlugin plugin : mPlugins) {
            enabled = enabled && plugin.isEnabled();
        }
        return enabled;
    }

    @Override
    public void logAnalytic(@NonNull String action) {
        // A fresh empty map keeps the data argument non-null for each plugin.
        logAnalytic(action, new HashMap<String, Object>());
    }

    @Override
    public void logAnalytic(@NonNull String action, @NonNull Map<String, Object> data) {
        for (IDeepLinkAttributionPlugin plugin : mPlugins) {
            plugin.logAnalytic(action, data);
        }
    }

    @Override
    public void logDeepLink(@Nullable String campaign, @Nullable Map<String, String> parameters, @Nullable String deepLink, int resultCode) {
        for (IDeepLinkAttributionPlugin plugin : mPlugins) {
            plugin.logDeepLink(campaign, parameters, deepLink, resultCode);
        }
    }

    @Override
    public void trackPurchase(double price, @NonNull String currency, @NonNull String productId, @NonNull String transactionId) {
        // If any required string fails the null check, no plugin receives the purchase.
        if (bfgAssert.nullParameter(currency, "currency")) return;
        if (bfgAssert.nullParameter(productId, "productId")) return;
        if (bfgAssert.nullParameter(transactionId, "transactionId")) return;
        for (IDeepLinkAttributionPlugin plugin : mPlugins) {
            plugin.trackPurchase(price, currency, productId, transactionId);
        }
    }

    @Override
    public void overrideCustomerID(@Nullable String customerID) {
        for (IDeepLinkAttributionPlugin plugin : mPlugins) {
            plugin.overrideCustomerID(customerID);
        }
    }
}
