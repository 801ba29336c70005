/*
 * A gift type; canRequest and canGift say which of requesting and gifting it allows.
 */
package co.midalor.sdk.core;

public interface RaveGiftType {

    String getId();

    String getName();

    boolean canRequest();

    boolean canGift();
}
