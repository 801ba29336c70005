/*
 * Keeps Google purchases keyed by SKU, one per SKU, with a later add replacing an earlier one, and
 * answers the Inventory queries from that map. The SKU details held by the Inventory base class
 * are copied by clone. List results are new ArrayLists built on each call.
 */
package com.telvator.bfglib.bfgpurchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleInventory extends Inventory {

	// map of SKU to purchase
	private Map<String, GooglePurchase> purchasedProducts;

	public GoogleInventory() {
		purchasedProducts = new HashMap<>( );
	}

	/** Copies the SKU details into another Inventory instance; the purchase map is shared */
	private void performDeepCopy(GoogleInventory newInv) {
		for( String sku : getSkuDetailsKeySet( ) ) {
			newInv.addSkuDetails( getSkuDetails( sku ) );
		}
		// Because both inventories point at one map, adding or erasing a purchase in either shows
		// up in both.
		newInv.purchasedProducts = purchasedProducts;
	}

	public void addPurchase(GooglePurchase p) {
		purchasedProducts.put( p.getSku(), p );
	}

	@Override
	public GoogleInventory clone() {
		GoogleInventory clone = new GoogleInventory();
		performDeepCopy( clone );
		return clone;
	}

	public void eraseAllPurchases() {
		// This clears the shared map, so it also empties any inventory cloned from or into this
		// one.
		purchasedProducts.clear( );
	}

	@Override
	public void erasePurchase(String sku) {
		// A SKU that isn't present is ignored.
		if( purchasedProducts.containsKey( sku ) ){
			purchasedProducts.remove( sku );
		}
	}

	@Override
	public List<String> getAllOwnedSkus() {
		return new ArrayList<>( purchasedProducts.keySet( ) );
	}

	@Override
	public List<String> getAllOwnedSkus(String itemType) {
		List<String> ret = new ArrayList<String>( );
		for( GooglePurchase purchase : purchasedProducts.values( ) ) {
			// The match is exact and case-sensitive, so a null itemType gives an empty list.
			if( purchase.getItemType().equals( itemType ) ) {
				ret.add( purchase.getSku( ) );
			}
		}
		return ret;
	}

	@Override
	public List<Purchase> getAllPurchases() {
		return new ArrayList<>( purchasedProducts.values( ) );
	}

	@Override
	public GooglePurchase getPurchase(String sku) {
		return purchasedProducts.get( sku );
	}

	@Override
    public boolean hasPurchase(String sku) {
		return purchasedProducts.containsKey( sku );
	}
}
