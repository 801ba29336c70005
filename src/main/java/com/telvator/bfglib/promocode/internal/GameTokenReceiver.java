/*
 * PromoCode.Validation implements this and honours only the first of these calls for each wait.
 */
package com.telvator.bfglib.promocode.internal;

/**
 * Waits for the game token a promo code validation needs: gets the token, or the error that ends
 * the wait (such as TimeoutGameTokenRunnable's timeout).
 */
public interface GameTokenReceiver {
    void onGameTokenReceived(String gameToken);

    void onError(Exception exception);
}
