package co.midalor.sdk.system.net.action.v2.pending;

/**
 * Told when a PendingActionsSendingTask has handed over all stored actions.
 */
public interface PendingActionSendingStateListener {
    void onFinishPendingActionsSendOperation();
}
