/*
 * Callback that PendingActionsSendingTask runs on the main thread once its loop over unsent rows
 * has ended.
 */
package co.midalor.sdk.system.net.action.v2.pending;

/**
 * Told when a PendingActionsSendingTask has handed all stored actions over.
 */
public interface PendingActionSendingStateListener {

    void onFinishPendingActionsSendOperation();
}
