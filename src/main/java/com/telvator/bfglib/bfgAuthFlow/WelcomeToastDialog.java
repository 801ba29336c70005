/*
 * Builds and displays the welcome toast as a small dialog that doesn't block the screen. showToast
 * moves to the UI thread and checks again that the user is authenticated or personalized and has a
 * display name. createWelcomeView then inflates the layout, sets the bundled font on the welcome
 * and name labels, and starts loading the avatar. showWelcomeDialog places that view at the bottom
 * of the screen and dismisses it 2200 ms later.
 */
package com.telvator.bfglib.bfgAuthFlow;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import co.midalor.bigfishscenepack.BigFishProfilePictureLoader;
import co.midalor.sdk.RaveAssetsContext;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.core.RaveUser;

import com.telvator.bfglib.R;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgreporting.bfgRave;
import com.telvator.bfglib.bfgutils.bfgLog;

public class WelcomeToastDialog {
    public static final String TAG = "WelcomeToastDialog";
    private static final String BFWELCOME = "BFWelcome";
    private static final int AVATAR_IMAGE_SIZE_DP = 42;
    private static final int WELCOME_TOAST_DISPLAY_TIME_IN_MS = 2200;
    private static final String WELCOME_FONT_FILE_PATH = "resources/default/Fonts/MontserratAlternates-Medium.ttf";

    private static View createWelcomeView() {
        Context context = bfgManager.sharedInstance().getSafeParentViewController();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View welcomeView = layoutInflater.inflate(R.layout.authflow_toast, null);
        // The font is loaded from the app assets on each call and shared by both labels.
        Typeface textFont = Typeface.createFromAsset(context.getAssets(), WELCOME_FONT_FILE_PATH);

        // set up welcome label
        TextView welcomeLabel = (TextView) welcomeView.findViewById(R.id.af_welcome_welcome_label);
        if (welcomeLabel != null) {
            welcomeLabel.setTypeface(textFont);
            String welcomeText = RaveAssetsContext.getInstance().getString(bfgManager.getParentViewController(), BFWELCOME).toString();
            // An empty localized string leaves the label with the text the layout gives it.
            if (!TextUtils.isEmpty(welcomeText)) {
                welcomeLabel.setText(welcomeText);
            }
        }

        // set up name label
        TextView nameLabel = (TextView) welcomeView.findViewById(R.id.af_welcome_user_name);
        if (nameLabel != null) {
            nameLabel.setTypeface(textFont);
            String userName = bfgRave.sharedInstance().getCurrentUser().getDisplayName();
            // On the showToast path the name is already known to be non-empty; a null name would
            // still become an empty label.
            if (userName == null) {
                userName = "";
            }
            nameLabel.setText(userName);
        }

        // set up user avatar
        ImageView avatar = (ImageView) welcomeView.findViewById(R.id.af_welcome_avatar);
        if (avatar != null) {
            avatar.bringToFront(); // keep the avatar in front of the other views
            RaveUser user = bfgRave.sharedInstance().getCurrentUser();
            if (user != null) {
                String imageURL = user.getPictureURL();
                // Without a picture URL the avatar keeps whatever image the layout gives it; with
                // one, the loader is asked for a 42 dp image.
                if (!TextUtils.isEmpty(imageURL)) {
                    try {
                        BigFishProfilePictureLoader pictureLoader = new BigFishProfilePictureLoader(context, avatar);
                        pictureLoader.setImageSize(AVATAR_IMAGE_SIZE_DP);
                        pictureLoader.loadProfilePicture(imageURL);
                    } catch (RaveException e) {
                        // A loader failure is only printed, so the toast still shows without the
                        // picture.
                        e.printStackTrace();
                    }
                }
            }
        }

        return welcomeView;
    }

    public static void showToast() {
        // the dialog has to be built and shown on the UI thread
        bfgManager.sharedInstance().getSafeParentViewController().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again here because showToast can run later than any caller's own check;
                // either failure is logged as an error and nothing is shown.
                if (bfgRave.sharedInstance().isCurrentAuthenticated() || bfgRave.sharedInstance().isCurrentPersonalized()) {
                    RaveUser user = bfgRave.sharedInstance().getCurrentUser();
                    // guard against a missing user or display name before building the view
                    if (user == null || TextUtils.isEmpty(user.getDisplayName())) {
                        bfgLog.e(TAG, "Cannot show welcome toast, user's display name is null.");
                    } else {
                        View welcomeView = createWelcomeView();
                        showWelcomeDialog(welcomeView);
                    }
                } else {
                    bfgLog.e(TAG, "Cannot show welcome toast, user is not logged in or personalized.");
                }
            }
        });
    }

    // Shows the welcome view as a toast-like dialog at the bottom of the screen and dismisses it after a delay
    private static void showWelcomeDialog(View welcomeView) {
        final AlertDialog welcomeToast = new AlertDialog.Builder(bfgManager.getParentViewController(), R.style.TranslucentDialog).create();
        // Zero spacing on all four sides lets the custom view fill the dialog without the default
        // padding.
        welcomeToast.setView(welcomeView, 0, 0, 0, 0);

        Window window = welcomeToast.getWindow();
        if (window != null) {
            // Requested before show(), because a window feature has to be set before the dialog's
            // content is installed.
            window.requestFeature(Window.FEATURE_NO_TITLE); // remove the title bar
            // NOT_TOUCH_MODAL passes touches outside the toast to the activity behind it, and
            // NOT_FOCUSABLE keeps input focus there, so the activity stays usable while the toast
            // is up.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // place at the bottom without dimming and with a transparent background
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.BOTTOM;
            window.setAttributes(windowParams);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // A failed show is logged but not rethrown, and the delayed dismiss below is still
            // scheduled.
            try {
                welcomeToast.show();
                bfgLog.debug(TAG, "Showing Welcome toast");
            } catch (Exception e) {
                bfgLog.e(TAG, "Failed to show welcome toast: " + e);
            }

            // Dismissing after 2200 ms stands in for a toast's fixed duration; this runs whether
            // or not show succeeded.
            bfgManager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        welcomeToast.dismiss();
                        bfgLog.debug(TAG, "Dismissing Welcome toast");
                    } catch (IllegalArgumentException e) {
                        // Do nothing; Dialog is already dismissed.
                    }
                }
            }, WELCOME_TOAST_DISPLAY_TIME_IN_MS);
        } else {
            bfgLog.e(TAG, "Could not display welcome toast due to null window.");
        }
    }
}
