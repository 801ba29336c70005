/*
 * Builds a label as usual, then parses its final text as HTML and makes links tappable.
 */
package co.midalor.xmlscene.view.impl;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import co.midalor.xmlscene.view.BuildingResult;

/**
 * Labels whose text is HTML; links can be tapped. No line limit by default.
 */
public class PHtmlLabelBuilder extends PLabelViewBuilder {
    @Override
    protected String getDefaultNumberOfLinesValue() {
        return "0";
    }

    @Override
    public void applyAttributes(BuildingResult buildingResult) {
        super.applyAttributes(buildingResult);
        if (buildingResult.view instanceof TextView) {
            TextView textView = (TextView) buildingResult.view;
            // This runs after every attribute pass, so it reads the text they set; toString drops
            // any spans already on that text before the HTML is parsed.
            textView.setText(Html.fromHtml(textView.getText().toString(), Html.FROM_HTML_MODE_LEGACY));
            // LinkMovementMethod makes link spans respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
