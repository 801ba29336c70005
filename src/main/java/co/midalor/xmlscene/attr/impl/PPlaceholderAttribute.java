/*
 * Sets a hint on the text view of a built view, taken either from the view itself when it is a
 * TextView or from an ITextViewContainer. setupValue stores the raw hint, and apply(Context,
 * builder) captures the builder's assets context. When apply(BuildingResult) runs later with a
 * captured context, the hint is looked up through that context instead of being shown as is.
 */
package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import co.midalor.xmlscene.IAssetsContext;
import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.ITextViewContainer;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

public class PPlaceholderAttribute implements IXMLSceneAttribute {

	private String hint;
	private IAssetsContext assetsContext;

	@Override
	public void apply(Context context, XMLSceneViewBuilder builder) {
		if (builder != null) {
			// Captured here so setupHint can resolve the hint. If this call never runs or the
			// builder is null, the raw value is shown.
			assetsContext = builder.getAssetsContext();
		}
	}

	@Override
	public void setupValue(String value) {
		hint = value;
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
				textView = (TextView)view;
			} else if (view instanceof ITextViewContainer) {
				textView = ((ITextViewContainer)view).getTextView();
			}
			// A view that is neither kind passes null, which setupHint ignores.
			setupHint(textView);
		}
	}

	private void setupHint(TextView textView) {
		if (textView == null) {
			return;
		}
		if (assetsContext == null) {
			textView.setHint(hint);
		} else {
			textView.setHint(assetsContext.getString(textView.getContext(), hint));
		}
	}

}
