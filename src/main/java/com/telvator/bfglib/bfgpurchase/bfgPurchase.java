/*
 * A static field holds the one backend, and sharedInstance returns it without creating one, so
 * every call before initialize gets null. The abstract methods form the store-neutral surface,
 * with deprecated no-argument forms beside the forms taking a product id.
 */
package com.telvator.bfglib.bfgpurchase;

import android.content.Intent;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * The game's purchase API. sharedInstance() is the backend that bfgPurchaseInternal.initialize
 * created for the config's app store; it is null before that.
 */
public abstract class bfgPurchase {
	/**
	 * Package-private so bfgPurchaseInternal.initialize can set it; it is replaced outright if
	 * initialize runs again.
	 */
	static bfgPurchase sSharedInstance;

	public static bfgPurchase sharedInstance() {
		return sSharedInstance;
	}

	public abstract boolean acquireProductInformation(String productId);
	public abstract boolean acquireProductInformation(List<String> productIds);
	@Deprecated
	public abstract Hashtable<String, Object> productInformation();
	public abstract Hashtable<String, Object> productInformation(String productId);
	@Deprecated
	public abstract boolean canStartPurchase();
	public abstract boolean canStartPurchase(String productId);
	@Deprecated
	public abstract boolean beginPurchase();
	public abstract boolean beginPurchase(String productId);
	public abstract void completePurchase(String productId);
	public abstract void completeSubscriptionPurchase(String productId);
	public abstract void finishPurchase(String productId);
	public abstract void consumePurchase(String productId);
	@Deprecated
	public abstract void restorePurchase();
	public abstract void restorePurchase(String productId);
	public abstract void restorePurchase(List<String> productIds);
	public abstract void defineConsumableSKUs(Set<String> consumables);
	public abstract boolean postCurrentInventory();
	public abstract PublicInventory getVolatileInventory();
	public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void forceConsumeAllPurchases();
	public abstract String getAppstoreName();
	public abstract String getSupportURL();
}
