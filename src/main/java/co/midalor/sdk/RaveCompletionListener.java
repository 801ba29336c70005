/*
 * Callback that tells a caller a Rave operation has finished, and with which error.
 */
package co.midalor.sdk;

public interface RaveCompletionListener {

    /** @param exception null on success */
    void onComplete(RaveException exception);
}
