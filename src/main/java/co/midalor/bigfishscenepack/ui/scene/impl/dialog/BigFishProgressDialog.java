/*
 * A DialogFragment whose dialog is an indeterminate ProgressDialog carrying the "Loading..."
 * string from the assets context.
 */
package co.midalor.bigfishscenepack.ui.scene.impl.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import co.midalor.sdk.RaveAssetsContext;

/** A spinner with a "Loading..." message over the scene's activity (BigFishActivity.showProgressDialog). */
public class BigFishProgressDialog extends DialogFragment {

    /**
     * The class name serves as the fragment tag, so one string identifies this dialog when it is
     * added or looked up.
     */
    public static final String FRAGMENT_TAG = BigFishProgressDialog.class.getName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        // The message is looked up through RaveAssetsContext with the hosting activity.
        dialog.setMessage(RaveAssetsContext.getInstance().getString(getActivity(), "Loading..."));
        return dialog;
    }
}
