/*
 * Keeps Amazon purchases keyed by SKU in one HashMap and answers the Inventory queries from it.
 * Adding a purchase whose SKU is already present replaces the earlier one, so each SKU holds at
 * most one purchase. Methods that return lists build new ArrayLists that callers can change
 * without touching the map. The list order follows HashMap iteration and is not fixed.
 */
package com.telvator.bfglib.bfgpurchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmazonInventory extends Inventory {

    /** A map of SKU to Purchase */
    private Map<String, AmazonPurchase> mPurchaseMap = new HashMap<String, AmazonPurchase>( );

    public void addPurchase(AmazonPurchase p) {
        mPurchaseMap.put( p.getSku(), p );
    }

    public final void eraseAllPurchases() {
        if( mPurchaseMap != null ){
            mPurchaseMap.clear( );
        }
    }

    /** Remove a consumable PurchaseInfo from the inventory.
     * @return  false if the item isn't present or isn't marked as consumable
     */
    public final boolean eraseConsumablePurchase(String sku) {
        AmazonPurchase purchase = mPurchaseMap.get( sku );
        boolean itemConsumed = false;
        if(purchase != null) {
            // Only the exact, case-sensitive type "CONSUMABLE" is removed; for any other type the
            // entry stays and the method returns false.
            if(purchase.getItemType().equals( "CONSUMABLE" )) {
                mPurchaseMap.remove( sku );
                itemConsumed = true;
            }
        }
        return itemConsumed;
    }

    @Override
    public void erasePurchase(String sku) {
        // A SKU that isn't present is ignored.
        if( mPurchaseMap.containsKey( sku ) ){
            mPurchaseMap.remove( sku );
        }
    }

    @Override
    public List<String> getAllOwnedSkus() {
        return new ArrayList<>( mPurchaseMap.keySet( ) );
    }

    @Override
    public List<String> getAllOwnedSkus(String itemType) {
        List<String> ret = new ArrayList<String>( );
        for( AmazonPurchase purchase : mPurchaseMap.values( ) ) {
            // The match is exact and case-sensitive, so a null itemType finds nothing and gives an
            // empty list.
            if( purchase.getItemType().equals( itemType ) ) {
                ret.add( purchase.getSku( ) );
            }
    	}
        return ret;
    }

    @Override
    public List<Purchase> getAllPurchases() {
    	return new ArrayList<>( mPurchaseMap.values( ) );
    }

    @Override
    public AmazonPurchase getPurchase(String sku) {
    	return mPurchaseMap.get( sku );
    }

    @Override
    public boolean hasPurchase(String sku) {
    	return mPurchaseMap.containsKey( sku );
    }
}
