/*
 * Holds the data shared by store purchases. Subclasses fill the protected fields in their
 * constructors, and the price, session, receipt, server-time and database-index values are set
 * later through setters. Each object-valued setter first calls bfgAssert.isNotNull and stores the
 * value only when that check returns true, so a rejected null leaves the earlier value in place.
 * Getters return the fields as stored.
 */
package com.telvator.bfglib.bfgpurchase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvator.bfglib.bfgutils.bfgAssert;

/**  Base class for in-app purchase data. */
public abstract class Purchase {

	protected String mCurrencyCode;
	/**
	 * Holds 0 until setDatabaseIndex is called.
	 */
	protected int mDatabaseIndex;
	protected String mItemType;
	protected String mOrderId;
	protected String mPackageName;
	protected String mPlaySessionId;
	protected String mPrice;
	/**
	 * A boxed Double, null until setPriceDouble stores a value.
	 */
	protected Double mPriceDouble;
	protected String mPriceMicros;
	/**
	 * Both hold 0 unless a subclass sets them.
	 */
	protected int mPurchaseState;
	protected long mPurchaseTime;
	protected String mReceipt;
	protected String mServerTxTime;
	protected String mSku;

	@NonNull
	public String getCurrencyCode() {
		return mCurrencyCode;
	}

	public int getDatabaseIndex() {
		return mDatabaseIndex;
	}

	@NonNull
	public String getItemType() {
		return mItemType;
	}

	@Nullable
	public String getOrderId() {
		return mOrderId;
	}

	@Nullable
	public String getPackageName() {
		return mPackageName;
	}

	@Nullable
	public String getPlaySessionId() {
		return mPlaySessionId;
	}

	@Nullable
	public String getPrice() {
		return mPrice;
	}

	@Nullable
	public Double getPriceDouble() {
		return mPriceDouble;
	}

	@Nullable
	public String getPriceMicros() {
		return mPriceMicros;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}

	public long getPurchaseTime() {
		return mPurchaseTime;
	}

	@Nullable
	public String getReceipt() { return mReceipt; }

	@Nullable
	public String getServerTxTime() {
		return mServerTxTime;
	}

	@NonNull
	public String getSku() {
		return mSku;
	}

	@Override
	@NonNull
	public abstract String toString();

	public void setCurrencyCode(@NonNull String currencyCode) {
		// If the check fails, the earlier currency, such as GooglePurchase's "USD" default, is
		// kept.
		if ( bfgAssert.isNotNull( currencyCode, "currencyCode param cannot be null" )) {
			mCurrencyCode = currencyCode;
		}
	}

	/**
	 * No check is made, so any int, including a negative one, is stored.
	 */
	public void setDatabaseIndex(int databaseIndex) {
		mDatabaseIndex = databaseIndex;
	}


	public void setPlaySessionId(@NonNull String playSessionId) {
		if ( bfgAssert.isNotNull( playSessionId, "sessionId param cannot be null" )) {
			mPlaySessionId = playSessionId;
		}
	}

	public void setPrice(@NonNull String price) {
		if ( bfgAssert.isNotNull( price, "price param cannot be null" )) {
			mPrice = price;
		}
	}

	public void setPriceDouble(@NonNull Double priceDouble) {
		if ( bfgAssert.isNotNull( priceDouble, "priceDouble param cannot be null in setPriceDouble" )) {
			mPriceDouble = priceDouble;
		}
	}

	public void setPriceMicros(@NonNull String priceMicros) {
		if ( bfgAssert.isNotNull( priceMicros, "priceMicros param cannot be null" )) {
			mPriceMicros = priceMicros;
		}
	}

	public void setReceipt(@NonNull String receipt)
	{
		// The same store-only-if-non-null rule applies here, so a null receipt keeps the earlier
		// one.
		if ( bfgAssert.isNotNull( receipt, "receipt param cannot be null" )) {
			mReceipt = receipt;
		}
	}

	public void setServerTxTime(@NonNull String serverTxTime) {
		if ( bfgAssert.isNotNull( serverTxTime, "serverTxTime param cannot be null" )) {
			mServerTxTime = serverTxTime;
		}
	}

}
