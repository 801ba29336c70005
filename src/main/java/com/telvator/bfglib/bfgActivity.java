/*
 * Each lifecycle callback calls the superclass first and then bfgManager, except onDestroy, which
 * tells bfgManager before the superclass runs. The policy state is static: the listener list is a
 * static field and the answers live in bfgSettings, so every instance reads the same consent, not
 * only the one showing the dialog. The consent flow runs from onResume to showPoliciesIfRequired,
 * then to the listeners' willShowPolicies, then to the dialog. A button on the dialog calls
 * answerPolicies, which writes every control and then notifies the listeners.
 */
package com.telvator.bfglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.telvator.bfglib.bfgGdpr.bfgPolicyListener;
import com.telvator.bfglib.bfgGdpr.bfgPolicyManager;
import com.telvator.bfglib.config.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the SDK's activities: reports each lifecycle step to bfgManager, which derives the
 * application's resume, pause and sessions from them.
 *
 * It is also the policy (GDPR consent) manager that bfgManager hands its policy calls to. While
 * consent is required and not yet given, the root activity shows the policies on resume; the
 * player's answer is kept in the settings, one entry per policy control, and the listeners hear
 * willShowPolicies before and onPoliciesCompleted after. Listeners are kept for the process, so a
 * recreated root activity keeps them.
 */
public class bfgActivity extends Activity implements bfgPolicyManager {
    /**
     * The settings key for a control is this prefix followed by the control name.
     */
    private static final String POLICY_CONTROL_SETTING_PREFIX = "policy_control_";
    /**
     * One dialog answer is written to every control here. Adding a name makes
     * isGdprConsentRequired true again until that new key gets an answer.
     */
    private static final String[] POLICY_CONTROLS = {
            bfgManager.PolicyControlConstants.THIRD_PARTY_TARGETED_ADVERTISING
    };

    /**
     * CopyOnWriteArrayList lets the loops below iterate while a listener adds or removes itself
     * from inside a callback, without a ConcurrentModificationException.
     */
    private static final List<bfgPolicyListener> sPolicyListeners = new CopyOnWriteArrayList<bfgPolicyListener>();

    /**
     * Kept per instance and checked before showing, so another onResume while the dialog is up
     * does not stack a second dialog.
     */
    private AlertDialog mPolicyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bfgManager.activityCreated(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        bfgManager.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bfgManager.resume(this);
        // Checked on every resume, so a root activity that comes back with an answer still missing
        // shows the dialog again.
        showPoliciesIfRequired();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bfgManager.pause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        bfgManager.stop(this);
    }

    @Override
    protected void onDestroy() {
        // bfgManager hears of the finish before the superclass tears the activity down, the
        // reverse of the order in the other callbacks.
        bfgManager.activityFinished(this);
        super.onDestroy();
    }

    //region bfgPolicyManager
    @Override
    public void addPolicyListener(bfgPolicyListener listener) {
        // Null and duplicates are ignored, so a listener registered twice is told only once.
        if (listener != null && !sPolicyListeners.contains(listener)) {
            sPolicyListeners.add(listener);
        }
    }

    @Override
    public void removePolicyListener(bfgPolicyListener listener) {
        sPolicyListeners.remove(listener);
    }

    /**
     * The player's answer for this control; without an answer, true only when no consent is
     * needed (GDPR off).
     */
    @Override
    public boolean didAcceptPolicyControl(String policyControlName) {
        Object answer = bfgSettings.get(POLICY_CONTROL_SETTING_PREFIX + policyControlName);
        // A stored Boolean.TRUE means accepted; any other stored object counts as declined.
        // Example: no stored answer with GDPR on gives false, so the control reads as declined
        // until the player answers.
        return answer != null ? Boolean.TRUE.equals(answer) : !gdprEnabled();
    }

    @Override
    public boolean isGdprConsentRequired() {
        // With GDPR off, consent is never required, whatever is stored.
        if (!gdprEnabled()) {
            return false;
        }
        for (String control : POLICY_CONTROLS) {
            // Any stored value counts as answered, so a decline also stops the dialog from showing
            // again.
            if (bfgSettings.get(POLICY_CONTROL_SETTING_PREFIX + control) == null) {
                return true;
            }
        }
        return false;
    }

    private static boolean gdprEnabled() {
        return Config.Companion.getInstance().getInternalSDKDebuggingConfig().isGdprEnabled();
    }

    private void showPoliciesIfRequired() {
        // The dialog shows only when the SDK is initialized, this is the root activity, no dialog
        // of its own is up, and an answer is still missing.
        if (!bfgManager.isInitialized() || bfgManager.getParentViewController() != this
                || (mPolicyDialog != null && mPolicyDialog.isShowing()) || !isGdprConsentRequired()) {
            return;
        }
        for (bfgPolicyListener listener : sPolicyListeners) {
            listener.willShowPolicies();
        }
        // The dialog is not cancelable, so only its two buttons close it, and closing it always
        // stores an answer.
        mPolicyDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.bfg_policy_title)
                .setMessage(R.string.bfg_policy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.bfg_policy_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answerPolicies(true);
                    }
                })
                .setNegativeButton(R.string.bfg_policy_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answerPolicies(false);
                    }
                })
                .show();
    }

    /**
     * This method is static, so the answer is stored even if the activity is gone. The answers are
     * written before the listeners hear onPoliciesCompleted, so a listener that calls
     * didAcceptPolicyControl sees the new value.
     */
    private static void answerPolicies(boolean accepted) {
        for (String control : POLICY_CONTROLS) {
            bfgSettings.set(POLICY_CONTROL_SETTING_PREFIX + control, accepted);
        }
        for (bfgPolicyListener listener : sPolicyListeners) {
            listener.onPoliciesCompleted();
        }
    }
    //endregion
}
