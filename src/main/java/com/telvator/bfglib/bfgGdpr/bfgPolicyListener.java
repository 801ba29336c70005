/*
 * Two callbacks: bfgActivity calls willShowPolicies before its dialog appears and
 * onPoliciesCompleted after the answer is stored.
 */
package com.telvator.bfglib.bfgGdpr;

/**
 * Told when the policy (GDPR consent) screens are about to show and when the user is done with them.
 * Registered through bfgManager.addPolicyListener.
 */
public interface bfgPolicyListener {
    void onPoliciesCompleted();

    void willShowPolicies();
}
