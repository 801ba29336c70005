/*
 * Reuses the label build with a Button as the view and centered text as the default alignment.
 */
package co.midalor.xmlscene.view.impl;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import co.midalor.xmlscene.attr.impl.PTextAligmentAttribute;

/**
 * Buttons: labels with centered text on a Button.
 */
public class PButtonViewBuilder extends PLabelViewBuilder {
    @Override
    protected String getDefaultAlignmentStrName() {
        return PTextAligmentAttribute.Alignment.Center.alignmentStrName;
    }

    @Override
    protected TextView createNewView(Context context) {
        Button button = new Button(context);
        // Turns off the platform's all-caps button style so labels appear as written.
        button.setAllCaps(false);
        return button;
    }
}
