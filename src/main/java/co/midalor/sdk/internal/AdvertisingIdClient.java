/*
 * Declares an empty result type and a listener with one callback for a failed fetch and one for a
 * finished fetch carrying that result.
 */
package co.midalor.sdk.internal;

/**
 * Fetches the device's advertising id. This file holds so far only the result type and the
 * listener that receives it.
 */
public class AdvertisingIdClient {
    /** What a fetch found; nothing reads its members yet. */
    public static final class AdInfo {
    }

    public interface Listener {
        void onAdvertisingIdClientFail(Exception exception);

        void onAdvertisingIdClientFinish(AdInfo info);
    }
}
