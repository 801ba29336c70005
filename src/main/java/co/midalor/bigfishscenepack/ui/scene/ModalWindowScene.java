/*
 * Base class of the pack's full screens and dialogs. A scene is either pushed with show() onto the
 * SDK scene view stack of its activity, where a static list keeps the visible order and only the
 * top scene is resumed, or hosted by BigFishActivity, in which case finishing it ends that
 * activity. finish runs once: it unwinds pause, onStop and onDestroy, reports to both listeners
 * and then resumes the scene below. Helpers let scenes chain completion to a parent scene, mark
 * fields in error and show error, message, confirm and progress dialogs, with taps blocked while a
 * dialog is up.
 */
package co.midalor.bigfishscenepack.ui.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.midalor.bigfishscenepack.BigFishNewsletterOptInListener;
import co.midalor.bigfishscenepack.BigFishSceneCompleteListener;
import co.midalor.bigfishscenepack.BigFishSignUpData;
import co.midalor.bigfishscenepack.ui.activity.BigFishActivity;
import co.midalor.bigfishscenepack.ui.scene.impl.dialog.BigFishErrorDialog;
import co.midalor.bigfishscenepack.ui.scene.impl.dialog.BigFishMessageDialog;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.RaveAlreadyAuthenticatedException;
import co.midalor.sdk.RaveCallbackResult;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSceneContext;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.sdk.ui.RaveSceneListener;
import co.midalor.sdk.ui.RaveSceneViewManager;
import co.midalor.sdk.ui.SceneContextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A screen of the scene pack, built from its scene XML and CSS. show() puts it over the current
 * activity (the SDK's scene view stack), pausing the scene below it until it finishes; hosted by
 * BigFishActivity it fills that activity instead. Finishing reports to the scene listener and the
 * scene-complete listener once.
 */
public abstract class ModalWindowScene extends RaveSceneContext {

    /**
     * The state updateTextBoxState treats as an error; every other value draws the field plain
     * white.
     */
    private static final int TEXT_BOX_ERROR = 2;

    /** The scenes shown with show() and not finished yet, the top last. */
    private static final List<ModalWindowScene> sShownScenes = new ArrayList<ModalWindowScene>();
    /**
     * True only inside dismissAll, so scenes finishing there do not resume the scene below, which
     * is about to close as well.
     */
    private static boolean sDismissingAll;

    /**
     * Static, so these flags are shared by all scenes; resetErrorFlags clears all three at once.
     */
    protected static boolean sHasPrimaryPasswordError;
    protected static boolean sHasPrimaryEmailError;
    protected static boolean sHasSecondaryEmailError;

    /**
     * Bound by buildScene from the scene XML ids; null when a scene's XML lacks that id.
     */
    protected EditText mEmailTextField;
    protected EditText mPasswordTextField;
    protected View mInvalidPasswordErrorDialog;
    protected View mInvalidEmailErrorDialog;
    protected View mAccountValidityErrorDialog;
    protected BigFishNewsletterOptInListener mNewsletterOptInListener;

    private final Activity mActivity;
    /**
     * Set only by show(); null for a scene hosted by BigFishActivity, which is how finish tells
     * the two cases apart.
     */
    private SceneContextView mSceneView;
    private RaveSceneListener mListener;
    private BigFishSceneCompleteListener mSceneCompleteListener;
    /**
     * Set when another scene reports completion in this one's place; it silences only the
     * scene-complete listener, never the RaveSceneListener.
     */
    private boolean mReportingDisabled;
    /**
     * Makes finish run its work once and keeps resume from reviving a finished scene.
     */
    private boolean mFinished;
    /**
     * Pairs every onResume with one onPause, whichever of show, finish or a newly shown scene
     * above triggers them.
     */
    private boolean mResumed;
    private boolean mSceneIsBusy;

    public ModalWindowScene(Activity activity) {
        super(activity);
        mActivity = activity;
        // The XML action "handleClose" closes the scene as cancelled.
        addOnTapListener("handleClose", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
    }

    protected abstract String getXmlResourceFileName();

    protected String getCSSResourceFileName() {
        // The CSS name follows the XML name: "CreateAccount.xml" gives "CreateAccount.css"; every
        // ".xml" in the name is replaced.
        return getXmlResourceFileName().replace(".xml", ".css");
    }

    public abstract void onSceneViewCreated(ViewGroup rootView);

    /** Called with the root view after the scene's views are built, before onSceneViewCreated. */
    protected void onSetupContentView(ViewGroup contentView) {
    }

    /** The root view with the scene built, styled and set up. */
    @Override
    public ViewGroup createDefaultRootView() {
        // The base root is built first, then the scene XML and CSS, then onSetupContentView and
        // onSceneViewCreated, so both hooks can rely on the shared fields being bound.
        ViewGroup root = super.createDefaultRootView();
        buildScene(root);
        onSetupContentView(root);
        onSceneViewCreated(root);
        return root;
    }

    /** Builds the scene XML into root, styles it and binds the fields the scenes share. */
    protected void buildScene(ViewGroup root) {
        // The lookups come after the XML is loaded so that they can find the loaded views; a view
        // found under one of the two field ids must be an EditText.
        loadSceneXML(getXmlResourceFileName(), root);
        applyCSS(getCSSResourceFileName(), root);
        mEmailTextField = (EditText) findViewByXMLId("signup-email-field");
        mPasswordTextField = (EditText) findViewByXMLId("signup-password-field");
        mInvalidEmailErrorDialog = findViewByXMLId("invalid-email-error");
        mInvalidPasswordErrorDialog = findViewByXMLId("invalid-password-error");
        mAccountValidityErrorDialog = findViewByXMLId("account-validity-error");
    }

    public Activity getActivity() {
        return mActivity;
    }

    public boolean isLandscape() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isFinished() {
        return mFinished;
    }

    protected boolean isDialog() {
        return false;
    }

    /** Shows the scene over its activity, above the scenes already shown. */
    public void show() {
        RaveSceneViewManager viewManager = MidaLor.getManager().getSceneViewManager();
        // The SDK scene lifecycle is restarted when it is stopped or bound to a different
        // activity, so that the view is pushed onto this activity.
        if (viewManager.getState() == RaveSceneViewManager.ViewManagerState.STOPPED || viewManager.getActivity() != mActivity) {
            MidaLor.onStart(mActivity);
        }
        mSceneView = new SceneContextView(this, isDialog());
        // Taps on the scene's empty parts stay on it, away from the scenes below.
        mSceneView.setClickable(true);
        mSceneView.addView(createDefaultRootView());
        // The previous top scene is paused before this one is added, so that only one scene is
        // resumed at a time.
        if (!sShownScenes.isEmpty()) {
            sShownScenes.get(sShownScenes.size() - 1).pause();
        }
        sShownScenes.add(this);
        // The view is pushed before onStart and onResume run, so the scene is on screen when its
        // callbacks arrive.
        viewManager.pushView(mSceneView);
        onStart();
        resume();
    }

    public void finish() {
        finish(false);
    }

    /** Closes the scene (once) and reports how it ended. */
    public void finish(boolean cancelled) {
        // A second call returns at once, so listeners hear about a scene at most once.
        if (mFinished) {
            return;
        }
        mFinished = true;
        boolean resumeBelow = false;
        if (mSceneView != null) {
            pause();
            onStop();
            // Only a scene that was on top resumes the one below: with A, B and C shown, finishing
            // B leaves C resumed, while finishing C resumes B.
            resumeBelow = !sShownScenes.isEmpty() && sShownScenes.get(sShownScenes.size() - 1) == this;
            sShownScenes.remove(this);
            MidaLor.getManager().getSceneViewManager().popView(mSceneView);
            onDestroy();
        } else if (mActivity instanceof BigFishActivity) {
            mActivity.finish();
        }
        // The listeners hear the end before the scene below comes back, which may end in turn.
        reportSceneComplete(cancelled ? RaveCallbackResult.RESULT_CANCELED : RaveCallbackResult.RESULT_SUCCESSFUL, null, null);
        if (resumeBelow && !sDismissingAll && !sShownScenes.isEmpty()) {
            sShownScenes.get(sShownScenes.size() - 1).resume();
        }
    }

    /**
     * The RaveSceneListener always hears, with a cancelled flag; the scene-complete listener,
     * which also gets the sign-up data, is skipped once reporting is disabled.
     */
    private void reportSceneComplete(RaveCallbackResult result, BigFishSignUpData signUpData, RaveException exception) {
        if (mListener != null) {
            mListener.onSceneComplete(result == RaveCallbackResult.RESULT_CANCELED, exception);
        }
        if (mSceneCompleteListener != null && !mReportingDisabled) {
            mSceneCompleteListener.onSceneComplete(result, signUpData, exception);
        }
    }

    /** Closes every shown scene, the top first, each as cancelled. */
    public void dismissAll() {
        // Each finish(true) removes the current top, so the loop ends when the list is empty;
        // finally clears the flag even if a listener throws.
        sDismissingAll = true;
        try {
            while (!sShownScenes.isEmpty()) {
                sShownScenes.get(sShownScenes.size() - 1).finish(true);
            }
        } finally {
            sDismissingAll = false;
        }
        // This scene is finished last when it was not in the list, for example when it is hosted
        // by BigFishActivity.
        if (!mFinished) {
            finish(true);
        }
    }

    public void onBackPressed() {
        finish(true);
    }

    private void resume() {
        // A finished scene is never resumed, even if it was paused when it finished.
        if (!mResumed && !mFinished) {
            mResumed = true;
            onResume();
        }
    }

    private void pause() {
        if (mResumed) {
            mResumed = false;
            onPause();
        }
    }

    public void setListener(RaveSceneListener listener) {
        mListener = listener;
    }

    public void setSceneCompleteListener(BigFishSceneCompleteListener listener) {
        mSceneCompleteListener = listener;
    }

    public void setNewsletterOptInListener(BigFishNewsletterOptInListener listener) {
        mNewsletterOptInListener = listener;
    }

    /**
     * For a scene opened from this one: when it ends successfully this scene ends the same way;
     * when it is cancelled this scene stays.
     */
    public BigFishSceneCompleteListener getDefaultSceneCompleteListener() {
        // For example, a child ending with RESULT_SUCCESSFUL makes this scene finish(false), which
        // reports success with null sign-up data; the child's sign-up data is not passed up.
        return new BigFishSceneCompleteListener() {
            @Override
            public void onSceneComplete(RaveCallbackResult result, BigFishSignUpData signUpData, RaveException exception) {
                if (result != RaveCallbackResult.RESULT_CANCELED) {
                    finish(false);
                }
            }
        };
    }

    /** Hands this scene's own scene-complete listener to a scene that ends the flow in its place. */
    public BigFishSceneCompleteListener getParentCompletionListener() {
        // Calling this also silences this scene's own report, so the flow's listener hears once,
        // from the scene it was handed to, and not again when this scene finishes.
        mReportingDisabled = true;
        return mSceneCompleteListener;
    }

    public void disableSceneCompletionReporting(ModalWindowScene scene) {
        // Silences only the other scene's scene-complete report; its RaveSceneListener still
        // hears.
        scene.mReportingDisabled = true;
    }

    /** A busy scene ignores taps. */
    public void setSceneIsBusy(boolean busy) {
        mSceneIsBusy = busy;
    }

    @Override
    public View.OnClickListener getOnTapListener(String actionName) {
        // Returning null while busy is what makes taps do nothing; showDialog sets busy for as
        // long as an error or message dialog is up.
        return mSceneIsBusy ? null : super.getOnTapListener(actionName);
    }

    /**
     * Clears the shared error flags, hides the three error views that exist, and draws both fields
     * plain again.
     */
    public void resetErrorFlags() {
        sHasPrimaryPasswordError = false;
        sHasPrimaryEmailError = false;
        sHasSecondaryEmailError = false;
        for (View errorView : new View[] {mInvalidEmailErrorDialog, mInvalidPasswordErrorDialog, mAccountValidityErrorDialog}) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
        updateTextBoxState(0, 0);
        updateTextBoxState(1, 0);
    }

    /** Marks the e-mail (0) or password (1) field as in error (state 2) or not. */
    public void updateTextBoxState(int field0email1pw, int state) {
        // Any field value other than 0 picks the password field: (0, 2) marks the e-mail field in
        // error, and (1, 0) draws the password field white; a field missing from the XML is
        // skipped.
        EditText field = field0email1pw == 0 ? mEmailTextField : mPasswordTextField;
        if (field != null) {
            field.setBackgroundColor(state == TEXT_BOX_ERROR ? Color.rgb(0xFF, 0xCD, 0xD2) : Color.WHITE);
        }
    }

    public boolean isRaveAlreadyAuthenticatedCause(Throwable throwable) {
        // Walks the cause chain starting from the throwable itself; null gives false.
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            if (cause instanceof RaveAlreadyAuthenticatedException) {
                return true;
            }
        }
        return false;
    }

    public void updateCancelButtonVisibility(int visibility) {
        // A scene without a "close-button" id is left unchanged.
        View closeButton = findViewByXMLId("close-button");
        if (closeButton != null) {
            closeButton.setVisibility(visibility);
        }
    }

    public void showErrorAlertDialog(CharSequence... messages) {
        showErrorAlertDialog(null, messages);
    }

    public void showErrorAlertDialog(BigFishDialogScene.DismissHandler handler, CharSequence... messages) {
        BigFishErrorDialog dialog = new BigFishErrorDialog(mActivity);
        // The messages reach the dialog in the order given.
        dialog.addMessages(Arrays.asList(messages));
        showDialog(dialog, handler);
    }

    public void showMessageAlertDialog(BigFishDialogScene.DismissHandler handler, CharSequence... messages) {
        BigFishMessageDialog dialog = new BigFishMessageDialog(mActivity);
        dialog.setMessages(Arrays.asList(messages));
        showDialog(dialog, handler);
    }

    private void showDialog(BigFishDialogScene dialog, final BigFishDialogScene.DismissHandler handler) {
        // Taps are blocked before the dialog shows and unblocked in the wrapped handler on either
        // kind of close, before the caller's handler runs.
        setSceneIsBusy(true);
        dialog.setDismissHandler(new BigFishDialogScene.DismissHandler() {
            @Override
            public void onDismiss(boolean cancelled) {
                setSceneIsBusy(false);
                if (handler != null) {
                    handler.onDismiss(cancelled);
                }
            }
        });
        dialog.show();
    }

    /** A question with two answers; the handler hears whether it was cancelled. */
    public void showOkCancelDialog(final BigFishDialogScene.DismissHandler handler, String ok, String cancel, CharSequence... messages) {
        // Each message is localized and joined with newlines; the handler is called without a null
        // check, so it must be given, and a back press or an outside tap reports cancelled through
        // onCancel.
        StringBuilder text = new StringBuilder();
        for (CharSequence message : messages) {
            text.append(text.length() > 0 ? "\n" : "").append(getLocalizedString(message));
        }
        new AlertDialog.Builder(mActivity)
                .setMessage(text)
                .setPositiveButton(getLocalizedString(ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.onDismiss(false);
                    }
                })
                .setNegativeButton(getLocalizedString(cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.onDismiss(true);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        handler.onDismiss(true);
                    }
                })
                .show();
    }

    public void showNoConnectionDialog() {
        showErrorAlertDialog(getLocalizedString("RSNoInternetConnectionErrorStr"));
    }

    public void showOfflineDialog() {
        showErrorAlertDialog(getLocalizedString("RSNoInternetConnectionErrorStr"));
    }

    public void showServerUnavailableDialog() {
        showErrorAlertDialog(getLocalizedString("BFServerUnavailableStr"));
    }

    public void showRaveProgressDialog(String message, RaveProgressDisplay.CancelHandler cancelHandler) {
        // The message is a key passed through getLocalizedString; dismissRaveProgressDialog closes
        // MidaLor.getProgress() no matter which scene showed it.
        MidaLor.getProgress().show(getLocalizedString(message), cancelHandler);
    }

    public void dismissRaveProgressDialog() {
        MidaLor.getProgress().dismiss();
    }
}
