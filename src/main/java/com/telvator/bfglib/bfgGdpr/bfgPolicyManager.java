/*
 * Four calls: listener registration and removal, a per-control query taking a control name, and a
 * query for whether consent must still be asked.
 */
package com.telvator.bfglib.bfgGdpr;

/**
 * Holds the player's answers to the policy (GDPR consent) controls and tells the policy listeners
 * when the policies are shown and answered. bfgManager hands its policy calls to the root
 * activity, which is this manager (bfgActivity).
 */
public interface bfgPolicyManager {
    void addPolicyListener(bfgPolicyListener listener);

    void removePolicyListener(bfgPolicyListener listener);

    boolean didAcceptPolicyControl(String policyControlName);

    boolean isGdprConsentRequired();
}
