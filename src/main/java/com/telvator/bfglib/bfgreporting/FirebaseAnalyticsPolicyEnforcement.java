package com.telvator.bfglib.bfgreporting;

import android.content.Context;

import androidx.annotation.Nullable;

import com.telvator.bfglib.bfgGdpr.bfgPolicyListener;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Keeps Firebase Analytics collection in line with the third-party targeted advertising policy
 * choice.
 */
@SuppressWarnings("FieldCanBeLocal")
public class FirebaseAnalyticsPolicyEnforcement {
    private static final String TAG = FirebaseAnalyticsPolicyEnforcement.class.getSimpleName();

    /**
     * The Context used to obtain the FirebaseAnalytics instance.
     */
    private Context context;
    /**
     * Reference to the FirebaseAnalytics instance. Resolved via
     * {@link FirebaseAnalyticsPolicyEnforcement#getFirebaseAnalyticsInstance}
     */
    private FirebaseAnalytics firebaseAnalyticsInstance = null;

    /**
     * The single instance created by {@link FirebaseAnalyticsPolicyEnforcement#initialize(Context)}.
     */
    private static FirebaseAnalyticsPolicyEnforcement instance;

    /**
     * Policy listener used to interface with the bfgPolicyListener on the bfgManager.
     *
     * @see com.telvator.bfglib.bfgGdpr.bfgPolicyListener
     */
    private final bfgPolicyListener policyListener = new bfgPolicyListener() {
        @Override
        public void willShowPolicies() {
        }

        @Override
        public void onPoliciesCompleted() {
            // The control name must match the policy key used by bfgManager.
            boolean thirdPartyTarget = bfgManager.didAcceptPolicyControl("THIRDPARTYTARGETEDADVERTISING");

            FirebaseAnalyticsPolicyEnforcement.this.setAnalyticsCollectionEnabled(thirdPartyTarget);
            // The listener acts once. It then removes itself and clears the singleton, so later
            // policy changes are not applied.
            tearDownInstanceDependencies();
        }
    };

    /**
     * Make the constructor private. To get an instance use {@link FirebaseAnalyticsPolicyEnforcement#initialize(Context)}
     */
    private FirebaseAnalyticsPolicyEnforcement(Context context) {
        this.context = context;
    }

    /**
     * @return true if the FirebaseAnalytics instance could be resolved
     */
    private boolean firebaseAnalyticsIsIncludedInGame() {
        return getFirebaseAnalyticsInstance() != null;
    }

    /**
     * Resolve the FirebaseAnalytics instance held by Google Firebase.
     *
     * @return an instance of FirebaseAnalytics or null
     */
    @Nullable
    private FirebaseAnalytics getFirebaseAnalyticsInstance() {
        if (firebaseAnalyticsInstance == null) {
            Class clazz = null;
            try {
                // The class is checked by name so that a build without Firebase returns null here
                // instead of failing when getInstance is called.
                clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            } catch (Exception e) {
                // FirebaseAnalytics isn't available in this build.
                return null;
            }

            if (clazz != null) {
                // Cached after the first success, so the lookup is not repeated.
                firebaseAnalyticsInstance = FirebaseAnalytics.getInstance(context);
            }
        }

        if (firebaseAnalyticsInstance == null) {
            bfgLog.w(TAG,"Unable to resolve FirebaseAnalytics instance. Probably not built into the game.");
        }

        return firebaseAnalyticsInstance;
    }

    /**
     * Creates the instance and applies the current policy state to analytics collection.
     *
     * @param context used to obtain the FirebaseAnalytics instance
     */
    public static void initialize(Context context) {
        // Each call replaces the previous instance.
        instance = new FirebaseAnalyticsPolicyEnforcement(context);

        // Collection is set from the current policy state right away, then updated once more when
        // policies complete.
        if (instance.firebaseAnalyticsIsIncludedInGame()) {
            // initialize the analytics collection policy to the value of the current policy state
            boolean thirdPartyTarget = bfgManager.didAcceptPolicyControl("THIRDPARTYTARGETEDADVERTISING");
            instance.setAnalyticsCollectionEnabled(thirdPartyTarget);
            // wait for third party target response
            bfgManager.addPolicyListener(instance.policyListener);
        } else {
            // Without Firebase there is nothing to enforce, so the instance is released at once
            // and instance becomes null.
            instance.tearDownInstanceDependencies();
        }
    }

    /**
     * Enables or disables Firebase analytics data collection.
     *
     * @param enabled true if the user accepted third party targeted advertising
     */
    private void setAnalyticsCollectionEnabled(boolean enabled) {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalyticsInstance();
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
        }
    }

    /**
     * Removes the policy listener and releases the held references.
     */
    private void tearDownInstanceDependencies() {
        // The fields of this object are cleared. The static instance is nulled only if it is this one.
        bfgManager.removePolicyListener(policyListener);
        firebaseAnalyticsInstance = null;
        context = null;
        if (instance == this) {
            instance = null;
        }
    }
}
