package co.midalor.sdk.system.net.action.v2;

/**
 * Marks an action that is kept and sent later when it is started while offline.
 */
public interface IPendingAction {
}
