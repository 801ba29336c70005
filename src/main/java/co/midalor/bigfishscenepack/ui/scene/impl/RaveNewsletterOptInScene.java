/*
 * Shows a modal that asks the user to opt in to a newsletter and reports one yes/no choice. The
 * opt-in, opt-out and dismiss tap actions, and the back key, all lead to handleNewsletterChoice,
 * which logs the choice and passes it to mSceneCompleteListener. The default listener forwards the
 * choice to mNewsletterOptInListener when that is set, then finishes the scene;
 * setSceneCompleteListener can replace it. Tap handlers are registered in the constructor, while
 * touch feedback on the buttons is added only once the scene view exists.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import co.midalor.bigfishscenepack.BigFishNewsletterOptInListener;
import co.midalor.bigfishscenepack.ChangeButtonAlphaOnInteraction;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;

import com.telvator.bfglib.bfgutils.bfgLog;

public class RaveNewsletterOptInScene extends ModalWindowScene {

    private static final String TAG = RaveNewsletterOptInScene.class.getSimpleName();
    /**
     * Default completion path. A replacement set through setSceneCompleteListener takes over
     * entirely, so it must finish the scene itself if the scene should close.
     */
    private BigFishNewsletterOptInListener mSceneCompleteListener = (boolean choice) -> {
        if (mNewsletterOptInListener != null) {
            mNewsletterOptInListener.onNewsletterChoice(choice);
        }
        finish();
    };

    private static final String XML_RESOURCE_NAME = "NewsletterOptInScene.xml";
    private static final String CSS_RESOURCE_NAME = "NewsletterOptInScene.css";

    /**
     * Action names mapped to handlers by addOnTapListeners; opt-out and dismissal both report
     * false.
     */
    private static final String ACTION_HANDLE_NEWSLETTER_OPT_IN = "newsletterOptIn";
    private static final String ACTION_HANDLE_NEWSLETTER_OPT_OUT = "newsletterOptOut";
    private static final String ACTION_HANDLE_NEWSLETTER_OPT_IN_DISMISSED = "optInDismissed";

    public RaveNewsletterOptInScene(Activity activity) {
        super(activity);
        addOnTapListeners();
    }

    @Override
    protected String getXmlResourceFileName() {
        return XML_RESOURCE_NAME;
    }

    @Override
    protected String getCSSResourceFileName() {
        return CSS_RESOURCE_NAME;
    }

    @Override
    public void onSceneViewCreated(ViewGroup sceneResource) {
        // Either button may be missing from the loaded layout, so each is null-checked before the
        // alpha touch feedback is added.
        final Button optInButton = (Button) findViewByXMLId("newsletter-opt-in-button");
        if (optInButton != null) {
            optInButton.setOnTouchListener(new ChangeButtonAlphaOnInteraction());
        }
        final Button optOutButton = (Button) findViewByXMLId("newsletter-opt-out-button");
        if (optOutButton != null) {
            optOutButton.setOnTouchListener(new ChangeButtonAlphaOnInteraction());
        }

    }

    private void addOnTapListeners() {
        addOnTapListener(ACTION_HANDLE_NEWSLETTER_OPT_IN, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleNewsletterChoice(true);
            }
        });

        addOnTapListener(ACTION_HANDLE_NEWSLETTER_OPT_OUT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleNewsletterChoice(false);
            }
        });

        // Dismissal is reported the same as opting out; only the debug log line tells the two
        // apart.
        addOnTapListener(ACTION_HANDLE_NEWSLETTER_OPT_IN_DISMISSED, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bfgLog.debug(TAG, "Newsletter Opt In Dismissed");
                handleNewsletterChoice(false);
            }

        });
    }

    private void handleNewsletterChoice(boolean optIn) {
        bfgLog.debug(TAG, "User subscribed to Newsletter: " + optIn);
        mSceneCompleteListener.onNewsletterChoice(optIn);
    }

    /**
     * A null argument is ignored, so the default listener stays in place and
     * handleNewsletterChoice always has a listener to call.
     */
    public void setSceneCompleteListener(BigFishNewsletterOptInListener listener) {
        if (listener != null) {
            mSceneCompleteListener = listener;
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the back press is reported as a refusal (false).
        super.onBackPressed();
        handleNewsletterChoice(false);
    }
}
