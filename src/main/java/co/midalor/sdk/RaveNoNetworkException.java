/*
 * A RaveException subclass that holds just a message, leaving the error code at 0.
 */
package co.midalor.sdk;

public class RaveNoNetworkException extends RaveException {

    public RaveNoNetworkException(String message) {
        super(message);
    }
}
