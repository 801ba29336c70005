/*
 * A static entry point for Unity that passes the code to PromoCode.validate together with a
 * ValidationResponseListener. The listener carries the caller's validation id and the receiver and
 * method names.
 */
package com.telvator.bfgunityandroid.promocode;

import com.telvator.bfglib.promocode.core.PromoCode;

/**
 * The game's entry for promo codes: validates a code and sends the result to a Unity receiver
 * through a ValidationResponseListener.
 */
public class PromoCodeUnityWrapper {
    /**
     * This method reports nothing itself; the id and the three names are only stored in the
     * listener, through which any result reaches Unity.
     */
    public static void ValidatePromoCode(int validationId, String promoCode, String nativeMessagesReceiverName,
                                         String receiversSuccessListenerName, String receiversErrorListenerName) {
        PromoCode.validate(promoCode, new ValidationResponseListener(validationId, nativeMessagesReceiverName,
                receiversSuccessListenerName, receiversErrorListenerName));
    }
}
