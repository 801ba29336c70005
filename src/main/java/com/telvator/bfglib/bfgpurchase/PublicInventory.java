/*
 * getAllOwnedSkus has a second form filtered by item type; getPurchase and getSkuDetails look up
 * by SKU.
 */
package com.telvator.bfglib.bfgpurchase;

import java.util.List;

/** What the game may read of the inventory that bfgPurchase.getVolatileInventory() returns. */
public interface PublicInventory {
	List<String> getAllOwnedSkus();
	List<String> getAllOwnedSkus(String itemType);
	List<Purchase> getAllPurchases();
	Purchase getPurchase(String sku);
	boolean hasPurchase(String sku);
	SkuDetails getSkuDetails(String sku);
	boolean hasDetails(String sku);
}
