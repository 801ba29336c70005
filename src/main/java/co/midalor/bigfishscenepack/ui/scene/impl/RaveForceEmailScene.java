/*
 * Shows a modal scene that collects an email address for the current user. Tapping emailFinished
 * reads login-email-field, rejects an empty value, sets the email on the current user and pushes
 * that user through usersManager. The scene finishes only when the push completes without an
 * exception; otherwise the exception's message is shown and the scene stays open, so the user can
 * correct the address and try again.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.MidaLor;
import co.midalor.util.logger.RaveLog;

public class RaveForceEmailScene extends ModalWindowScene {

    protected static final String TAG = RaveForceEmailScene.class.getSimpleName();


    public RaveForceEmailScene(Activity context) {
        super(context);
		addOnTapListeners();
    }

    private void addOnTapListeners() {

        addOnTapListener("emailFinished", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (MidaLor.isNetworkAvailable(getActivity())) {
					// Just collect the email and store it with the current user
					EditText emailText = (EditText)findViewByXMLId("login-email-field");

					if (emailText == null) {
						RaveLog.e(TAG, "No email field with XML ID forgot-email-field found");
					} else {
						Editable emailTextEditable = emailText.getText();
						
						// A null editable ends the tap silently, with no error dialog.
						if (emailTextEditable == null) return;
						
						String email = emailTextEditable.toString();
						
						// TextUtils.isEmpty only rejects null or zero-length text, so an address
						// made only of spaces is accepted.
						if (TextUtils.isEmpty(email)) {
							showErrorAlertDialog(getLocalizedString("RSNoEmailErrorStr"));
						} else {
                            // The email is set on the current user object before the push, so that
                            // object keeps it even if the push reports an exception.
                            MidaLor.usersManager.getCurrent().setEmail(email);

                            MidaLor.usersManager.pushCurrent(new RaveCompletionListener() {
                                @Override
                                public void onComplete(RaveException exception) {
                                    if (exception!=null) {
                                        showErrorAlertDialog(exception.getLocalizedMessage());
                                    } else {
                                        finish();
                                    }
                                }
                            });
                        }
					}
				} else {
					showNoConnectionDialog();
				}
			}
		});
        
        
	}


	@Override
	protected String getXmlResourceFileName() {
		return "ForceEmailScene.xml";
	}

	@Override
	protected String getCSSResourceFileName() {
		return "ForgotPasswordScene.css";
	}

	/**
	 * No view setup is needed, because the field is looked up on each tap.
	 */
	@Override
	public void onSceneViewCreated(ViewGroup view) {
	}



}
