/*
 * Subclasses supply the purchase side of PublicInventory; this base fills the detail side from one
 * HashMap.
 */
package com.telvator.bfglib.bfgpurchase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** A store's owned purchases (kept by each subclass) and the product details, keyed by SKU. */
public abstract class Inventory implements PublicInventory {
	private Map<String, SkuDetails> mSkuMap = new HashMap<>();

	public abstract void erasePurchase(String sku);

	public void addSkuDetails(SkuDetails details) {
		// A second entry for the same SKU replaces the first.
		mSkuMap.put(details.getSku(), details);
	}

	@Override
	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	public Set<String> getSkuDetailsKeySet() {
		// A live view of the map's keys, not a copy.
		return mSkuMap.keySet();
	}

	@Override
	public boolean hasDetails(String sku) {
		return mSkuMap.containsKey(sku);
	}
}
