/*
 * Shows a modal password prompt for an email address that is already known, signs the user in
 * through the "BigFish" login provider, and offers a password reset request. Tapping
 * loginWithEmail checks the password length, saves the email to the default shared preferences and
 * asks the provider to log in. The provider then calls the authenticator that onResume installs,
 * which sends the email and typed password to SusiAPI.signIn and passes the token or the failure
 * to the provider's handler. The provider reports the outcome through onLoginResult, which closes
 * the scene on success. onResume attaches the authenticator and this listener and onPause detaches
 * both, so sign-in requests only come from a resumed scene.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.midalor.bigfishscenepack.BigFishLoginProvider;
import co.midalor.bigfishscenepack.susi.SusiAPI;
import co.midalor.bigfishscenepack.susi.listener.ForgotPasswordListener;
import co.midalor.bigfishscenepack.susi.listener.SignInListener;
import co.midalor.bigfishscenepack.susi.model.ForgotPasswordResponse;
import co.midalor.bigfishscenepack.susi.model.SignInResponse;
import co.midalor.bigfishscenepack.ui.scene.BigFishDialogScene;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.sdk.login.LoginProviderCallbackListener;
import co.midalor.sdk.login.LoginProviderProfile;
import co.midalor.sdk.ui.ProtectedClickListener;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.sdk.ui.RaveSceneListener;
import co.midalor.sdk.ui.scenes.LoginSceneListener;
import co.midalor.util.logger.RaveLog;

import java.util.ArrayList;
import java.util.List;

public class PasswordEntryScene extends ModalWindowScene implements LoginProviderCallbackListener {
	public static final String SCENE_NAME = "PasswordEntryScene";
	public static final String FRAGMENT_TAG = PasswordEntryScene.class.getName();
	
	private static final String TAG = PasswordEntryScene.class.getSimpleName();
	// listener reporting back to the parent
	private LoginSceneListener listener;
    private EditText passwordField;
    /**
     * Set only after a successful reset request, so onSceneViewCreated can show the reset message
     * again when the view is rebuilt.
     */
    private boolean forgotPwUsed = false;
    /**
     * Fixed at construction and never reassigned here; the same value is used for sign-in, for the
     * reset request and for the saved preference.
     */
    private String email;
    /**
     * Read only in onSceneViewCreated, so it must be set before the view is created for the close
     * button to be hidden.
     */
    public boolean forced;

	public PasswordEntryScene(Activity activity, String lastEmailUsed) {
        super(activity);
        email = lastEmailUsed;
        forced = false;
        addOnTapListeners();
    }

	private void addOnTapListeners() {

        addOnTapListener("loginWithEmail", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MidaLor.isNetworkAvailable(getActivity())) {
                    // handle email login
                    RaveLog.i(TAG, "Logging in with email");
                    if (PasswordEntryScene.this.passwordField == null) {
                        RaveLog.e(TAG, "No password field with XML ID password-field found");
                    } else {
                        // Only lengths 5 to 12 inclusive get through: an empty field shows
                        // RSNoPasswordErrorStr, while 4 or 13 characters show RSPasswordErrorStr.
                        if (PasswordEntryScene.this.passwordField.getText().length() == 0) {
                            showErrorAlertDialog(getLocalizedString("RSNoPasswordErrorStr"));
                        } else if (PasswordEntryScene.this.passwordField.getText().length() < 5|| PasswordEntryScene.this.passwordField.getText().length() > 12) {
                            showErrorAlertDialog(getLocalizedString("RSPasswordErrorStr"));
                        } else {
                            // Store the email in the shared preferences before logging in
                            setLastUsedEmailAddress(email);
                            // The password is not passed here; the authenticator installed in
                            // onResume reads passwordField when the provider asks it to
                            // authenticate.
                            connectBigFish();
                        }
                    }
                } else {
                    showNoConnectionDialog();
                }
            }
        });

        addOnTapListener("handleForgot", new ProtectedClickListener(this) {
            @Override
            public void onProtectedClick(View v) {

                // The reset request is sent only when the dialog is dismissed with OK, which
                // arrives as cancel == false.
                showOkCancelDialog(new BigFishDialogScene.DismissHandler() {

                    @Override
                    public void onDismiss(boolean cancel) {
                        if (!cancel) {
                            sendForgotPasswordRequest(email);
            			}
                    }
                }, "OK", "Cancel", getLocalizedString("RSConfirmResetPassword"));
            }
        });
    }

    
    // method for reporting the status back to the parent
	private void doCallback(boolean success) {
		// report login success or failure
		if ( listener != null ) 
			listener.onSceneComplete(false, false, null, success, null);
	}

	
	// report back to the parent scene and close
	private void doPostLogin() {
		// The shared progress display is dismissed first, then the listener is notified, then the
		// scene closes.
		MidaLor.getProgress().dismiss();
		doCallback(false);
		finish();	
	}

    
    /**
     * Shows a progress display whose cancel handler only logs an error. The response handler
     * always dismisses that display before acting on the result.
     */
    private void sendForgotPasswordRequest(final String emailAddress) {

        //Show progress dialog with 'Sending email...' while waiting for response
        MidaLor.getProgress().show("Sending email...", new RaveProgressDisplay.CancelHandler() {
            @Override
            public void onCancel() {
                RaveLog.e(TAG, "Unimplemented cancel handler");
            }
        });

        SusiAPI.getInstance().forgotPassword(emailAddress, new ForgotPasswordListener() {
            @Override
            public void onResponse(ForgotPasswordResponse response) {
                MidaLor.getProgress().dismiss();
                if (response != null && response.success) {
                    forgotPwUsed = true;
                    // forgot password
                    showForgotPwText();

                } else {
                    // Missing parts become empty strings, so a null response gives the localized
                    // "Error" followed by ": " and nothing else; otherwise the server's msg is
                    // itself looked up as a localization key.
                    String messageText = getLocalizedString("Error") + ": "
                            + (response == null ? "" : (response.forgotPassword == null ? "" : getLocalizedString(response.forgotPassword.msg)));
                    showErrorAlertDialog(messageText);
                }
            }
        });

    }

    /**
     * Stores the address under "LastUsedEmail" with a synchronous commit, so the value is written
     * before the login starts.
     */
    private void setLastUsedEmailAddress(String email) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Editor edit = prefs.edit();
        edit.putString("LastUsedEmail", email);
        edit.commit();
    }

    /**
     * Uses passwordField without a null check, so it relies on onSceneViewCreated having run.
     * INVISIBLE hides the label but keeps its layout space.
     */
    private void showForgotPwText() {

        passwordField.setText("");
        View view = findViewByXMLId("help-text");
        if (view != null) view.setVisibility(View.VISIBLE);

        view = findViewByXMLId("forgot-password-label");
        if (view != null) view.setVisibility(View.INVISIBLE);

    }

    /**
     * The cast assumes the provider registered as "BigFish" is a BigFishLoginProvider. Null is
     * passed to cacheToken before login is requested with CONNECT_FALLBACK_CREATE.
     */
    protected void connectBigFish() {
        ((BigFishLoginProvider) MidaLor.getManager().getLoginProvider("BigFish")).cacheToken(null);
        MidaLor.getManager().getLoginProvider("BigFish").login(LoginProvider.PostLoginAction.CONNECT_FALLBACK_CREATE);
    }

	@Override
	protected String getXmlResourceFileName() {
		return "PasswordEntryScene.xml";
	}

	@Override
	protected String getCSSResourceFileName() {
		return "PasswordEntryScene.css";
	}

	
	/**
	 * Success needs LOGGED_IN together with either a new session or a connection to an existing
	 * account. Any other combination only dismisses progress and logs, so the scene stays open for
	 * another try.
	 */
	@Override
	public void onLoginResult(LoginProvider provider, LoginProvider.LoginResult loginResult, LoginProvider.PostLoginResult postResult) {
		// listen for errors
		if (loginResult == LoginProvider.LoginResult.LOGGED_IN 
		&& (postResult == LoginProvider.PostLoginResult.CREATED_NEW_RAVE_SESSION 
			|| postResult == LoginProvider.PostLoginResult.CONNECTED_TO_EXISTING_RAVE_ACCOUNT)) {
			doPostLogin();
			
		} else {
			MidaLor.getProgress().dismiss();
			RaveLog.e(TAG, "Error - LoginResult = " + loginResult + ", PostLoginResult = " + postResult);
		}
	}


	
	@Override
	public void onPause() {
        RaveLog.i(TAG, "onPause");
		super.onPause();
		
		// Detaching here is the other half of onResume, so a paused scene no longer receives login
		// results or authentication requests.
		BigFishLoginProvider provider = (BigFishLoginProvider) MidaLor.getManager().getLoginProvider("BigFish");
    	if (provider != null) {
			provider.setAuthenticator(null);
			provider.removeListener(this);
    	}
	}

	@Override
	public void onResume() {
        RaveLog.i(TAG, "onResume");
		super.onResume();
		
		BigFishLoginProvider provider = (BigFishLoginProvider) MidaLor.getManager().getLoginProvider("BigFish");
    	if (provider != null) {
			provider.addListener(this);
            provider.setAuthenticator(new BigFishLoginProvider.Authenticator() {
                @Override
                public void authenticate(final BigFishLoginProvider.Authenticator.ResultHandler handler){
                    // The network check uses the manager's current activity, not this scene's
                    // activity; with no network no request is made.
                    Activity activity = MidaLor.getManager().getCurrentActivity();
                    if ( MidaLor.isNetworkAvailable(activity)) {

                        // make the request
                        SusiAPI.getInstance().signIn(email, passwordField.getText().toString(), new SignInListener() {
                            @Override
                            public void onResponse(SignInResponse response) {

                                // A null response is treated as a connection failure and is
                                // reported both to the provider's handler and in a dialog.
                                if (response == null) {
                                    // request failed
                                    handler.onFailed(getLocalizedString("RSNoInternetConnectionErrorStr"));
                                    showErrorAlertDialog(getLocalizedString("RSNoInternetConnectionErrorStr"));
                                } else if (!response.success) {
                                    // The handler gets the response's validation text, while the
                                    // dialog lists only the non-empty email_login and pass
                                    // messages. For example, both present gives two lines, and
                                    // neither gives an empty array.
                                    handler.onFailed(response.getValidationText());
                                    List<CharSequence> messages = new ArrayList<CharSequence>();

                                    if (response.email_login != null && !response.email_login.msg.isEmpty()) {
                                        messages.add(response.email_login.msg);
                                    }
                                    if (response.pass != null && !response.pass.msg.isEmpty()) {
                                        messages.add(response.pass.msg);
                                    }
                                    CharSequence[] texts = messages.toArray(new String[messages.size()]);
                                    showErrorAlertDialog(texts);

                                } else {
                                    // The token, email and name go to the provider's handler, and
                                    // the outcome comes back later through onLoginResult.
                                    handler.onAuthenticated(response.usertoken, response.useremail, response.username);
                                }
                            }

                        });

                    }
                }
            });
    	}
	}

	
	
	@Override
	public void onProfileRetrieved(LoginProviderProfile profile) {
	}



	@Override
	public void onSceneViewCreated(ViewGroup view) {
        RaveLog.i(TAG, "onSceneViewCreated");

        final Button signupButton = (Button)findViewByXMLId("signup-button");
        TextView emailField = (TextView)findViewByXMLId("email-field");
    	// This is the only place passwordField is assigned; tap handling checks it for null, but
    	// the editor listener setup below does not.
    	passwordField = (EditText)findViewByXMLId("signup-password-field");

    	if (emailField != null && email != null) emailField.setText(email);

    	// The Enter key or the IME Done action clicks signup-button; returning false leaves the
    	// event to default handling as well.
    	passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    signupButton.performClick();
                    return false;
                }

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    signupButton.performClick();
                }

                return false;
            }
        });
        // Disable the fullscreen extract UI for the password entry view
        passwordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // Hide the close button when the scene is forced
        if(forced) {
            final View closeButton = findViewByXMLId("close-button");
            if (closeButton != null) closeButton.setVisibility(View.GONE);
        }

        // The help text starts hidden on every view creation and is shown again only when a reset
        // was already requested.
        final View helpText = findViewByXMLId("help-text");
        if(helpText != null) helpText.setVisibility(View.INVISIBLE);
        //If we used forgot-pw, then show the post-forgot-pw-rest text message and clear password entry
        if (forgotPwUsed) showForgotPwText();

	}

	/**
	 * The listener is kept for doCallback and also wrapped for the base scene, whose cancelled
	 * flag is passed on in the fourth argument, the same position doCallback uses for success.
	 */
	public void setListener(LoginSceneListener listener ) {
		this.listener = listener;
		super.setListener(new RaveSceneListener() {
			@Override
			public void onSceneComplete(boolean cancelled, RaveException exception) {
				// translate the scene completion to the LoginSceneListener interface
				listener.onSceneComplete(false, false, null, cancelled, exception);
			}
		});
	}
}
