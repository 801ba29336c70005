/*
 * Each publish method has a callback method of the same shape: publishOperationResult matches
 * publishResult and publishError matches error. The operation id travels with every outcome.
 */
package co.midalor.sdk.system;

/**
 * A manager (or API controller) whose operations answer through one callback: a result or an
 * error, tagged with the operation id.
 */
public interface IOperationManager {

    void setOperationCallback(IOperationCallback operationCallback);

    void publishOperationResult(int operationID, Object result);

    void publishError(int operationID, String error);

    /**
     * Receives the outcome of an operation.
     */
    interface IOperationCallback {
        void publishResult(int operationID, Object result);

        void error(int operationID, String error);
    }
}
