package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.attr.dimention.PDimension.DimensionType;
import co.midalor.xmlscene.attr.dimention.PSizeDimension;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.ITextViewContainer;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

/**
 * "family size", e.g. "system 14.0" or "system-bold 16". The family "system" is the default
 * typeface, "system-bold" its bold face; other names go to Typeface.create. The size is scaled
 * like view sizes.
 */
public class PFontAttribute implements IXMLSceneAttribute {

	private String family;
	private Float size;

	@Override
	public void setupValue(String value) {
		family = null;
		size = null;
		if (TextUtils.isEmpty(value)) {
			return;
		}
		String[] parts = value.trim().split("\\s+");
		family = parts[0];
		if (parts.length > 1) {
			try {
				size = Float.valueOf(parts[parts.length - 1]);
			} catch (NumberFormatException e) {
				size = null;
			}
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
		if (buildingResult == null) {
			return;
		}
		TextView textView = null;
		View view = buildingResult.view;
		if (view instanceof TextView) {
			textView = (TextView) view;
		} else if (view instanceof ITextViewContainer) {
			textView = ((ITextViewContainer) view).getTextView();
		}
		if (textView == null || family == null) {
			return;
		}
		if ("system".equalsIgnoreCase(family)) {
			textView.setTypeface(Typeface.DEFAULT);
		} else if ("system-bold".equalsIgnoreCase(family)) {
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			textView.setTypeface(Typeface.create(family, Typeface.NORMAL));
		}
		if (size != null) {
			float px = new PSizeDimension(DimensionType.HEIGHT, size).getDipValue(textView.getContext());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		}
	}
}
