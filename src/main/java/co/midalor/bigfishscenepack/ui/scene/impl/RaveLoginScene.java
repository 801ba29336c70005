/*
 * Collects an e-mail and password, validates them locally, and signs in through the BigFish
 * connect plugin of the authentication manager; "loginWithFacebook" signs in through the plugin
 * named "Facebook" instead. For e-mail sign-in it clears the plugin's cached token and installs an
 * authenticator that calls the account service with the typed credentials, then starts
 * MidaLor.loginWith, during which the plugin calls that authenticator. A successful login reaches
 * callbackSuccess, which finishes the scene; a failure is logged and leaves the scene open.
 * onPause removes the authenticator again, and subclasses can set forced or override
 * addOnTapListeners and callbackSuccess.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.midalor.bigfishscenepack.BFIDConnectPlugin;
import co.midalor.bigfishscenepack.susi.SusiAPI;
import co.midalor.bigfishscenepack.susi.listener.SignInListener;
import co.midalor.bigfishscenepack.susi.model.SignInResponse;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveAlreadyAuthenticatedException;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.util.logger.RaveLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs in with a BigFish account (e-mail and password, checked by the account service) or with
 * Facebook, and ends successfully once the player is logged in.
 */
public class RaveLoginScene extends ModalWindowScene {

    private static final String TAG = RaveLoginScene.class.getSimpleName();

    /** A forced login cannot be closed. */
    protected boolean forced;

    /**
     * Optional e-mail to prefill; null leaves the field as the layout has it.
     */
    private final String mEmail;
    private EditText mLoginEmailField;
    private EditText mLoginPasswordField;

    public RaveLoginScene(Activity activity) {
        this(activity, null);
    }

    public RaveLoginScene(Activity activity, String email) {
        super(activity);
        // Construction is allowed only while no account is authenticated. Callers check
        // MidaLor.isAuthenticated first or catch RaveAlreadyAuthenticatedException.
        if (MidaLor.isAuthenticated()) {
            throw new RaveAlreadyAuthenticatedException();
        }
        mEmail = email;
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers have run.
        addOnTapListeners();
    }

    @Override
    protected String getXmlResourceFileName() {
        return "LoginScene.xml";
    }

    @Override
    protected String getCSSResourceFileName() {
        return "LoginScene.css";
    }

    @Override
    public void onSceneViewCreated(ViewGroup rootView) {
        mLoginEmailField = (EditText) findViewByXMLId("login-email");
        mLoginPasswordField = (EditText) findViewByXMLId("login-password");
        if (mEmail != null && mLoginEmailField != null) {
            mLoginEmailField.setText(mEmail);
        }
        // forced is read here, so it has to be set before the view is built; the back button is
        // hidden only where the layout has one.
        if (forced) {
            updateCancelButtonVisibility(View.GONE);
            View backButton = findViewByXMLId("back-button");
            if (backButton != null) {
                backButton.setVisibility(View.GONE);
            }
        }
    }

    protected void addOnTapListeners() {
        addOnTapListener("loginWithEmail", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithEmail();
            }
        });
        addOnTapListener("loginWithFacebook", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWith("Facebook");
            }
        });
        addOnTapListener("handleForgot", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without a completion listener, so this scene is not told when it ends.
                new ForgotPasswordScene(getActivity()).show();
            }
        });
        addOnTapListener("signUp", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the e-mail typed so far, untrimmed, to prefill the sign-up.
                RaveSignUpEmailScene signUpScene = new RaveSignUpEmailScene(getActivity(), mLoginEmailField.getText().toString());
                signUpScene.setSceneCompleteListener(getDefaultSceneCompleteListener());
                signUpScene.show();
            }
        });
        addOnTapListener("handleBack", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loginWithEmail() {
        // Neither value is trimmed here, so surrounding spaces reach the validation and the
        // account service.
        final String email = mLoginEmailField.getText().toString();
        final String password = mLoginPasswordField.getText().toString();
        // Because the checks run in order, an empty password gets its own message instead of the
        // length one. Lengths from 5 to 12 inclusive pass.
        if (email.isEmpty()) {
            showErrorAlertDialog(getLocalizedString("RSNoEmailErrorStr"));
            return;
        } else if (password.isEmpty()) {
            showErrorAlertDialog(getLocalizedString("RSNoPasswordErrorStr"));
            return;
        } else if (password.length() < 5 || password.length() > 12) {
            showErrorAlertDialog(getLocalizedString("RSPasswordErrorStr"));
            return;
        }
        // The cast expects the plugin registered under KEY_NAME to be a BFIDConnectPlugin.
        BFIDConnectPlugin plugin = (BFIDConnectPlugin) MidaLor.authenticationManager.getConnectPlugin(BFIDConnectPlugin.KEY_NAME);
        // The cleared token and the new authenticator are both in place before loginWith starts
        // the login at the end of this method.
        plugin.cacheToken(null);
        plugin.setAuthenticator(new BFIDConnectPlugin.Authenticator() {
            @Override
            public void authenticate(final ResultHandler handler) {
                SusiAPI.getInstance().signIn(email, password, new SignInListener() {
                    @Override
                    public void onResponse(SignInResponse response) {
                        // A null response is treated as the service being unreachable; the handler
                        // is told it failed, and the server-unavailable dialog is shown.
                        if (response == null) {
                            handler.onFailed(getLocalizedString("BFServerUnavailableStr"));
                            showServerUnavailableDialog();
                        } else if (!response.success) {
                            handler.onFailed(response.getValidationText());
                            // Only the field messages for e-mail and password are shown, each only
                            // when present and non-empty, e-mail first. The full validation text
                            // goes to the handler.
                            List<CharSequence> messages = new ArrayList<CharSequence>();
                            if (response.email_login != null && !response.email_login.msg.isEmpty()) {
                                messages.add(response.email_login.msg);
                            }
                            if (response.pass != null && !response.pass.msg.isEmpty()) {
                                messages.add(response.pass.msg);
                            }
                            showErrorAlertDialog(messages.toArray(new CharSequence[0]));
                        } else {
                            handler.onAuthenticated(response.usertoken, response.useremail, response.username);
                        }
                    }
                });
            }
        });
        // Shares the network check and the completion handling with the Facebook button.
        loginWith(BFIDConnectPlugin.KEY_NAME);
    }

    private void loginWith(final String providerType) {
        // When offline, the no-connection dialog is shown and no login starts.
        if (!MidaLor.isNetworkAvailable()) {
            showNoConnectionDialog();
            return;
        }
        MidaLor.loginWith(providerType, new RaveCompletionListener() {
            @Override
            public void onComplete(RaveException exception) {
                if (exception == null) {
                    // accountCreated is always false on this path.
                    callbackSuccess(providerType, false);
                } else {
                    RaveLog.e(TAG, "Sign in with " + providerType + " failed", exception);
                    // A failed login only logs and dismisses any progress dialog. For e-mail
                    // sign-in, the message the player sees comes from the authenticator.
                    dismissRaveProgressDialog();
                }
            }
        });
    }

    /** The player is logged in: the scene ends successfully. */
    protected void callbackSuccess(String providerType, boolean accountCreated) {
        // Subclasses override this to act on the provider type or a new account; this version
        // ignores both arguments.
        dismissRaveProgressDialog();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The authenticator holds the typed password, so it is dropped whenever the scene pauses.
        BFIDConnectPlugin plugin = (BFIDConnectPlugin) MidaLor.authenticationManager.getConnectPlugin(BFIDConnectPlugin.KEY_NAME);
        if (plugin != null) {
            plugin.setAuthenticator(null);
        }
    }
}
