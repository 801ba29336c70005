/*
 * Callback that receives a volatile Rave id once one is available.
 */
package co.midalor.sdk;

public interface RaveVolatileRaveIdListener {

    void onVolatileRaveIdAvailable(String volatileRaveId);
}
