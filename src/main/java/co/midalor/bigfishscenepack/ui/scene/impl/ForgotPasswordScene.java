/*
 * A modal scene that asks for an email address and requests a password reset. Tapping "handleNext"
 * checks the network, reads forgot-email-field and rejects empty input with a localized error.
 * Otherwise it shows progress and calls SusiAPI.forgotPassword. A failed or missing reply shows
 * "Error: " plus any server message. A success shows a message dialog whose dismissal finishes the
 * scene.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.midalor.bigfishscenepack.susi.SusiAPI;
import co.midalor.bigfishscenepack.susi.listener.ForgotPasswordListener;
import co.midalor.bigfishscenepack.susi.model.ForgotPasswordResponse;
import co.midalor.bigfishscenepack.ui.scene.BigFishDialogScene;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.util.logger.RaveLog;

public class ForgotPasswordScene extends ModalWindowScene {

    private static final String TAG = ForgotPasswordScene.class.getSimpleName();
    public static final String SCENE_NAME = "ForgotPassword";

    public static final String FRAGMENT_TAG = ForgotPasswordScene.class.getName();

    public ForgotPasswordScene(Activity activity) {
        super(activity);

        addOnTapListeners();
    }

    @Override
    protected String getXmlResourceFileName() {
        return "ForgotPasswordScene.xml";
    }

    @Override
    protected String getCSSResourceFileName() {
        return "ForgotPasswordScene.css";
    }

    /**
     * Nothing is cached here; the email field is looked up anew on each tap.
     */
    @Override
    public void onSceneViewCreated(ViewGroup rootView) {

    }

    private void addOnTapListeners() {
        addOnTapListener("handleNext", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MidaLor.isNetworkAvailable(getActivity())) {
                    EditText field = (EditText)findViewByXMLId("forgot-email-field");
                    if (field == null) {
                        RaveLog.e(TAG, "No email field with XML ID forgot-email-field found");
                    } else {
                        Editable emailText = field.getText();
                        // If getText returns null, the tap ends silently, with no dialog and no
                        // request.
                        if (emailText != null) {
                            String email = emailText.toString();
                            // TextUtils.isEmpty is true only for null or zero length, so input of
                            // only spaces is still sent.
                            if (TextUtils.isEmpty(email)) {
                                showErrorAlertDialog(getLocalizedString("RSNoEmailErrorStr"));
                            } else {
                                sendForgotPasswordRequest(email);
                            }
                        }
                    }
                } else {
                    showNoConnectionDialog();
                }
            }

            // Shows progress before sending; the progress is dismissed when the listener gets a
            // reply.
            private void sendForgotPasswordRequest(String email) {
                MidaLor.getProgress().show(getLocalizedString("Sending email..."),
                        new RaveProgressDisplay.CancelHandler() {
                            public void onCancel() {
                                RaveLog.e(TAG, "Unimplemented cancel handler");
                            }
                        });
                SusiAPI.getInstance().forgotPassword(email, new ForgotPasswordListener() {
                    public void onResponse(ForgotPasswordResponse response) {
                        MidaLor.getProgress().dismiss();
                        // The detail is empty when the reply or its forgotPassword part is null,
                        // giving a dialog such as "Error: ".
                        if (response == null
                                || ! response.success) {
                            showErrorAlertDialog(getLocalizedString("Error")
                                    + ": "
                                    + (response == null ? "" 
                                            : (response.forgotPassword == null 
                                                ? "" : response.forgotPassword.msg)));
                        } else {
                            // The scene finishes only when the user dismisses the dialog, not when
                            // the reply arrives.
                            showMessageAlertDialog(
                                    new BigFishDialogScene.DismissHandler() {
                                        @Override
                                        public void onDismiss() {
                                            finish();
                                        }
                                    },
                                    getLocalizedString(response.msg));
                        }
                    }
                }); 
            }
        });
    }
}
