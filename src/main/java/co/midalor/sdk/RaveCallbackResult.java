/*
 * Three outcomes, success, cancellation and failure, that a finished scene reports.
 */
package co.midalor.sdk;

/** How a scene ended. */
public enum RaveCallbackResult {
    RESULT_SUCCESSFUL,
    RESULT_CANCELED,
    RESULT_ERROR
}
