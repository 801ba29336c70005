/*
 * Switches the text field of a built view to password input when the attribute's value is "true".
 * setupValue parses the flag. apply(BuildingResult) finds the TextView, directly or through
 * ITextViewContainer, and then changes its input type.
 */
package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.ITextViewContainer;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

public class PSecureTextEntryAttribute implements IXMLSceneAttribute {

	private boolean isPassword = false;

	@Override
	public void apply(Context context, XMLSceneViewBuilder builder) {

	}

	@Override
	public void setupValue(String value) {
		try {
			// Boolean.valueOf gives true only for "true" in any letter case; null, "yes" or "1"
			// give false.
			isPassword = Boolean.valueOf(value);
		} catch (Throwable e) {
		}
	}

	@Override
	public void onPreBuildView(Context context,
			IXMLSceneConcreteViewBuilder builder,
			IXMLSceneConcreteViewBuilder resultBuilder) {

	}

	@Override
	public void apply(BuildingResult buildingResult) {
		// A false flag leaves the view's current input type untouched; it does not clear password
		// mode.
		if (isPassword && buildingResult != null) {
			TextView textView = null;
			View view = buildingResult.view;
			if (view instanceof TextView) {
				textView = (TextView) view;
			} else if (view instanceof ITextViewContainer) {
				textView = ((ITextViewContainer) view).getTextView();
			}
			setupInputType(textView);
		}
	}

	private void setupInputType(TextView textView) {
		if (textView == null) {
			return;
		}
		// Replaces the whole input type, so any class or flags set earlier, such as number or
		// multi-line, are dropped.
		textView.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

}
