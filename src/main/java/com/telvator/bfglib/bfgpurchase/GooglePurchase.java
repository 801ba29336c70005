/*
 * Builds a purchase from the JSON string that Google's billing flow returns. The constructor keeps
 * the raw string as the receipt, then reads the order ID, package name, SKU, purchase time, state,
 * token and currency from it. Fields are read with opt* calls, so a missing key gives a default
 * value instead of an error. The signature and developer payload are stored exactly as passed.
 */
package com.telvator.bfglib.bfgpurchase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvator.bfglib.bfgutils.bfgAssert;
import com.telvator.bfglib.bfgutils.bfgLog;

import org.json.JSONObject;

/**  Represents Android Google IAB Purchase data. */
public class GooglePurchase extends Purchase {
	private static final String TAG = GooglePurchase.class.getSimpleName();

    private String developerPayload;
	private String signature;
	private String token;
    
    /**
     * Constructor. Parses the item's information provided from the Google IAB plugin and stores it.
     * @param itemType The purchase item type
     * @param jsonPurchaseInfo The receipt aka the Purchase object represented in JSON format
     */
    public GooglePurchase(@NonNull String itemType,
                          @NonNull String jsonPurchaseInfo,
                          @NonNull String signature,
                          @Nullable String developerPayload){
        // Assertions stop at the first failing parameter
        if( ! bfgAssert.isNotNull( itemType, "itemType param cannot be null in GooglePurchase" ) ||
            ! bfgAssert.isNotNull( jsonPurchaseInfo, "jsonPurchaseInfo param cannot be null in GooglePurchase")   ||
            ! bfgAssert.isNotNull( signature, "signature param cannot be null in GooglePurchase")){
        }

        mItemType        = itemType;
        mReceipt         = jsonPurchaseInfo;
        try{
            // On invalid JSON the exception is logged and caught; the item type and receipt stay
            // set while every parsed field keeps its Java default, so mSku stays null.
            JSONObject jsonObj = new JSONObject( mReceipt );
            // A missing key gives an empty string here, not null.
            mOrderId      = jsonObj.optString( "orderId" );
            mPackageName  = jsonObj.optString( "packageName" );
            // The "productId" key supplies the SKU that the inventories use as their map key.
            mSku          = jsonObj.optString( "productId" );
            // A missing time or state reads as 0.
            mPurchaseTime = jsonObj.optLong( "purchaseTime" );
            mPurchaseState= jsonObj.optInt( "purchaseState" );
            // "token" is tried first, then "purchaseToken", then an empty string if neither is
            // present.
            token         = jsonObj.optString( "token", jsonObj.optString( "purchaseToken" ) );
            // Defaults to "USD" when the key is absent.
            mCurrencyCode = jsonObj.optString( "price_currency_code", "USD" );
        }catch(Exception e){
            bfgLog.e( TAG, "Invalid JSON provided from Google's purchase result: " + mReceipt);
        }
        this.developerPayload   = developerPayload;
        // Stored even when the JSON failed to parse.
        this.signature          = signature;
    }

    @Nullable
    public String getDeveloperPayload() {
        return developerPayload;
    }

    @NonNull
    @Override
    public String getItemType() {
        return mItemType;
    }

    @NonNull
    public String getSignature() {
        return signature;
    }

	@NonNull
	public String getToken() {
		return token;
	}

	@NonNull
	@Override
    public String toString() { return "PurchaseInfo(type:" + mItemType + "):" + mReceipt; }
}
