/*
 * A gift request, identified by the id that the by-id grant and ignore calls take.
 */
package co.midalor.sdk.core;

public interface RaveGiftRequest {

    String getRequestId();
}
