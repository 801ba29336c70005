/*
 * Shows the current user's picture, e-mail and display name, and lets the player rename themselves
 * or open the sign-out scene. onSceneViewCreated fills the views from MidaLor.getCurrentUser. The
 * "changeDisplayName" tap sets the new name on the users manager's current user, pushes it, and
 * restores the old name locally if the push fails. The sign-out scene reports to this scene's
 * default completion listener.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.midalor.bigfishscenepack.BigFishProfilePictureLoader;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.core.RaveUser;

/**
 * The player's profile: picture, e-mail and display name, which can be changed; signing out from
 * here ends the scene.
 */
public class RaveAccountInfoScene extends ModalWindowScene {

    /**
     * Read through getXmlResourceFileName, so setXmlFilename has to be called before the view is
     * built for another layout to take effect.
     */
    private String mXmlFilename = "AccountInfoScene.xml";
    private EditText mDisplayNameField;

    public RaveAccountInfoScene(Activity activity) {
        super(activity);
        addOnTapListener("changeDisplayName", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so an entry of only spaces becomes empty and changeDisplayName
                // ignores it.
                changeDisplayName(mDisplayNameField.getText().toString().trim());
            }
        });
        addOnTapListener("handleSignOut", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RaveSignOutScene signOutScene = new RaveSignOutScene(getActivity());
                signOutScene.setSceneCompleteListener(getDefaultSceneCompleteListener());
                signOutScene.show();
            }
        });
        addOnTapListener("done", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setXmlFilename(String xmlFilename) {
        mXmlFilename = xmlFilename;
    }

    @Override
    protected String getXmlResourceFileName() {
        return mXmlFilename;
    }

    @Override
    public void onSceneViewCreated(ViewGroup rootView) {
        mDisplayNameField = (EditText) findViewByXMLId("display-name-field");
        RaveUser user = MidaLor.getCurrentUser();
        // With nobody signed in, the name field is bound but left as the layout has it, and the
        // e-mail and picture are not loaded.
        if (user == null) {
            return;
        }
        mDisplayNameField.setText(user.getDisplayName());
        TextView emailLabel = (TextView) findViewByXMLId("email-label");
        // The e-mail label may be absent from the chosen layout, so it is checked for null.
        if (emailLabel != null) {
            emailLabel.setText(user.getEmail());
        }
        new BigFishProfilePictureLoader(getActivity(), (ImageView) findViewByXMLId("profile-pic"))
                .loadProfilePicture(user.getPictureURL());
    }

    private void changeDisplayName(String displayName) {
        final RaveUser user = MidaLor.usersManager.getCurrent();
        // An empty name, no current user, or a name equal to the current one all return here
        // without a server call or a progress dialog.
        if (displayName.isEmpty() || user == null || displayName.equals(user.getDisplayName())) {
            return;
        }
        showRaveProgressDialog("Changing display name...", null);
        // The old name is kept so the local user can be put back if the push fails.
        final String previousDisplayName = user.getDisplayName();
        // The name is changed locally first; pushCurrent then sends the current user as it now
        // stands.
        user.setDisplayName(displayName);
        MidaLor.usersManager.pushCurrent(new RaveCompletionListener() {
            @Override
            public void onComplete(RaveException exception) {
                dismissRaveProgressDialog();
                if (exception != null) {
                    // On failure the in-memory user gets its previous name back before the error
                    // is shown. The field keeps the text the player typed.
                    user.setDisplayName(previousDisplayName);
                    showErrorAlertDialog(getLocalizedString("Error changing display name"));
                } else {
                    showMessageAlertDialog(null, getLocalizedString("Display name changed"));
                }
            }
        });
    }
}
