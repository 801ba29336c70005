/*
 * Reuses the label build with a single-line EditText as the view and black as the default text
 * color.
 */
package co.midalor.xmlscene.view.impl;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Text fields: single-line EditTexts with dark text.
 */
public class PTextFieldViewBuilder extends PLabelViewBuilder {
    @Override
    protected String getDefaultTextColor() {
        return "black";
    }

    @Override
    protected TextView createNewView(Context context) {
        EditText editText = new EditText(context);
        // Single-line mode keeps the text on one horizontal line.
        editText.setSingleLine(true);
        return editText;
    }
}
