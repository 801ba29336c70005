/*
 * Asks for a BigFish e-mail and password, checks them locally, then hands them to the BigFish
 * login provider through an authenticator that signs in with the account service. Tapping
 * "connectWithEmail" runs connect, which installs the authenticator, registers the scene as the
 * provider's listener and starts the provider's login with the provider's own pending post-login
 * action. The provider later calls onLoginResult, which either keeps the scene open or finishes
 * it. onStop removes both the authenticator and the listener.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.midalor.bigfishscenepack.BigFishLoginProvider;
import co.midalor.bigfishscenepack.susi.SusiAPI;
import co.midalor.bigfishscenepack.susi.listener.SignInListener;
import co.midalor.bigfishscenepack.susi.model.SignInResponse;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.sdk.login.LoginProviderCallbackListener;
import co.midalor.sdk.login.LoginProviderProfile;

/**
 * Shown by the BigFish login provider when no scene signs the player in for it: asks for the
 * BigFish e-mail and password, then lets the provider go on with what it was doing (connect or
 * log in). Ends with the provider's result; a refused password keeps it open.
 */
public class ConnectThirdPartyScene extends ModalWindowScene implements LoginProviderCallbackListener {

    /**
     * Bound in onSceneViewCreated, so both fields are valid only once the scene's view has been
     * built.
     */
    private EditText mEmailField;
    private EditText mPasswordField;

    public ConnectThirdPartyScene(Activity activity) {
        super(activity);
        addOnTapListener("connectWithEmail", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The e-mail is trimmed but the password is passed as typed, so leading or
                // trailing spaces count toward its length.
                connect(mEmailField.getText().toString().trim(), mPasswordField.getText().toString());
            }
        });
    }

    @Override
    protected String getXmlResourceFileName() {
        return "ConnectThirdPartyScene.xml";
    }

    @Override
    public void onSceneViewCreated(ViewGroup rootView) {
        mEmailField = (EditText) findViewByXMLId("connect-email-field");
        mPasswordField = (EditText) findViewByXMLId("connect-password-field");
    }

    private BigFishLoginProvider getProvider() {
        return (BigFishLoginProvider) MidaLor.getManager().getLoginProvider(BigFishLoginProvider.TYPE);
    }

    private void connect(final String email, final String password) {
        if (email.isEmpty()) {
            showErrorAlertDialog(getLocalizedString("RSNoEmailErrorStr"));
            return;
        } else if (password.length() < 5 || password.length() > 12) {
            showErrorAlertDialog(getLocalizedString("RSPasswordErrorStr"));
            return;
        }
        BigFishLoginProvider provider = getProvider();
        // The authenticator captures this tap's e-mail and password. The provider calls
        // authenticate when it needs credentials and learns the outcome through the handler.
        provider.setAuthenticator(new BigFishLoginProvider.Authenticator() {
            @Override
            public void authenticate(final ResultHandler handler) {
                SusiAPI.getInstance().signIn(email, password, new SignInListener() {
                    @Override
                    public void onResponse(SignInResponse response) {
                        // A null response is treated as the service being unreachable. The
                        // provider is told the attempt failed, and the player sees the
                        // server-unavailable dialog.
                        if (response == null) {
                            handler.onFailed(getLocalizedString("BFServerUnavailableStr"));
                            showServerUnavailableDialog();
                        } else if (!response.success) {
                            handler.onFailed(response.getValidationText());
                            // The validation text can hold several messages on separate lines;
                            // splitting on "\n" shows each one as its own entry.
                            showErrorAlertDialog(response.getValidationText().split("\n"));
                        } else {
                            handler.onAuthenticated(response.usertoken, response.useremail, response.username);
                        }
                    }
                });
            }
        });
        // Registered before login starts so that the result of this attempt reaches onLoginResult.
        provider.addListener(this);
        // Reuses whatever post-login action the provider already holds, so the same scene serves
        // both connecting and logging in.
        provider.login(provider.getPostLoginAction());
    }

    @Override
    public void onLoginResult(LoginProvider provider, LoginProvider.LoginResult loginResult, LoginProvider.PostLoginResult postResult) {
        // A failed login returns without finishing, leaving the fields up for another try; the
        // authenticator has already shown the error.
        if (loginResult == LoginProvider.LoginResult.LOGIN_FAILED) {
            return;
        }
        // The argument is false only for LOGGED_IN together with
        // CONNECTED_TO_EXISTING_RAVE_ACCOUNT or CREATED_NEW_RAVE_SESSION. LOGGED_IN with any other
        // post-login result, or any other login result except LOGIN_FAILED, finishes with true.
        finish(!(loginResult == LoginProvider.LoginResult.LOGGED_IN
                && (postResult == LoginProvider.PostLoginResult.CONNECTED_TO_EXISTING_RAVE_ACCOUNT
                || postResult == LoginProvider.PostLoginResult.CREATED_NEW_RAVE_SESSION)));
    }

    @Override
    public void onProfileRetrieved(LoginProviderProfile profile) {
    }

    @Override
    public void onStop() {
        super.onStop();
        BigFishLoginProvider provider = getProvider();
        // Clears the authenticator so a later login by the provider no longer uses the captured
        // credentials, and stops this scene from hearing results after it has stopped.
        if (provider != null) {
            provider.setAuthenticator(null);
            provider.removeListener(this);
        }
    }
}
