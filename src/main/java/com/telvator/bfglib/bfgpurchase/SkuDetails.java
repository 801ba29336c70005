/*
 * The no-argument constructor leaves every field unset for other code to fill. The JSON
 * constructor reads the store's product-detail keys. mPriceDouble and mItemType have no getter
 * here.
 */
package com.telvator.bfglib.bfgpurchase;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's own record of a product's details, whichever store they came from. */
public class SkuDetails {
	String mItemType;
	String mType;
	String mSku;
	String mPrice;
	String mTitle;
	String mDescription;
	String mJson;
	String mCurrencyCode;
	String mPriceMicros;
	double mPriceDouble;

	public SkuDetails() {
	}

	public SkuDetails(String itemType, String json) throws JSONException {
		mItemType = itemType;
		mJson = json;
		JSONObject o = new JSONObject(json);
		// optString returns an empty string for a missing key, so absent fields are not null. Only
		// malformed JSON makes the constructor throw.
		mSku = o.optString("productId");
		mType = o.optString("type");
		mPrice = o.optString("price");
		mTitle = o.optString("title");
		mDescription = o.optString("description");
		mCurrencyCode = o.optString("price_currency_code");
		// The micros amount stays a string, and this constructor leaves mPriceDouble at 0.
		mPriceMicros = o.optString("price_amount_micros");
	}

	public String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getPriceMicros() {
		return mPriceMicros;
	}

	public String getCurrencyCode() {
		return mCurrencyCode;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}
}
