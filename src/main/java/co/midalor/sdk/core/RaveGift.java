/*
 * A received gift, identified by the id that the by-id accept and reject calls take.
 */
package co.midalor.sdk.core;

public interface RaveGift {

    String getGiftId();
}
