/*
 * A RaveException subclass carrying only a message, so its error code is 0.
 */
package co.midalor.sdk;

public class RaveCanceledException extends RaveException {

    public RaveCanceledException(String message) {
        super(message);
    }
}
