/*
 * Handles the opt-in callback. A decline is only logged. An opt-in reads the current e-mail from
 * bfgRave and either sends it to SusiAPI's subscribeNewsletter or, when it is empty, opens
 * bfgRave's sign-up on the stored activity.
 */
package com.telvator.bfglib.newsletter;

import android.app.Activity;

import co.midalor.bigfishscenepack.BigFishNewsletterOptInListener;
import co.midalor.bigfishscenepack.susi.SusiAPI;
import co.midalor.bigfishscenepack.susi.listener.NewsletterSubscriptionListener;
import co.midalor.bigfishscenepack.susi.model.NewsletterSubscriptionResponse;

import com.telvator.bfglib.bfgreporting.bfgRave;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;

/**
 * The player's newsletter choice from the sign-in screens. A player who opts in is subscribed with
 * the account's e-mail; without one, the newsletter sign-up opens on the activity.
 */
public class BFGNewsletter implements BigFishNewsletterOptInListener {
    private static final String TAG = BFGNewsletter.class.getSimpleName();

    /**
     * Used only to show the sign-up when no e-mail is known.
     */
    private final Activity mActivity;

    public BFGNewsletter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onNewsletterChoice(boolean optIn) {
        if (!optIn) {
            bfgLog.debug(TAG, "Newsletter declined");
            return;
        }
        String email = bfgRave.sharedInstance().getCurrentEmail();
        if (bfgTextUtils.isEmpty(email)) {
            bfgRave.sharedInstance().presentNewsletterSignUp(mActivity);
            return;
        }
        // The outcome arrives later through the listener and is only logged; nothing is reported
        // back to the caller of onNewsletterChoice.
        SusiAPI.getInstance().subscribeNewsletter(email, new NewsletterSubscriptionListener() {
            @Override
            public void onResponse(NewsletterSubscriptionResponse response) {
                // A null response counts as a failure and is logged as "no answer".
                if (response != null && response.success) {
                    bfgLog.d(TAG, "Subscribed to the newsletter");
                } else {
                    bfgLog.e(TAG, "Newsletter subscription failed: " + (response != null ? response.msg : "no answer"));
                }
            }
        });
    }
}
