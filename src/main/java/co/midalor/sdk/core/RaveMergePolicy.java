/*
 * A merge policy is handed the other account's user and gives its decision through the listener.
 */
package co.midalor.sdk.core;

/** Decides whether the current account is merged into the account a plugin is already bound to. */
public interface RaveMergePolicy {

    void makeUserMergeDecision(RaveMergeUser targetUser, RaveMergeDecisionListener listener);

    interface RaveMergeDecisionListener {

        /**
         * true means the current account is merged into the other one.
         */
        void mergeDecision(boolean shouldMerge);
    }
}
