/*
 * Nests the callback interfaces that billing operations report through. Each one hands back an
 * IabResult, along with the purchase when one is involved.
 */
package com.telvator.bfglib.bfgpurchase;

import java.util.List;

/**
 * In-app billing helper. This file holds so far only the listeners that receive its results.
 */
public class IabHelper {
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(GooglePurchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        /**
         * Raw lists, so element types are not checked at compile time.
         */
        void onConsumeMultiFinished(List purchases, List results);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, GooglePurchase purchase);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }
}
