/*
 * Drives an email-and-password account creation scene, plus a newsletter variant that generates
 * its own password, on top of ModalWindowScene. Tapping continue validates the fields, asks the
 * users manager whether the email is already taken, then calls connectBigFish, which logs in or
 * connects through the connect plugin. The authenticator installed in onResume makes the actual
 * sign-up and sign-in requests when the plugin asks for credentials. The locale picks one of three
 * layouts (newsletter opt-in, US birth year, or normal), and each feeds its own compliance data.
 * Static fields carry the password, the newsletter view visibility and the pending-flow flags
 * across scene instances, and onResume resumes any step deferred while activities were not
 * resumed.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.midalor.bigfishscenepack.BFIDConnectPlugin;
import co.midalor.bigfishscenepack.BigFishSceneCompleteListener;
import co.midalor.bigfishscenepack.BigFishScenePackUtils;
import co.midalor.bigfishscenepack.BigFishSignUpData;
import co.midalor.bigfishscenepack.BigFishYearSelectionListener;
import co.midalor.bigfishscenepack.ChangeButtonAlphaOnInteraction;
import co.midalor.bigfishscenepack.susi.SusiAPI;
import co.midalor.bigfishscenepack.susi.listener.ForgotPasswordListener;
import co.midalor.bigfishscenepack.susi.listener.SignInListener;
import co.midalor.bigfishscenepack.susi.listener.SignUpListener;
import co.midalor.bigfishscenepack.susi.model.ForgotPasswordResponse;
import co.midalor.bigfishscenepack.susi.model.SignInResponse;
import co.midalor.bigfishscenepack.susi.model.SignUpResponse;
import co.midalor.bigfishscenepack.ui.scene.BigFishDialogScene;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.RaveAlreadyAuthenticatedException;
import co.midalor.sdk.RaveCallbackResult;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.core.RaveLocale;
import co.midalor.sdk.core.RaveUsersManager;
import co.midalor.util.logger.RaveLog;

import com.telvator.bfglib.R;
import com.telvator.bfglib.bfgConsts;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgreporting.bfgRave;
import com.telvator.bfglib.bfgutils.HtmlTextView;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgTextUtils;

import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * One instance drives either the account scene or the newsletter scene, chosen by
 * mIsNewsletterScene. The base class supplies the email and password fields, the error views and
 * the static error flags used throughout.
 */
public class RaveSignUpEmailScene extends ModalWindowScene
{
    private static final String TAG = RaveSignUpEmailScene.class.getSimpleName();

    private static final String CREATE_BF_ACCOUNT_XML_RESOURCE_NAME = "SignUpEmailScene.xml";
    private static final String CREATE_BF_ACCOUNT_CSS_RESOURCE_NAME = "SignUpEmailScene.css";

    private static final String NEWSLETTER_SIGN_UP_XML_RESOURCE_NAME = "NewsletterScene.xml";
    private static final String NEWSLETTER_SIGN_UP_CSS_RESOURCE_NAME = "NewsletterScene.css";
    private static final String  NEWSLETTER_OFF_ID = "newsletter-checkbox-off";
    private static final String  NEWSLETTER_ON_ID = "newsletter-checkbox-on";

    /**
     * When true, connectBigFish uses MidaLor.connectTo instead of MidaLor.loginWith; set from
     * outside through useMergeConnectMethod.
     */
    private boolean  mUseMergeConnectMethod = false;

    /**
     * Last email known to the scene: the constructor value, refreshed from the field on continue
     * and in onPause. It is reused to prefill the field, for the login scene and for the password
     * reset mail.
     */
    private String mEmail;

    private TextView    mBirthdayLabel;
    /**
     * The current year is captured once at construction and is both the picker's starting value
     * and the base of the age check. For example, selecting the current year gives an age
     * difference of zero.
     */
    private int         mCurrentYear, mSelectedYear;
    private boolean     mAcceptedNewsletter;

    /**
     * Set only by the three-argument constructor, after the chained constructor has already
     * registered the tap listeners; those listeners read this field at tap time, so they still see
     * the final value.
     */
    private boolean mIsNewsletterScene = false;

    /**
     * Created lazily by the newsletter toggle, the year picker or connectBigFish. It holds the
     * opt-in and birth-year answers that verifyCompliancePassed checks.
     */
    private BigFishSignUpData mSignUpData;
    /**
     * Both check flags are reset and set again in every onSceneViewCreated, and at most one of
     * them ends up true because the locale branches there exclude each other.
     */
    private boolean mCheckNewsletter;
    private boolean mCheckCOPPA;

    private View mNewsletterOn;
    private View mNewsletterOff;
    private View mNewsletterSignUpScene;
    /**
     * Starts true and is only recomputed by verifyCompliancePassed. A false value makes the
     * delayed onResume task show the failure scene instead of the welcome scene.
     */
    private boolean mComplianceCheckPassed = true;
    /**
     * Static so that a scene rebuilt after a display reset reapplies the visibility chosen before
     * it. The constructor resets it to VISIBLE.
     */
    private static int sNewsletterSignUpVisibility;

    /* Use local to preserve password value after display reset */
    private static String sPassword;

    /* If OnResume is called while activities are not fully resumed, then the SignUpFlow Initialization is delayed. */
    private static boolean sSignUpFlowPendingInitialization = false;

    /* If activities are not fully resumed, then showing the landing scene is delayed until OnResume. */
    private static boolean sSignUpLandingSceneRedirectPending = false;

    /**
     * Throws before any listener is registered when a user is already authenticated, so an
     * instance that exists never starts with a signed-in session. Clearing the static password
     * here stops a value saved by an earlier instance from leaking into a new sign-up.
     */
    public RaveSignUpEmailScene(final Activity activity, String email) throws RaveAlreadyAuthenticatedException
    {
        super(activity);

        sPassword = null;

        mEmail = email;

        if (MidaLor.isAuthenticated())
            throw new RaveAlreadyAuthenticatedException();

        addOnTapListeners();

        mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);
        mSelectedYear = mCurrentYear;
        mAcceptedNewsletter = false;
        sNewsletterSignUpVisibility = View.VISIBLE;
    }

    public RaveSignUpEmailScene(final Activity activity, String email, boolean isNewsletterScene) throws RaveAlreadyAuthenticatedException
    {
        // Delegates first, so the authentication check and listener setup happen exactly as in the
        // two-argument form.
        this(activity, email);

        mIsNewsletterScene = isNewsletterScene;
    }

    private static void setNewsletterSignUpVisibility(int newsletterSignUpVisibility)
    {
        sNewsletterSignUpVisibility = newsletterSignUpVisibility;
    }

    @Override
    protected String getXmlResourceFileName()
    {
        // Chooses the layout from the newsletter flag; the CSS choice below always follows the
        // same flag, so layout and style stay paired.
        return mIsNewsletterScene ? NEWSLETTER_SIGN_UP_XML_RESOURCE_NAME : CREATE_BF_ACCOUNT_XML_RESOURCE_NAME;
    }

    @Override
    protected String getCSSResourceFileName()
    {
        return mIsNewsletterScene ? NEWSLETTER_SIGN_UP_CSS_RESOURCE_NAME : CREATE_BF_ACCOUNT_CSS_RESOURCE_NAME;
    }

    @Override
    public void onSceneViewCreated(ViewGroup parent)
    {
        // These three containers are alternative layouts for the same form, and the code below
        // makes exactly one of them visible depending on the locale.
        final View refNormalAppearance    = findViewByXMLId("normal-appearance");
        final View refCOPPAAppearance     = findViewByXMLId("coppa-appearance");
        final View refNewsletterAppearance = findViewByXMLId("newsletter-appearance");

        mNewsletterSignUpScene = findViewByXMLId("sign-up-newsletter-scene");
        // Reapplies the visibility saved in the static field, so a failure-scene round trip that
        // hid the view keeps it hidden after recreation.
        updateNewsletterSignUpVisibility(sNewsletterSignUpVisibility);

        if (mPasswordTextField != null)
        {
            // Restores the password saved by onPause, since the view is rebuilt on a display
            // reset. The cursor is then placed after the last character.
            if (!bfgTextUtils.isEmpty(sPassword))
            {
                mPasswordTextField.setText(sPassword);
                mPasswordTextField.setSelection(sPassword.length());
            }
            // Password variation masks the input; the explicit typeface is set afterwards because
            // the input type can change the font the field uses.
            mPasswordTextField.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mPasswordTextField.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "resources/default/Fonts/Montserrat-Medium.ttf"));
        }

        if (mEmailTextField != null)
        {
            if (!bfgTextUtils.isEmpty(mEmail))
            {
                mEmailTextField.setText(mEmail);
                mEmailTextField.setSelection(mEmail.length());
            }

            // NO_EXTRACT_UI keeps the keyboard from replacing the scene with a full-screen editor
            // in landscape.
            mEmailTextField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mEmailTextField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            if (mPasswordTextField != null)
            {
                mEmailTextField.setNextFocusDownId(mPasswordTextField.getId());
            }
            mEmailTextField.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    // Because && binds tighter than ||, this reads as (Tab key event) or (IME NEXT
                    // action), and it applies only when a password field exists. Returning false
                    // in every branch lets the platform still run its default handling for the
                    // action.
                    if (mPasswordTextField != null &&
                            (event != null && event.getKeyCode() == KeyEvent.KEYCODE_TAB
                                    || actionId == EditorInfo.IME_ACTION_NEXT))
                    {
                        mPasswordTextField.requestFocus();
                    }
                    else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            || actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        // Enter or Done on the email field is routed through the locale rules
                        // rather than submitting directly, so US users are first asked for a birth
                        // year.
                        setUpLocaleBasedKeyboardActions(mEmailTextField.getWindowToken());
                    }

                    return false;
                }
            });
        }
        else
        {
            // Without an email field the scene has no editor listener; the continue handler still
            // dereferences mEmailTextField.
            RaveLog.e(TAG, "SignUpEmailScene XML missing element with id signup-email-field");
        }

        if (mPasswordTextField != null)
        {
            mPasswordTextField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            mPasswordTextField.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            || actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        setUpLocaleBasedKeyboardActions(mPasswordTextField.getWindowToken());
                    }
                    else if (actionId == EditorInfo.IME_ACTION_PREVIOUS)
                    {
                        // IME_ACTION_PREVIOUS moves back to the email field, mirroring the Tab or
                        // Next handling on the email field.
                        mEmailTextField.requestFocus();
                    }
                    return false;
                }
            });
        }
        else if (!mIsNewsletterScene)
        {
            RaveLog.e(TAG, "SignUpEmailScene XML missing element with id signup-password-field");
        }

        mCheckNewsletter = false;
        mCheckCOPPA = false;

        RaveLocale localeSettings = MidaLor.getLocale();

        // Newsletter opt-in takes precedence over the US rule: a region that requires opt-in never
        // shows the birth-year layout, even when it is also the US.
        if (BigFishScenePackUtils.requiresNewsletterOptIn())
        {
            mCheckNewsletter = true;
            refNewsletterAppearance.setVisibility(View.VISIBLE);
            refNormalAppearance.setVisibility(View.INVISIBLE);

            mNewsletterOn = findViewByXMLId(NEWSLETTER_ON_ID);
            // The on and off indicators are always opposite, so exactly one is shown. The toggle
            // listener keeps them that way on each tap.
            mNewsletterOn.setVisibility(mAcceptedNewsletter ? View.VISIBLE : View.INVISIBLE);

            mNewsletterOff = findViewByXMLId(NEWSLETTER_OFF_ID);
            mNewsletterOff.setVisibility(mAcceptedNewsletter ? View.INVISIBLE : View.VISIBLE);
        }
        else if ("us".equalsIgnoreCase(localeSettings.getRegion()))
        {
            mCheckCOPPA = true;

            /*
             * US locale
             */
            refCOPPAAppearance.setVisibility(View.VISIBLE);
            refNormalAppearance.setVisibility(View.INVISIBLE);

            mBirthdayLabel = (TextView) findViewByXMLId("year-of-birth-label");
            // Shows the selected year, which equals the current year until the picker reports a
            // choice.
            mBirthdayLabel.setText(String.format(Locale.getDefault(), "%d", mSelectedYear));
        }

        addAutomationSupport();

        configureTouchListeners();
    }

    /**
     * Looks up the sign-up and sign-in controls in whichever layout is visible and gives them
     * press feedback.
     */
    private void configureTouchListeners()
    {
        Button   txtSignup = null;
        TextView txtSignin = null;
        View     txtBirthday = null;

        View refNormalAppearance    = findViewByXMLId("normal-appearance");
        View refCOPPAAppearance     = findViewByXMLId("coppa-appearance");
        View refNewsletterAppearance = findViewByXMLId("newsletter-appearance");

        // The branch order matters: normal is tested first, then COPPA, then the newsletter scene,
        // which reuses the normal IDs. The CASL IDs are used only when none of those apply and the
        // newsletter layout is visible.
        if (refNormalAppearance.getVisibility() == View.VISIBLE)
        {
            txtSignup = (Button) findViewByXMLId("signup-button");
            txtSignin = (TextView) findViewByXMLId("signin-button");
        }
        else if (refCOPPAAppearance.getVisibility() == View.VISIBLE)
        {
            txtSignup = (Button) findViewByXMLId("signup-button-coppa");
            txtSignin = (TextView) findViewByXMLId("signin-button-coppa");
        }
        else if (mIsNewsletterScene)
        {
            txtSignup = (Button) findViewByXMLId("signup-button");
            txtSignin = (TextView) findViewByXMLId("signin-button");
        }
        else if (refNewsletterAppearance.getVisibility() == View.VISIBLE)
        {
            txtSignup = (Button) findViewByXMLId("signup-button-casl");
            txtSignin = (TextView) findViewByXMLId("signin-button-casl");
        }

        if (txtSignup != null)
        {
            txtSignup.setOnTouchListener(new ChangeButtonAlphaOnInteraction());
        }

        if (txtSignin != null)
        {
            txtSignin.setOnTouchListener(new ChangeButtonAlphaOnInteraction());
        }

        View txtOff = findViewByXMLId(NEWSLETTER_OFF_ID);
        if (txtOff != null)
        {
            txtOff.setOnTouchListener(new ChangeButtonAlphaOnInteraction());
        }

        txtBirthday = findViewByXMLId("signup-birthday-label");
        if (txtBirthday != null)
        {
            txtBirthday.setOnTouchListener(new ChangeButtonAlphaOnInteraction());
        }
    }

    /**
     * Makes links in a terms-and-privacy label open the in-app privacy or terms screens instead of
     * a browser. Labels missing from the current layout are skipped.
     */
    private void interceptTosPrivacy(String xmlViewID, CharSequence origText)
    {
        TextView txtLabel = (TextView)findViewByXMLId(xmlViewID);
        if (txtLabel == null)
        {
            return;
        }

        HtmlTextView.Callback renderCallback = new HtmlTextView.Callback()
        {
            @Override
            public boolean onClick(View view, String url)
            {
                if (url != null)
                {
                    // Only the URL path is compared, ignoring case, so a link with a different
                    // host or query string that points at the same page is still intercepted.
                    String pageVisited = Uri.parse(url).getPath();
                    if (pageVisited.equalsIgnoreCase(Uri.parse("https://www.publisher.example/company/privacy.html").getPath()))
                    {
                        bfgManager.sharedInstance().showPrivacy();
                        // Returning true marks the click as handled. Any other link returns false
                        // and is left to HtmlTextView's default behaviour.
                        return true;
                    }
                    else if (pageVisited.equalsIgnoreCase(Uri.parse("https://www.publisher.example/company/terms.html").getPath()))
                    {
                        bfgManager.sharedInstance().showTerms();
                        return true;
                    }
                }
                return false;
            }
        };

        HtmlTextView.prepareTextView(txtLabel, renderCallback, origText);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // All three statement variants are prepared on every resume; interceptTosPrivacy ignores
        // the IDs absent from the current layout.
        CharSequence tos = getLocalizedString("BFTermsAndPrivacy");
        interceptTosPrivacy("privacy-statement-normal", tos);
        interceptTosPrivacy("privacy-statement-coppa", tos);
        interceptTosPrivacy("privacy-statement-casl", tos);

        updateNewsletterSignUpVisibility(sNewsletterSignUpVisibility);

        // The authenticator is installed on each resume and removed in onPause, so the plugin
        // calls back into this scene only while it is in the foreground.
        BFIDConnectPlugin bfidConnect = (BFIDConnectPlugin) MidaLor.authenticationManager.getConnectPlugin("BigFish");
        if (bfidConnect != null)
        {
            bfidConnect.setAuthenticator(new BFIDConnectPlugin.Authenticator(){

                @Override
                public void authenticate(final ResultHandler handler) {

                    // Credentials are read when the plugin asks for them, not when the
                    // authenticator is installed, so they reflect the latest text in the fields.
                    final String email = mEmailTextField.getText().toString();

					/*
                     * Newsletter sign up uses a generated password
					 */
                    if (mIsNewsletterScene && bfgTextUtils.isEmpty(sPassword))
                    {
                        // Reuses an existing generated password rather than creating a new one on
                        // each attempt, so the continue handler and this authenticator send the
                        // same value.
                        sPassword = UUID.randomUUID().toString().substring(0, 8);
                    }
                    // The account scene always sends the typed password; the newsletter scene, or
                    // a layout without a password field, sends the static value.
                    final String password =
                            (mPasswordTextField != null && !mIsNewsletterScene) ?
                                    mPasswordTextField.getText().toString() :
                                    sPassword;

                    RaveLog.i(TAG, "Authenticating BFID User");

                    SignUpListener signUpListener = new SignUpListener() {
                        @Override
                        public void onResponse(SignUpResponse response, SocketTimeoutException e)
                        {
                            // A timeout or a missing response is reported to the plugin as
                            // failure, and the server-unavailable dialog is shown as well.
                            if(e != null || response == null)
                            {
                                dismissRaveProgressDialog();

                                final CharSequence tel = getLocalizedString("BFServerUnavailableStr");
                                handler.onFailed(tel.toString());
                                showServerUnavailableDialog();
                            }
                            else
                            {
                                if(response.success)
                                {
                                    // A successful sign-up is followed immediately by a sign-in
                                    // with the same credentials, because the plugin handler needs
                                    // a user token, which only the sign-in response supplies.
                                    SusiAPI.getInstance().signIn(email, password, new SignInListener() {
                                        @Override
                                        public void onResponse(SignInResponse response, SocketTimeoutException e) {
                                            if (response == null)
                                            {
                                                dismissRaveProgressDialog();

                                                final String message = getLocalizedString("BFServerUnavailableStr").toString();
                                                handler.onFailed(message);
                                                showServerUnavailableDialog();
                                            }
                                            else if (response.success)
                                            {
                                                // The progress dialog is left open on success; the
                                                // login completion flow that follows dismisses or
                                                // replaces it.
                                                handler.onAuthenticated(response.usertoken, response.useremail, response.username);
                                            }
                                            else
                                            {
                                                dismissRaveProgressDialog();
                                                handler.onFailed(response.getValidationText());
                                            }
                                        }
                                    });
                                }
                                else
                                {
                                    if(response.errors != null && response.errors.message != null)
                                    {
                                        dismissRaveProgressDialog();
                                        String errorMessage = response.errors.message;
                                        handler.onFailed(errorMessage);

                                        // show alert dialog
                                        BigFishDialogScene.DismissHandler signInDialogListener = null;
                                        // Only error code "3" attaches a dismiss handler. After
                                        // that alert closes, the scene is marked not busy and the
                                        // login scene opens with the current email.
                                        if ("3".equalsIgnoreCase(response.errors.code))
                                        {
                                            signInDialogListener = new BigFishDialogScene.DismissHandler() {
                                                @Override
                                                public void onDismiss(boolean dismissed)
                                                {
                                                    setSceneIsBusy(false);
                                                    handleSignIn();
                                                }
                                            };
                                        }

                                        showErrorAlertDialog(signInDialogListener, response.errors.message);

                                    }
                                    else
                                    {
                                        dismissRaveProgressDialog();
                                        String errorMessage = "Unknown error occured. Please contact developers.";
                                        showErrorAlertDialog(errorMessage);
                                    }
                                }
                            }
                        }
                    };

                    // The progress dialog is dismissed before being shown again so repeated
                    // authenticate calls do not stack dialogs.
                    if(MidaLor.isNetworkAvailable()) {
                        dismissRaveProgressDialog();
                        showRaveProgressDialog("Signing up...", null);

                        // Starting a real request clears any pending flag, so the delayed onResume
                        // task will not call connectBigFish a second time.
                        sSignUpFlowPendingInitialization = false;

                        if (mCheckNewsletter)
                        {
                            // With newsletter opt-in required, the user's choice is sent; in every
                            // other locale the opt-in flag is sent as true.
                            SusiAPI.getInstance().signUp(email, password, mAcceptedNewsletter, signUpListener);
                        }
                        else
                        {
                            SusiAPI.getInstance().signUp(email, password, true, signUpListener);
                        }
                    }
                }
            });
        }

        // Either pending flag means an earlier step ran while activities were not resumed. The
        // one-second delay gives them time to finish resuming before the flow continues.
        if (sSignUpFlowPendingInitialization || sSignUpLandingSceneRedirectPending)
        {
            // Continue the pending flow after a short delay
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A pending connect takes priority. Otherwise a failed compliance check
                    // redirects to the failure scene, and a completed authentication redirects to
                    // the welcome scene.
                    if (sSignUpFlowPendingInitialization)
                    {
                        sSignUpFlowPendingInitialization = false;
                        connectBigFish();
                    }
                    else if (!mComplianceCheckPassed)
                    {
                        showSignUpFailureScene();
                    }
                    else if (bfgRave.sharedInstance().isCurrentAuthenticated())
                    {
                        showWelcomeScene();
                    }
                }
            }, 1000L);
        }
        else if (MidaLor.isAuthenticated())
        {
            dismissAll();
        }

        if(mPasswordTextField != null) {
            mPasswordTextField.setHintTextColor(ContextCompat.getColor(getContext(), R.color.rave_pw_placeholder_text));
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        BFIDConnectPlugin bfidConnect = (BFIDConnectPlugin) MidaLor.authenticationManager.getConnectPlugin("BigFish");
        if (bfidConnect != null)
        {
            // Clearing the authenticator stops the plugin from using this scene's fields while the
            // scene is paused.
            bfidConnect.setAuthenticator(null);
        }

        // The newsletter scene keeps its generated password in the static field, so only the
        // account scene copies typed text over it.
        if (mPasswordTextField != null && !mIsNewsletterScene)
        {
            sPassword = mPasswordTextField.getText().toString();
        }

        if (mEmailTextField != null)
        {
            mEmail = mEmailTextField.getText().toString();
        }
    }

    private void addAutomationSupport()
    {
    }

    private void addOnTapListeners()
    {
        // Runs the client-side checks in order (authentication, network, password length, email
        // format) and then the server-side existence check before starting connectBigFish.
        addOnTapListener("continueSignUp", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MidaLor.isAuthenticated())
                {
                    bfgLog.e(TAG, "RaveAlreadyAuthenticatedException: Invalid attempt to create an Account while user is already logged in.");
                    showWelcomeScene();
                    return;
                }

                // The progress dialog is shown first and then dismissed on each early exit below.
                showRaveProgressDialog("Signing up...", null);

                // Clearing focus commits any pending IME composition so the field text read below
                // is complete.
                mEmailTextField.clearFocus();
                if (mPasswordTextField != null)
                {
                    mPasswordTextField.clearFocus();
                }

                if (MidaLor.isNetworkAvailable())
                {
                    RaveLog.i(TAG, "Logging in with email");

                    String password;

                    if (!mIsNewsletterScene && mPasswordTextField == null)
                    {
                        dismissRaveProgressDialog();
                        RaveLog.e(TAG, "No password field with XML ID password-field found");
                        return;
                    }
                    else if (mIsNewsletterScene)
                    {
						/*
						 * Generate password before validation
						 */
                        if (bfgTextUtils.isEmpty(sPassword))
                        {
                            sPassword = UUID.randomUUID().toString().substring(0, 8);
                        }
                        password = sPassword;
                    }
                    else
                    {
                        password = mPasswordTextField.getText().toString();
                    }

                    // The allowed length runs from 5 to 12 characters inclusive: 4 characters is
                    // rejected, 12 is accepted, 13 is rejected. The newsletter scene skips the
                    // check because its password is generated.
                    if (!mIsNewsletterScene && (password.length() < 5 || password.length() > 12))
                    {
                        dismissRaveProgressDialog();
                        updateTextBoxState(1, 2);
                        mInvalidPasswordErrorDialog.setVisibility(View.VISIBLE);
                        sHasPrimaryPasswordError = true;
                    }

                    mEmail = mEmailTextField.getText().toString();

                    // An empty or badly formed email stops the flow here and marks the email field
                    // as the error.
                    if (bfgTextUtils.isEmpty(mEmail) || !BFIDConnectPlugin.isValidEmail(mEmail))
                    {
                        dismissRaveProgressDialog();
                        updateTextBoxState(0, 2);
                        mInvalidEmailErrorDialog.setVisibility(View.VISIBLE);
                        sHasPrimaryEmailError = true;
                        return;
                    }


                    if(MidaLor.isNetworkAvailable())
                    {
                        // The existence check and connect happen only when no password error is
                        // flagged. The flag is static, and it is cleared by resetErrorFlags.
                        if (!sHasPrimaryPasswordError)
                        {
                            MidaLor.usersManager.checkThirdPartyAccountExists(mEmail, new RaveUsersManager.RaveAccountExistsListener() {
                                @Override
                                public void onComplete(boolean exists, boolean match, RaveException e) {

                                    // Any error from the existence check is shown as server
                                    // unavailable rather than as a field error.
                                    if (e != null) {
                                        dismissRaveProgressDialog();
                                        showServerUnavailableDialog();
                                        return;
                                    }

                                    // An email that already has an account is flagged as a
                                    // secondary email error. Otherwise the email is remembered and
                                    // the connect flow starts.
                                    if (exists) {
                                        dismissRaveProgressDialog();
                                        updateTextBoxState(0, 2);
                                        mAccountValidityErrorDialog.setVisibility(View.VISIBLE);
                                        sHasSecondaryEmailError = true;
                                    } else {
                                        setLastUsedEmailAddress(mEmail);
                                        connectBigFish();
                                    }
                                }
                            });
                        }
                    }
                    else
                    {
                        dismissRaveProgressDialog();
                        showServerUnavailableDialog();
                    }
                }
                else
                {
                    dismissRaveProgressDialog();
                    showOfflineDialog();
                }
            }
        });

        addOnTapListener("handleSignIn", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleSignIn();
            }
        });

        // Flips the opt-in choice, swaps the two indicator views and records the choice in the
        // sign-up data, creating that object on first use.
        addOnTapListener("toggleNewsletter", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mAcceptedNewsletter = !mAcceptedNewsletter;

                mNewsletterOn.setVisibility(mAcceptedNewsletter ? View.VISIBLE : View.INVISIBLE);
                mNewsletterOff.setVisibility(mAcceptedNewsletter ? View.INVISIBLE : View.VISIBLE);

                if (mSignUpData == null)
                {
                    mSignUpData = new BigFishSignUpData();
                }
                mSignUpData.acceptedNewsletter = mAcceptedNewsletter;
            }
        });

        // If US locale we need to handle COPPA compliance
        RaveLocale localeSettings = MidaLor.getLocale();
        if (localeSettings.getRegion().equalsIgnoreCase("us"))
        {
            addOnTapListener("selectBirthYear", new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    launchYearPickerDialog();
                }
            });
        }
    }

    /**
     * Opens the login scene with the current email, or the welcome scene if a user is already
     * signed in. The login scene reports through the default completion listener.
     */
    private void handleSignIn()
    {
        if (MidaLor.isAuthenticated())
        {
            bfgLog.e(TAG, "RaveAlreadyAuthenticatedException: Access denied to login scene.");
            showWelcomeScene();
            return;
        }

        resetErrorFlags();

        try
        {
            ModalWindowScene sceneLogin = new RaveLoginScene(getActivity(), mEmail);
            sceneLogin.setSceneCompleteListener(getDefaultSceneCompleteListener());
            sceneLogin.show();
        }
        catch (RaveAlreadyAuthenticatedException ex)
        {
            bfgLog.w(TAG, "User is already Authenticated. Access denied to Login scene");
            showWelcomeScene();
            return;
        }
        catch (Exception e)
        {
            // An already-authenticated failure may arrive wrapped in another exception, so the
            // cause chain is checked before the error is treated as unexpected.
            if (isRaveAlreadyAuthenticatedCause(e))
            {
                bfgLog.e(TAG, "RaveAlreadyAuthenticatedException: Access denied to Login scene.");
                showWelcomeScene();
            }
            else
            {
                bfgLog.e(TAG, !bfgTextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "An Unexpected error occurred while authenticating user");
            }
        }
    }

    public void useMergeConnectMethod(boolean useMergeConnectMethod)
    {
        mUseMergeConnectMethod = useMergeConnectMethod;
    }

    /**
     * Starts the SDK login or connect through the connect plugin after the authentication,
     * activity-state and compliance checks. On success it continues to doPostLogin.
     */
    private void connectBigFish()
    {
        if (bfgRave.sharedInstance().isCurrentAuthenticated())
        {
            bfgLog.e(TAG, "RaveAlreadyAuthenticatedException: User is already authenticated. Ignoring connect/login and proceeding to the Welcome scene.");
            showWelcomeScene();
            return;
        }

        // When the activities are not resumed, the flow only records that it is pending. onResume
        // calls connectBigFish again after its one-second delay, and the flag is cleared when that
        // retry runs or when the authenticator actually starts the sign-up request.
        if (!bfgManager.activitiesStateResumed())
        {
            sSignUpFlowPendingInitialization = true;
            return;
        }

        // This block guarantees that the sign-up data exists whenever either check flag is set,
        // which verifyCompliancePassed relies on. A COPPA default records the current year as the
        // birth year.
        if ((mCheckNewsletter || mCheckCOPPA) && mSignUpData == null)
        {
            mSignUpData = new BigFishSignUpData();
            if (mCheckCOPPA)
            {
                mSignUpData.birthYear = ""+mCurrentYear;
            }
            else
            {
                mSignUpData.acceptedNewsletter = mAcceptedNewsletter;
            }
        }

        if (!verifyCompliancePassed())
        {
            showSignUpFailureScene();
            return;
        }

        BFIDConnectPlugin connectPlugin = ((BFIDConnectPlugin)MidaLor.authenticationManager.getConnectPlugin("BigFish"));
        // Clearing the cached token makes the plugin authenticate afresh through the authenticator
        // installed in onResume instead of reusing an older token.
        connectPlugin.cacheToken(null);

        if (mUseMergeConnectMethod)
        {
            MidaLor.connectTo("BigFish", new RaveCompletionListener() {

                @Override
                public void onComplete(RaveException exception) {

                    // On failure the error is only logged and the progress dialog dismissed,
                    // leaving the user on this scene to retry.
                    if(exception == null)
                    {
                        doPostLogin();
                    }
                    else
                    {
                        RaveLog.e(TAG, exception.getMessage(), exception);
                        dismissRaveProgressDialog();
                    }
                }
            });
        }
        else
        {
            try
            {
                MidaLor.loginWith("BigFish", new RaveCompletionListener() {

                    @Override
                    public void onComplete(RaveException exception)
                    {
                        if (exception == null)
                        {
                            doPostLogin();
                        }
                        else
                        {
                            RaveLog.e(TAG, exception.getMessage(), exception);
                            dismissRaveProgressDialog();
                        }
                    }
                });
            }
            catch (RaveAlreadyAuthenticatedException rave)
            {
                bfgLog.e(TAG, "RaveAlreadyAuthenticatedException: User is already authenticated. Proceeding to the Welcome scene.");
                showWelcomeScene();
            }
            catch (Exception e)
            {
                if (isRaveAlreadyAuthenticatedCause(e))
                {
                    bfgLog.e(TAG, "RaveAlreadyAuthenticatedException: User is already authenticated. Proceeding to the Welcome scene.");
                    showWelcomeScene();
                }
                else
                {
                    bfgLog.e(TAG, !bfgTextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "An Unexpected error occurred while authenticating user");
                }
            }
        }
    }

    private void setLastUsedEmailAddress(String emailAddress)
    {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // apply writes the key asynchronously, so the connect flow that follows is not held up by
        // disk I/O.
        p.edit().putString("LastUsedEmail", emailAddress).apply();
    }

    /**
     * Runs after a successful login or connect. The newsletter scene mails a password reset
     * instead of going straight to the welcome scene, since its generated password is never shown
     * to the user.
     */
    private void doPostLogin()
    {
        resetErrorFlags();

        /*
         * Send a password reset to the user if sign up scene is being used
         * for newsletter opt in.
         */
        if (mIsNewsletterScene)
        {
            resetAndSendTempPassword();
        }
        else
        {
            showWelcomeScene();
        }
        // Clearing the password after either branch means the next newsletter sign-up generates a
        // fresh value.
        sPassword = null;
    }

    public void setEmail(String email)
    {
       mEmail = email;
    }

    private void resetAndSendTempPassword()
    {
        // Only a timeout is treated as failure; any response, even an unsuccessful one, continues
        // to the welcome scene.
        SusiAPI.getInstance().forgotPassword(mEmail, new ForgotPasswordListener() {
            @Override
            public void onResponse(ForgotPasswordResponse response, SocketTimeoutException e) {
                if (e != null)
                {
                    showServerUnavailableDialog();
                }
                else
                {
                    showWelcomeScene();
                }
            }
        });
    }

    /**
     * Opens the year picker at the last selected year and records the choice in the sign-up data
     * along with the result of the age check.
     */
    private void launchYearPickerDialog()
    {
        resetErrorFlags();

        // Bring up year of birth picker
        RaveYearPickerScene yearPicker = new RaveYearPickerScene(getActivity(), mSelectedYear);
        yearPicker.setYearSelectionListener(new BigFishYearSelectionListener()
        {
            @Override
            public void onYearSelected(int year)
            {
                mSelectedYear = year;
                mBirthdayLabel.setText(String.format(Locale.getDefault(), "%d", mSelectedYear));

                if (mSignUpData == null)
                {
                    mSignUpData = new BigFishSignUpData();
                }
                mSignUpData.birthYear = ""+mSelectedYear;

                // The check passes only when the age difference is strictly greater than the
                // floor. A year exactly the floor below the current year gives a difference equal
                // to the floor and fails; one year earlier passes.
                mSignUpData.passedCoppaCheck = ((mCurrentYear - mSelectedYear) > bfgConsts.COPPA_AGE_FLOOR);
            }
        });
        yearPicker.show();
    }

    /**
     * Applies the same locale order as onSceneViewCreated. An opt-in locale only hides the
     * keyboard, the US opens the year picker, and any other locale submits by clicking the sign-up
     * button, which fires the continue handler.
     */
    private void setUpLocaleBasedKeyboardActions(IBinder windowToken)
    {
        final Button btnContinue = (Button) findViewByXMLId("signup-button");
        final InputMethodManager mgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        RaveLocale currentLocale = MidaLor.getLocale();

        if (BigFishScenePackUtils.requiresNewsletterOptIn())
        {
            if (mgr != null)
            {
                mgr.hideSoftInputFromWindow(windowToken, 0);
            }
        }
        else if (currentLocale.getRegion().equalsIgnoreCase("us"))
        {
            launchYearPickerDialog();
        }
        else
        {
            btnContinue.performClick();
        }
    }

    private void updateNewsletterSignUpVisibility(int visibility)
    {
        // Values other than the three View constants are ignored, so the stored visibility always
        // holds a valid value. The view is updated only once it has been found.
        if (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE)
        {
            setNewsletterSignUpVisibility(visibility);
            if (mNewsletterSignUpScene != null)
            {
                mNewsletterSignUpScene.setVisibility(visibility);
            }
        }
    }

    private boolean verifyCompliancePassed()
    {
        // Fails when COPPA is checked and the age check was not passed, or when the newsletter
        // scene requires opt-in and the user has not accepted. An account scene in an opt-in
        // region still passes without acceptance.
        mComplianceCheckPassed =
                !((mCheckCOPPA && !mSignUpData.passedCoppaCheck) ||
                        (mIsNewsletterScene && mCheckNewsletter && !mSignUpData.acceptedNewsletter));

        return mComplianceCheckPassed;
    }

    private void showSignUpFailureScene()
    {
        if (bfgRave.sharedInstance().isCurrentAuthenticated())
        {
            bfgLog.e(TAG, "RaveAlreadyAuthenticatedException: Unable to show Sign Up failure scene. User is already authenticated. Proceeding to welcome scene.");
            showWelcomeScene();
            return;
        }

        // While activities are not resumed, only the pending flag is set and the scene released;
        // the delayed task in onResume reads mComplianceCheckPassed and calls this method again.
        if (!bfgManager.activitiesStateResumed())
        {
            // Our activity is paused, so display scene once activity has resumed.
            sSignUpLandingSceneRedirectPending = true;
            setSceneIsBusy(false);
            return;
        }

        resetErrorFlags();

        dismissRaveProgressDialog();

        // The welcome scene opened in failure mode restores the newsletter sign-up view when it
        // completes.
        RaveWelcomeScene raveWelcomeScene = new RaveWelcomeScene(getActivity(), true);

        // setup scene completion listener
        raveWelcomeScene.setSceneCompleteListener(new BigFishSceneCompleteListener()
        {
            @Override
            public void onSceneComplete(RaveCallbackResult result, BigFishSignUpData signUpData, RaveException exception)
            {
                updateNewsletterSignUpVisibility(View.VISIBLE);
            }
        });

        if (mIsNewsletterScene)
        {
            raveWelcomeScene.setIsNewsletterLandingScene(true);
            // The sign-up view stays hidden while the landing scene is shown, and the hidden state
            // is stored statically so a rebuilt scene keeps it.
            updateNewsletterSignUpVisibility(View.GONE);
        }
        raveWelcomeScene.show();

        // The pending flag is cleared only after the scene is actually shown, so a deferred call
        // can still retry.
        sSignUpLandingSceneRedirectPending = false;
    }

    /**
     * Shows the welcome scene once activities are resumed, otherwise defers it through the pending
     * flag. The newsletter variant closes this scene and suppresses the welcome scene's completion
     * reporting, while the account variant forwards completion to the parent listener.
     */
    private void showWelcomeScene()
    {
        if (!bfgManager.activitiesStateResumed())
        {
            // Our activity is paused, so display scene once activity has resumed.
            sSignUpLandingSceneRedirectPending = true;
            setSceneIsBusy(false);
            return;
        }

        RaveWelcomeScene raveWelcomeScene = new RaveWelcomeScene(getActivity());
        if (mIsNewsletterScene)
        {
            raveWelcomeScene.setIsNewsletterLandingScene(true);
            disableSceneCompletionReporting(raveWelcomeScene);

            /*
             * Finish this scene.
             */
            finish();
        }
        else
        {
            raveWelcomeScene.setSceneCompleteListener(getParentCompletionListener());
        }
        raveWelcomeScene.show();

        sSignUpLandingSceneRedirectPending = false;
    }
}
