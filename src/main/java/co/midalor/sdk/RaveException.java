/*
 * Gives every SDK error one unchecked type with an optional numeric code. The static factories
 * build one from a message, with or without a code.
 */
package co.midalor.sdk;

/**
 * The error every Rave call reports. Unchecked: callers throw it from methods that do not declare
 * it. The error code is the server's (or the operation's) code, 0 when there is none.
 */
public class RaveException extends RuntimeException {

    private final int errorCode;

    public RaveException(String message) {
        this(0, message);
    }

    /**
     * Wraps another failure; the message is derived from the cause and the code stays 0.
     */
    public RaveException(Throwable cause) {
        super(cause);
        errorCode = 0;
    }

    public RaveException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static RaveException exception(String message) {
        return new RaveException(message);
    }

    public static RaveException exception(int errorCode, String message) {
        return new RaveException(errorCode, message);
    }
}
