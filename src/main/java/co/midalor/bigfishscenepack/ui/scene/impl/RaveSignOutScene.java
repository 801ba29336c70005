/*
 * Shows a modal that confirms whether the user wants to sign out. When a user is logged in, the
 * sign-out action shows a progress dialog and calls MidaLor.logOut asynchronously. Its completion
 * hides the dialog, shows an error toast on failure and finishes the scene. The cancel action
 * calls finish(true) and leaves the login state untouched. Tap handlers are registered at
 * construction, and touch feedback is added in onSceneViewCreated, where the buttons can be looked
 * up.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import co.midalor.bigfishscenepack.ChangeButtonAlphaOnInteraction;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.MidaLor;

public class RaveSignOutScene extends ModalWindowScene {

    private static final String TAG = "RaveSignOutScene";
    private static final String XML_RESOURCE_NAME = "SignOutScene.xml";
    private static final String CSS_RESOURCE_NAME = "SignOutScene.css";
    private static final String ACTION_HANDLE_SIGN_OUT = "handleSignOut";
    private static final String ACTION_HANDLE_DONT_SIGN_OUT = "handleDontSignOut";


    public RaveSignOutScene(Activity activity) {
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
        addTouchResponsiveness();
    }

    private void addTouchResponsiveness() {
        // Either button may be absent from the layout, so each lookup is null-checked.
        View signOutButton = findViewByXMLId("sign-out-button");
        View dontSignOutButton = findViewByXMLId("dont-sign-out-button");

        if (signOutButton != null) {
            signOutButton.setOnTouchListener(new ChangeButtonAlphaOnInteraction());
        }
        if (dontSignOutButton != null) {
            dontSignOutButton.setOnTouchListener(new ChangeButtonAlphaOnInteraction());
        }
    }

    private void addOnTapListeners() {
        addOnTapListener(ACTION_HANDLE_SIGN_OUT, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // With no logged-in user the tap does nothing and the scene stays open.
                if (MidaLor.isLoggedIn()) {
                    // The dialog is shown before the asynchronous call so it covers the whole
                    // wait; onComplete dismisses it on success and on failure.
                    showRaveProgressDialog("Disconnecting...", null);
                    MidaLor.logOut(new RaveCompletionListener() {
                        @Override
                        public void onComplete(RaveException stateObject) {
                            dismissRaveProgressDialog();
                            // A non-null exception means the logout failed. The toast uses the
                            // tapped view's context, captured as final for this callback.
                            if (stateObject != null) {
                                Toast.makeText(view.getContext(), getLocalizedString("Error logging out"), Toast.LENGTH_SHORT).show();
                            }

                            // Reached on both outcomes, so the scene closes even after an error.
                            finish();
                        }
                    });
                }
            }
        });

        addOnTapListener(ACTION_HANDLE_DONT_SIGN_OUT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(true);
            }
        });
    }
}
