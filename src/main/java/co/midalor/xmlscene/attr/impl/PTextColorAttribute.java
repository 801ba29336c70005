/*
 * Sets the text color of a built view's TextView, found directly or through ITextViewContainer.
 * setupValue turns a color name or a color string into an int, defaulting to white.
 * apply(BuildingResult) then sets that color on the text view.
 */
package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.util.XMLSceneColorUtils;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.ITextViewContainer;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

import java.util.Locale;

public class PTextColorAttribute implements IXMLSceneAttribute {

	/**
	 * White is used when setupValue never runs or when the value cannot be parsed.
	 */
	private int color = Color.WHITE;

	@Override
	public void apply(Context context, XMLSceneViewBuilder builder) {

	}

	@Override
	public void setupValue(String value) {
		// An empty value keeps the color set earlier; it does not reset to white.
		if (TextUtils.isEmpty(value)) {
			return;
		}
		int tempColor = -1;
		// Names are lower-cased in Locale.US, so a device locale with special casing rules cannot
		// change the lookup key.
		Integer colorInt = XMLSceneColorUtils.sColorNameMap.get(value
				.toLowerCase(Locale.US));
		if (colorInt != null) {
			color = colorInt;
		} else {
			try {
				// Color.parseColor accepts "#RRGGBB" and "#AARRGGBB", so "#FF0000" gives opaque
				// red. An unparseable string throws, and the color falls back to white.
				tempColor = Color.parseColor(value);
				color = tempColor;
			} catch (IllegalArgumentException e) {
				color = Color.WHITE;
			}
		}
	}

	@Override
	public void onPreBuildView(Context context,
			IXMLSceneConcreteViewBuilder builder, IXMLSceneConcreteViewBuilder resultBuilder) {

	}

	@Override
	public void apply(BuildingResult buildingResult) {
		if (buildingResult != null) {
			TextView textView = null;
			View view = buildingResult.view;
			if (view instanceof TextView) {
				textView = (TextView) view;
			} else if (view instanceof ITextViewContainer) {
				textView = ((ITextViewContainer) view).getTextView();
			}
			setupColor(textView);
		}
	}

	private void setupColor(TextView textView) {
		if (textView == null) {
			return;
		}
		textView.setTextColor(color);
	}
}
