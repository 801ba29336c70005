/*
 * Shows the welcome modal with the current user's name or email and profile picture, and offers to
 * connect the account to Facebook. updateViews fills in the user details and asks
 * RaveAuthentication for the Facebook connect state, then swaps between the connect options and
 * the done button. Connecting runs MidaLor.connectTo, whose result leads to doPostLogin, an
 * offline dialog, dismissal or an error dialog. Two static flags, shared by every instance, carry
 * the connect state across a pause and resume of the activities: doPostLogin defers itself while
 * they are not resumed, and onResume later replays it or reveals the cancel button.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.midalor.bigfishscenepack.BigFishProfilePictureLoader;
import co.midalor.bigfishscenepack.BigFishScenePackUtils;
import co.midalor.bigfishscenepack.ChangeButtonAlphaOnInteraction;
import co.midalor.bigfishscenepack.ui.scene.BigFishDialogScene;
import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.RaveCanceledException;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RavePluginConfigurationException;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.core.RaveAuthentication;
import co.midalor.sdk.core.RaveAuthenticationManager;
import co.midalor.sdk.core.RaveUser;
import co.midalor.util.logger.RaveLog;

import com.telvator.bfglib.bfgManagerInternal;
import com.telvator.bfglib.bfgutils.bfgLog;

public class RaveWelcomeScene extends ModalWindowScene {

    public static final String SCENE_NAME = "Welcome";
    private static final String ACTION_DISMISS = "dismiss";
    private static final String ACTION_CLOSE = "handleClose";
    private static final String ACTION_DONE = "done";
    private static final String ACTION_NOT_NOW = "handleNotNow";
    private static final String ACTION_CONNECT_TO_FACEBOOK = "connectToFacebook";

    private static final String TAG = RaveWelcomeScene.class.getSimpleName();
    private static final String XML_RESOURCE_FILE_NAME = "WelcomeScene.xml";
    private static final String CSS_RESOURCE_FILE_NAME = "WelcomeScene.css";

    /**
     * Static, so its value is seen by any instance of the scene. It is set just before connectTo
     * and cleared in its callback or by the delayed task in onResume.
     */
    private static boolean sFacebookConnectInitiated =  false;
    /**
     * Set by doPostLogin when the connect result arrives while activities are not resumed;
     * onResume then replays doPostLogin after 1000 ms.
     */
    private static boolean sFacebookConnectCallbackPending = false;

    private TextView mUserIdLabel;
    private ImageView mProfilePicHolder;

    private RaveUser mCurrentUser = null;

    private View mConnectToFacebookOptions;

    private View mDoneButton;

    /** Set for the scene shown when the sign-up was refused (age or newsletter check). */
    private boolean mSignUpFailed;
    /**
     * Used only when mSignUpFailed is false, to show the newsletter thank-you title.
     */
    private boolean mIsNewsletterLandingScene;

    public RaveWelcomeScene(Activity activity) {
        super(activity);
        addOnTapListeners();
    }

    public RaveWelcomeScene(Activity activity, boolean signUpFailed) {
        this(activity);
        mSignUpFailed = signUpFailed;
    }

    public void setIsNewsletterLandingScene(boolean isNewsletterLandingScene) {
        mIsNewsletterLandingScene = isNewsletterLandingScene;
    }

    private void addOnTapListeners() {
        addOnTapListener(ACTION_CONNECT_TO_FACEBOOK, new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The network check comes before the flag is set, so an offline tap leaves
                // sFacebookConnectInitiated false and onResume will not schedule the cancel
                // button.
                if (!MidaLor.isNetworkAvailable()) {
                    RaveLog.e(TAG, "Unable to connect to Facebook. Device has no internet connection");
                    showNoConnectionDialog();
                    return;
                }
                sFacebookConnectInitiated = true;
                MidaLor.connectTo("Facebook", new RaveCompletionListener() {
                    @Override
                    public void onComplete(RaveException exception) {
                        // Cleared first, so that an onResume after this callback does not schedule
                        // the cancel button.
                        sFacebookConnectInitiated = false;
                        if (exception == null) {
                            doPostLogin();
                        } else if (BigFishScenePackUtils.getInstance().isNoNetworkRaveException(exception)) {
                            // The offline dialog is posted rather than shown directly, so it
                            // appears on a later pass of the handler's message queue instead of
                            // inside the callback.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    showOfflineDialog();
                                }
                            });
                        } else if (exception instanceof RaveCanceledException
                                || exception.getCause() instanceof RaveCanceledException) {
                            // A cancel is detected either as the exception itself or as its
                            // wrapped cause, and leads to dismissing everything without an error
                            // dialog.
                            bfgLog.debug(TAG, "Connecting to Facebook cancelled by user");
                            dismissAll();
                        } else if (exception instanceof RavePluginConfigurationException) {
                            bfgLog.e(TAG, "RavePluginConfigurationException: " + exception.getMessage());
                            showErrorAlertDialog( getLocalizedString("Unknown error occurred. Please contact developers."));
                        } else if (exception.getErrorCode() == 442 || exception.getErrorCode() == 445) {
                            // For error codes 442 and 445 an error dialog is shown. When it is
                            // dismissed, the scene is marked not busy, the BigFish connect plugin
                            // is logged out, and the post-login refresh runs.
                            showErrorAlertDialog(new BigFishDialogScene.DismissHandler() {
                                @Override
                                public void onDismiss(boolean trueIfCanceledFalseIfOk) {
                                    setSceneIsBusy(false);
                                    ((RaveConnectPlugin)MidaLor.authenticationManager.getConnectPlugin("BigFish")).logOut();
                                    doPostLogin();
                                }
                            }, getLocalizedString("BFAccountAlreadyConnectedToAnotherRaveAccount"));
                        }
                    }
                });
            }
        });

        // Shared by the dismiss, done, close and not-now actions: it clears the error flags,
        // finishes this scene and then calls dismissAll.
        View.OnClickListener dismissListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                resetErrorFlags();
                finish();
                dismissAll();
            }
        };

        addOnTapListener(ACTION_DISMISS, dismissListener);
        addOnTapListener(ACTION_DONE, dismissListener);
        addOnTapListener(ACTION_CLOSE, dismissListener);
        addOnTapListener(ACTION_NOT_NOW, dismissListener);
    }

    @Override
    protected String getXmlResourceFileName() {
        return XML_RESOURCE_FILE_NAME;
    }

    @Override
    protected String getCSSResourceFileName() {
        return CSS_RESOURCE_FILE_NAME;
    }

    @Override
    public void onSceneViewCreated(ViewGroup sceneResource) {
        // Create reference to Controls
        mDoneButton = findViewByXMLId("done");
        mUserIdLabel = (TextView) findViewByXMLId("user-id-label");
        // Long names or emails are cut to two lines with a trailing ellipsis.
        mUserIdLabel.setMaxLines(2);
        mUserIdLabel.setEllipsize(TextUtils.TruncateAt.END);

        mProfilePicHolder = (ImageView) findViewByXMLId("profile-pic");

        mConnectToFacebookOptions = findViewByXMLId("connect-to-facebook-options");
        // Starts with the connect options hidden and done shown; updateViews flips them once the
        // asynchronous connect-state check answers.
        mConnectToFacebookOptions.setVisibility(View.GONE);

        mDoneButton.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewByXMLId("welcome-title");
        // mSignUpFailed takes priority over the newsletter flag: with both true, the sign-up
        // failure title is shown; with neither, the layout's own title stays.
        if (title != null && (mSignUpFailed || mIsNewsletterLandingScene)) {
            title.setText(getLocalizedString(mSignUpFailed ? "Sorry, we could not create your account." : "Thanks for subscribing to our newsletter!"));
        }
        updateViews();
        addTouchSupport();
    }

    private void addTouchSupport() {
        View connectToFacebook = findViewByXMLId("connect-to-facebook-button");
        if (connectToFacebook != null) {
            connectToFacebook.setOnTouchListener(new ChangeButtonAlphaOnInteraction());
        }

        View notNowToFacebook = findViewByXMLId("not-now-button");
        if (notNowToFacebook != null) {
            notNowToFacebook.setOnTouchListener(new ChangeButtonAlphaOnInteraction());
        }

        View doneButton = findViewByXMLId("connect-to-facebook-done");
        if (doneButton != null) {
            doneButton.setOnTouchListener(new ChangeButtonAlphaOnInteraction());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        updateViews();
        // There are three cases. If a connect was started with no deferred result, the cancel
        // button is shown after 4000 ms and the started flag is cleared. If a result was deferred,
        // the progress dialog is dismissed after 1000 ms and doPostLogin runs again, now while
        // resumed. Otherwise only the view refresh above runs.
        if (sFacebookConnectInitiated && !sFacebookConnectCallbackPending) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateCancelButtonVisibility(View.VISIBLE);
                    sFacebookConnectInitiated = false;
                }
            }, 4000);
        } else if(sFacebookConnectCallbackPending){
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run(){
                    dismissRaveProgressDialog();
                    doPostLogin();
                }
            }, 1000);
        }
    }

    private void doPostLogin() {
        // While activities are not resumed, the refresh is deferred by setting the pending flag;
        // when onResume calls back in, this branch clears it.
        if (!bfgManagerInternal.activitiesStateResumed()){
            sFacebookConnectCallbackPending = true;
            return;
        } else {
            sFacebookConnectCallbackPending = false;
        }
        // updateViews is posted, not called, so it runs from the handler's queue after the connect
        // callback returns.
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                updateViews();
            }
        });
    }

    private void updateViews() {
        // The label falls back from display name to email to empty text; for example, an empty
        // display name with an email set shows the email. With no current user, the label and
        // picture are left as they were, but the connect state is still fetched.
        mCurrentUser = MidaLor.getCurrentUser();
        if (mCurrentUser != null) {
            if (!TextUtils.isEmpty(mCurrentUser.getDisplayName())) {
                mUserIdLabel.setText(mCurrentUser.getDisplayName());
            } else if (!TextUtils.isEmpty(mCurrentUser.getEmail())) {
                mUserIdLabel.setText(mCurrentUser.getEmail());
            } else {
                mUserIdLabel.setText("");
            }
            updateProfilePicture(mCurrentUser.getPictureURL());
        }

        // When connected, the Facebook options are hidden and done is shown; when not connected,
        // the options are shown and done is hidden.
        RaveAuthentication.fetchConnectStateOf("Facebook", new RaveAuthenticationManager.RaveConnectStateListener() {

            @Override
            public void onComplete(boolean connected, String currentlyLinkedAccount, RaveException exception) {
                bfgLog.debug(TAG, "User Facebook Connect State: " + connected);
                if (connected) {
                    mConnectToFacebookOptions.setVisibility(View.GONE);
                    mDoneButton.setVisibility(View.VISIBLE);
                } else {
                    mConnectToFacebookOptions.setVisibility(View.VISIBLE);
                    mDoneButton.setVisibility(View.GONE);
                }
            }

        });
    }

    private void updateProfilePicture(String userImageUrl) {
        // A RaveException from creating or running the loader is only printed, and the caller
        // carries on.
        try {
            BigFishProfilePictureLoader bfProPictureLoader = new BigFishProfilePictureLoader(getActivity(), mProfilePicHolder);
            bfProPictureLoader.loadProfilePicture(userImageUrl);
        } catch (RaveException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the scene like the tap actions, but without calling resetErrorFlags or the
        // base back handling.
        finish();
        dismissAll();
    }

}
