/*
 * Lets code reach the TextView inside a composite view.
 */
package co.midalor.xmlscene.view;

import android.widget.TextView;

/**
 * A view that shows its text through an inner TextView.
 */
public interface ITextViewContainer {
    TextView getTextView();
}
