/*
 * Checked exception with a fixed message, so callers of onStartAction must handle an intent that
 * cannot start.
 */
package co.midalor.sdk.system.net;

/**
 * Thrown when an action intent cannot be started (it carries no action).
 */
public class GGStartActionServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public GGStartActionServiceException() {
        super("The intent carries no ACTION_PARAM");
    }
}
