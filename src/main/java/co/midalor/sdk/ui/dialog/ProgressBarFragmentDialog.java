/*
 * The factory methods store title and message in the fragment arguments, as either resource ids or
 * strings, so the values survive when the fragment is recreated. onCreateDialog reads them back
 * and resolves ids through the activity.
 */
package co.midalor.sdk.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** A dialog fragment with a spinning progress bar, a title and a message. */
public class ProgressBarFragmentDialog extends DialogFragment {

    /**
     * Both factories use the same keys; the type of the stored value decides how getText reads it.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /** Title and message as string resource ids. */
    public static ProgressBarFragmentDialog getInstance(int title, int message) {
        ProgressBarFragmentDialog dialog = new ProgressBarFragmentDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putInt(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    public static ProgressBarFragmentDialog getInstance(String title, String message) {
        ProgressBarFragmentDialog dialog = new ProgressBarFragmentDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        // Title and message are resolved separately, so each can be an id or text.
        dialog.setTitle(getText(ARG_TITLE));
        dialog.setMessage(getText(ARG_MESSAGE));
        return dialog;
    }

    private CharSequence getText(String key) {
        Object value = getArguments().get(key);
        // An Integer is a resource id and is resolved with the activity's getText. Any other value
        // is cast to text, so a String passes through unchanged and a missing key gives null.
        return value instanceof Integer ? getActivity().getText((Integer) value) : (CharSequence) value;
    }
}
