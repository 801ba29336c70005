/*
 * A modal sign-up scene where the user enters an email and two passwords. Tapping continue saves
 * the email, shows a progress display and starts a login on the "BigFish" provider with
 * CONNECT_FALLBACK_CREATE. While the scene is resumed, it registers itself as that provider's
 * listener. It also installs an authenticator that sends the three field values to SusiAPI.signUp
 * and turns the reply into a handler success or failure plus error dialogs. The provider's result
 * arrives in onLoginResult, which on success reports to the listener and finishes the scene. Field
 * text is copied into static fields on pause and written back when the view is rebuilt.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.midalor.bigfishscenepack.BigFishLoginProvider;
import co.midalor.bigfishscenepack.susi.SusiAPI;
import co.midalor.bigfishscenepack.susi.listener.SignUpListener;
import co.midalor.bigfishscenepack.susi.model.SignUpResponse;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.sdk.login.LoginProviderCallbackListener;
import co.midalor.sdk.login.LoginProviderProfile;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.sdk.ui.scenes.CreateAccountSceneListener;
import co.midalor.util.logger.RaveLog;

import java.util.ArrayList;
import java.util.List;

/**
 * This scene manages the creation of a new account.
 * 
 * It makes an API call to the susi-server to validate the email and passwords.
 * If correct, it creates a new RAVE account and connects it to a BigFish SUSI account.
 */
public class CreateAccountScene extends ModalWindowScene implements LoginProviderCallbackListener {

    private static final String TAG = CreateAccountScene.class.getSimpleName();
    public static final String SCENE_NAME = "SignUp";
    
    /**
     * The fully qualified class name, so the tag differs from that of any other class.
     */
    public static final String FRAGMENT_TAG = CreateAccountScene.class.getName();
    
    /**
     * These are shared by all instances. onPause writes them and onSceneViewCreated reads them
     * back, so typed text survives the view being rebuilt.
     */
    private static String login = null;
    private static String pw1 = null;
    private static String pw2 = null;

    private CreateAccountSceneListener createListener;
    
    private EditText loginField;
    private EditText passwordField;
    private EditText confirmPasswordField;

    /**
     * Clearing the shared values here means each new scene starts with empty fields, even if an
     * earlier instance saved text.
     */
    public CreateAccountScene(Activity activity) {
        super(activity);
        login = null;
        pw1 = null;
        pw2 = null;
        addOnTapListeners();
    }

    @Override
    protected String getXmlResourceFileName() {
        return "SignUpEmailScene.xml";
    }

    @Override
    protected String getCSSResourceFileName() {
        return "SignUpEmailScene.css";
    }

    @Override
    public void onSceneViewCreated(ViewGroup rootView) {
        
        // Any lookup can return null if the layout lacks that id, which is why the steps below
        // check each field before using it.
        loginField = (EditText)findViewByXMLId("signup-email-field");
        passwordField = (EditText)findViewByXMLId("signup-password1-field");
        confirmPasswordField = (EditText)findViewByXMLId("signup-password2-field");
        
        if (loginField != null && login != null) {
            loginField.setText(login);
        }
        
        if (passwordField != null && pw1 != null) {
            passwordField.setText(pw1);
        }
        
        if (confirmPasswordField != null && pw2 != null) {
            confirmPasswordField.setText(pw2);
        }
        
        // Chains email to password to confirm for keyboard and D-pad navigation; the email and
        // confirm fields are not linked to each other.
        setupNextFocus(loginField, passwordField);
        setupNextFocus(passwordField, confirmPasswordField);
    }
    
    /**
     * Links the two views in both directions: down and right go from current to next, and up and
     * left go back. Nothing happens if either view is null.
     */
    private static void setupNextFocus(EditText current, EditText next) {
        if (current != null && next != null) {
            current.setNextFocusDownId(next.getId());
            current.setNextFocusRightId(next.getId());
            next.setNextFocusLeftId(current.getId());
            next.setNextFocusUpId(current.getId());
        }
    }

   

    @Override
    public void onResume() {
        super.onResume();
        
        // The provider is looked up by the name "BigFish". This registration pairs with the
        // removal in onPause, so only a resumed scene receives results.
        BigFishLoginProvider bflp = (BigFishLoginProvider) 
                MidaLor.getManager().getLoginProvider("BigFish");
        if (bflp != null) {
            bflp.addListener(this);
            // Each authenticate call reads the field text at the moment of the call, not at
            // onResume. The outcome is reported only through the given ResultHandler.
            bflp.setAuthenticator(new BigFishLoginProvider.Authenticator() {
                @Override
                public void authenticate(final ResultHandler handler) {
                    if (MidaLor.isNetworkAvailable(MidaLor.getManager().getCurrentActivity())) {
                        SusiAPI.getInstance().signUp(loginField.getText().toString(), 
                                                  passwordField.getText().toString(),
                                                  confirmPasswordField.getText().toString(),
                                                  new SignUpListener() {
                            @Override
                            public void onResponse(SignUpResponse response) {
                                // Dismisses the progress display that the continue tap showed, on
                                // every reply including a null one.
                                MidaLor.getProgress().dismiss();
                                // A null reply is treated as a lost connection, both for the
                                // handler and for the dialog.
                                if (response == null) {
                                    handler.onFailed(getLocalizedString("RSNoInternetConnectionErrorStr"));
                                    showErrorAlertDialog("RSNoInternetConnectionErrorStr");
                                    
                                } else {
                                    if (response.success) {
                                        handler.onAuthenticated(response.usertoken, response.useremail, response.username);
                                        
                                    } else {
                                        // The handler gets the combined validation text, while the
                                        // dialog lists per-field messages. A message is added only
                                        // if its field object is non-null and its msg is
                                        // non-empty. For example, a bad email plus a too-short
                                        // password gives a two-line dialog.
                                        handler.onFailed(response.getValidationText());
                                        List<String> errorMessages  = new ArrayList<String>(); 
                                        if (response.reg_email != null) {
                                            if (! response.reg_email.msg.isEmpty()) {
                                                errorMessages.add(response.reg_email.msg);
                                            }
                                        }
                                        if (response.reg_pass != null) {
                                            if (! response.reg_pass.msg.isEmpty()) {
                                                errorMessages.add(response.reg_pass.msg);
                                            }
                                        }
                                        if (response.reg_pass_confirm != null) {
                                            if (! response.reg_pass_confirm.msg.isEmpty()) {
                                                errorMessages.add(response.reg_pass_confirm.msg);
                                            }
                                        }
                                        
                                        showErrorAlertDialog(errorMessages.toArray(
                                                new String[errorMessages.size()]));
                                    }
                                }
                            }
                        });
                    }
                };
            });
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        // Detaching first stops a paused scene from authenticating or receiving login results. The
        // current text is then saved for the next onSceneViewCreated.
        BigFishLoginProvider bflp = (BigFishLoginProvider) 
                MidaLor.getManager().getLoginProvider("BigFish");
        if (bflp != null) {
            bflp.setAuthenticator(null);
            bflp.removeListener(this);
        }
        
        if (loginField != null) {
            login = loginField.getText().toString();
        }
        if (passwordField != null) {
            pw1 = passwordField.getText().toString();
        }
        if (confirmPasswordField != null) {
            pw2 = confirmPasswordField.getText().toString();
        }
    }
    
    private void addOnTapListeners() {
        addOnTapListener("continueSignUp", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before any field is read; when it is offline, only the
                // no-connection dialog appears.
                if (MidaLor.isNetworkAvailable(getActivity())) {
                    RaveLog.i(TAG, "Logging in with email");
                    // The three fields are checked in order, and only the first missing one is
                    // logged; no sign-up starts unless all three were found.
                    if (loginField == null) {
                        RaveLog.e(TAG, "No email field with XML ID login-email found");
                    } else if (passwordField == null) {
                        RaveLog.e(TAG, "No password field with XML ID password-field found");
                    } else if (confirmPasswordField == null) {
                        RaveLog.e(TAG, "No confirm password field with XML ID confirm  password-field found");
                    } else {
                        // The email is saved before sign-up, so it is stored even if the later
                        // sign-up fails.
                        String email = loginField.getText().toString();
                        
                        
                        // store last used email address
                        setLastUsedEmailAddress(email);
                        
                        MidaLor.getProgress().show(getLocalizedString("Signing up..."), 
                                                      new RaveProgressDisplay.CancelHandler() {
                            public void onCancel() {
                                RaveLog.e(TAG, "Unimplemented cancel handler");
                            }
                        }); 
                        connectBigFish();
                    }
                } else {
                    showNoConnectionDialog();
                }
            }
        });
    }
    
    /**
     * Passes null to cacheToken before calling login with CONNECT_FALLBACK_CREATE; the provider
     * then calls the authenticator set in onResume, and the outcome comes back through
     * onLoginResult.
     */
    protected void connectBigFish() {
        BigFishLoginProvider bigFishLoginProvider = (BigFishLoginProvider) MidaLor.getManager().getLoginProvider("BigFish");
        bigFishLoginProvider.cacheToken(null);
        MidaLor.getManager().getLoginProvider("BigFish").login(LoginProvider.PostLoginAction.CONNECT_FALLBACK_CREATE);
    }
    

    /**
     * commit writes synchronously on the calling thread and returns once the preference is stored.
     */
    private void setLastUsedEmailAddress(String addr) {
        PreferenceManager
                .getDefaultSharedPreferences(getActivity())
                .edit()
                .putString("LastUsedEmail",addr)
                .commit();
    }

    /**
     * Dismisses progress, reports true, then finishes. Only the passwords are cleared; the stored
     * login stays.
     */
    private void doPostLogin() {
        MidaLor.getProgress().dismiss();
        doCallback(true);
        finish();
        pw1 = null;
        pw2 = null;
    }

    @Override
    public void onLoginResult(LoginProvider provider, LoginProvider.LoginResult result,
            LoginProvider.PostLoginResult postLoginResult) {
        
        // Only LOGGED_IN together with either a new Rave session or a connection to an existing
        // account counts as success. For example, LOGGED_IN with any other post-login result takes
        // the else branch, where the scene stays open and the listener is not called.
        if (result == LoginProvider.LoginResult.LOGGED_IN
                && (LoginProvider.PostLoginResult.CREATED_NEW_RAVE_SESSION == postLoginResult 
                    || LoginProvider.PostLoginResult.CONNECTED_TO_EXISTING_RAVE_ACCOUNT == postLoginResult)) {
            // all is good! Now continue with the flow.
            doPostLogin();
        } else {
            MidaLor.getProgress().dismiss();
            RaveLog.e(TAG, "Error - LoginResult = " + result + ", PostLoginResult = " 
                            + postLoginResult);
        }
    }

    @Override
    public void onProfileRetrieved(LoginProviderProfile profile) {
        // we don't care
    }
    
    /**
     * Without a listener, completion is not reported to anyone.
     */
    public void setListener(CreateAccountSceneListener listener) {
        createListener = listener;
    }
    
    
    
    /**
     * The second and third arguments are always false and null; nothing is reported when no
     * listener was set.
     */
    private void doCallback(boolean wasAccountCreated) {
        if (createListener != null) {
            createListener.onSceneComplete(wasAccountCreated, false, null);
        }
    }
}
