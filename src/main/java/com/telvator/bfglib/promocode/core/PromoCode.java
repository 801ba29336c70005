package com.telvator.bfglib.promocode.core;

/**
 * Promo code validation. This file holds so far only the listener that receives the result.
 */
public class PromoCode {
    /** Receives the server's answer to a promo code validation. */
    public interface Listener {
        void onValidateFailure(String result);

        void onValidateSuccess(String result);
    }
}
