/*
 * Starts sign-in from an e-mail address: after local checks and a network check, it asks the users
 * manager whether a third-party account exists for that address. An existing account leads to the
 * password scene and a new one to the sign-up scene, while "handleSignIn" opens the full login
 * scene instead. The password and login scenes report to mSignedInListener, which on success
 * either shows the newsletter opt-in scene or finishes this scene. The sign-up and opt-in scenes
 * report to the default completion listener.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.midalor.bigfishscenepack.BFIDConnectPlugin;
import co.midalor.bigfishscenepack.BigFishLoginProvider;
import co.midalor.bigfishscenepack.BigFishSceneCompleteListener;
import co.midalor.bigfishscenepack.BigFishScenePackUtils;
import co.midalor.bigfishscenepack.BigFishSignUpData;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveCallbackResult;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.core.RaveUsersManager;

/**
 * The sign-in home: the player enters an e-mail and goes on to the password of that BigFish
 * account, or to the sign-up when there is none; or signs in another way. Ends when the player is
 * signed in (after the newsletter question where the law asks for it) or closes it.
 */
public class RaveAuthHomeScene extends ModalWindowScene {

    /**
     * Prefilled with the last e-mail the BigFish login provider used, when there is one.
     */
    private EditText mAuthEmailField;

    public RaveAuthHomeScene(Activity activity) {
        super(activity);
        addOnTapListener("continueWithEmail", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueWithEmail(mAuthEmailField.getText().toString().trim());
            }
        });
        addOnTapListener("handleSignIn", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RaveLoginScene loginScene = new RaveLoginScene(getActivity());
                loginScene.setSceneCompleteListener(mSignedInListener);
                loginScene.show();
            }
        });
    }

    @Override
    protected String getXmlResourceFileName() {
        return "AuthHomeScene.xml";
    }

    @Override
    public void onSceneViewCreated(ViewGroup rootView) {
        mAuthEmailField = (EditText) findViewByXMLId("auth-email-field");
        String lastEmail = BigFishLoginProvider.getLastUsedEmailAddress();
        if (lastEmail != null) {
            mAuthEmailField.setText(lastEmail);
        }
    }

    private void continueWithEmail(final String email) {
        // The checks run in order: empty, malformed, then offline. Only the first failing one
        // shows an error, and none of them reaches the server.
        if (email.isEmpty()) {
            showErrorAlertDialog(getLocalizedString("RSNoEmailErrorStr"));
        } else if (!BFIDConnectPlugin.isValidEmail(email)) {
            showErrorAlertDialog(getLocalizedString("Please enter a valid e-mail address"));
        } else if (!MidaLor.isNetworkAvailable()) {
            showNoConnectionDialog();
        } else {
            showRaveProgressDialog("Checking your e-mail...", null);
            // The progress dialog stays up until this callback, which always dismisses it before
            // choosing a branch.
            MidaLor.usersManager.checkThirdPartyAccountExists(email, new RaveUsersManager.RaveAccountExistsListener() {
                @Override
                public void onComplete(boolean accountExists, boolean hasPassword, RaveException exception) {
                    dismissRaveProgressDialog();
                    // Any exception is reported as the server being unavailable, whatever its
                    // cause.
                    if (exception != null) {
                        showServerUnavailableDialog();
                    } else if (accountExists) {
                        PasswordEntryScene passwordScene = new PasswordEntryScene(getActivity(), email);
                        passwordScene.setSceneCompleteListener(mSignedInListener);
                        passwordScene.show();
                    } else {
                        RaveSignUpEmailScene signUpScene = new RaveSignUpEmailScene(getActivity(), email);
                        // The sign-up scene gets the newsletter listener directly, so its opt-in
                        // is handled there and not through mSignedInListener.
                        signUpScene.setNewsletterOptInListener(mNewsletterOptInListener);
                        signUpScene.setSceneCompleteListener(getDefaultSceneCompleteListener());
                        signUpScene.show();
                    }
                }
            });
        }
    }

    /** A returning player signed in: asks for the newsletter where consent is required, then ends. */
    private final BigFishSceneCompleteListener mSignedInListener = new BigFishSceneCompleteListener() {
        @Override
        public void onSceneComplete(RaveCallbackResult result, BigFishSignUpData signUpData, RaveException exception) {
            // Any result other than RESULT_SUCCESSFUL leaves this scene open so the player can try
            // again.
            if (result != RaveCallbackResult.RESULT_SUCCESSFUL) {
                return;
            }
            // The opt-in scene is shown only when a newsletter listener was set and
            // requiresNewsletterOptIn is true; otherwise this scene finishes at once.
            if (mNewsletterOptInListener != null && BigFishScenePackUtils.requiresNewsletterOptIn()) {
                RaveNewsletterOptInScene optInScene = new RaveNewsletterOptInScene(getActivity());
                optInScene.setNewsletterOptInListener(mNewsletterOptInListener);
                optInScene.setSceneCompleteListener(getDefaultSceneCompleteListener());
                optInScene.show();
            } else {
                finish();
            }
        }
    };
}
