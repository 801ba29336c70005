package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.ITextViewContainer;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

/**
 * The most lines a text shows; 0 means no limit. A value that is not a number changes nothing.
 */
public class PNumberOfLinesAttribute implements IXMLSceneAttribute {

	private Integer lines;

	@Override
	public void setupValue(String value) {
		try {
			lines = value == null ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			lines = null;
		}
	}

	@Override
	public void apply(Context context, XMLSceneViewBuilder builder) {
	}

	@Override
	public void onPreBuildView(Context context, IXMLSceneConcreteViewBuilder parentBuilder, IXMLSceneConcreteViewBuilder builder) {
	}

	@Override
	public void apply(BuildingResult buildingResult) {
		if (lines == null || buildingResult == null) {
			return;
		}
		TextView textView = null;
		View view = buildingResult.view;
		if (view instanceof TextView) {
			textView = (TextView) view;
		} else if (view instanceof ITextViewContainer) {
			textView = ((ITextViewContainer) view).getTextView();
		}
		if (textView != null) {
			textView.setMaxLines(lines > 0 ? lines : Integer.MAX_VALUE);
		}
	}
}
