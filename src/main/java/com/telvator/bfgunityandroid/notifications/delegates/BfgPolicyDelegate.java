/*
 * A lazily created singleton that turns the two bfgPolicyListener callbacks into
 * BFG_POLICY_WILL_SHOW_POLICIES, with no argument, and BFG_POLICY_ON_POLICIES_COMPLETED for Unity.
 * Unlike the Rave and deep-link delegates, its sharedInstance registers it nowhere. It receives
 * callbacks only once it is passed to whatever takes a bfgPolicyListener.
 */
package com.telvator.bfgunityandroid.notifications.delegates;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.bfgGdpr.bfgPolicyListener;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfgunityandroid.notifications.NotificationCenterUnityWrapper;

/**
 * The game's policy listener: passes the policy screens' start and end to the game. The end
 * carries whether the player accepted third-party targeted advertising.
 */
public class BfgPolicyDelegate implements bfgPolicyListener {

    private static BfgPolicyDelegate _instance = null;

    private BfgPolicyDelegate()
    {
    }

    public static synchronized BfgPolicyDelegate sharedInstance() {
        if (_instance == null)
        {
            _instance = new BfgPolicyDelegate();
        }
        return _instance;
    }

    @Override
    public void willShowPolicies() {
        NotificationCenterUnityWrapper.GetInstance().HandleNotification(
                NSNotification.notificationWithName("BFG_POLICY_WILL_SHOW_POLICIES", null));
    }

    @Override
    public void onPoliciesCompleted() {
        // This is read when the policies complete, so the boolean is bfgManager's record of the
        // player's choice at that moment. It is boxed to become the notification's argument.
        boolean accepted = bfgManager.didAcceptPolicyControl(bfgManager.PolicyControlConstants.THIRD_PARTY_TARGETED_ADVERTISING);
        NotificationCenterUnityWrapper.GetInstance().HandleNotification(
                NSNotification.notificationWithName("BFG_POLICY_ON_POLICIES_COMPLETED", accepted));
    }
}
