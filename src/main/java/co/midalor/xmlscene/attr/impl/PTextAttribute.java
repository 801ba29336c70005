/*
 * Sets the text of a built view's TextView, found directly or through ITextViewContainer.
 * setupValue stores the raw text. If apply(Context, builder) captured the builder's assets
 * context, apply(BuildingResult) resolves the text through that context before setting it. The
 * attribute reports Low priority through IXMLScenePrioritizedAttribute.
 */
package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import co.midalor.xmlscene.IAssetsContext;
import co.midalor.xmlscene.attr.AttributePriority;
import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.attr.IXMLScenePrioritizedAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.ITextViewContainer;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

public class PTextAttribute implements IXMLSceneAttribute, IXMLScenePrioritizedAttribute {

	private String text;
	private IAssetsContext assetsContext;

	@Override
	public void apply(Context context, XMLSceneViewBuilder builder) {
		if (builder != null) {
			// Must run before apply(BuildingResult) for the lookup to take place; otherwise the
			// raw value is set as is.
			assetsContext = builder.getAssetsContext();
		}
	}

	@Override
	public void setupValue(String value) {
		this.text = value;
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
			// A view that is neither kind passes null, which setupText ignores.
			setupText(textView);
		}
	}

	private void setupText(TextView textView) {
		if (textView == null) {
			return;
		}
		if (assetsContext == null) {
		// A null text is passed straight to setText.
		textView.setText(text);
		} else {
			textView.setText(assetsContext.getString(textView.getContext(), text));
		}
	}

	@Override
	public AttributePriority getPriority() {
		// Low is the value reported to the code that orders prioritized attributes.
		return AttributePriority.Low;
	}

}
