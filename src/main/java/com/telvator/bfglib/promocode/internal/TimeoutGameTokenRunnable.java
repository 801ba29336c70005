/*
 * When run, reports a promo-code validation timeout by calling onError with a new Exception on the
 * GameTokenReceiver given at construction; it keeps no other state.
 */
package com.telvator.bfglib.promocode.internal;

public class TimeoutGameTokenRunnable implements Runnable
{
    private static final String TAG = TimeoutGameTokenRunnable.class.getSimpleName();

    private GameTokenReceiver gameTokenReceiver;

    public TimeoutGameTokenRunnable( GameTokenReceiver _gameTokenReceiver ) {
        gameTokenReceiver = _gameTokenReceiver;
    }

    @Override
    public void run() {
        gameTokenReceiver.onError( new Exception("Timeout occurred while validating promo code") );
    }

}
