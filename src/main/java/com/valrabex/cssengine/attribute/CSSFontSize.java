/*
 * Sets a TextView's text size. Non-TextViews, "auto" and unparseable values are skipped.
 */
package com.valrabex.cssengine.attribute;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.valrabex.cssengine.dimension.CSSUnitValue;
import com.valrabex.cssengine.style.CSSStyle;

/**
 * font-size in dp, or relative to the current size ("120%", "1.2em"); inherited by descendants.
 */
public class CSSFontSize extends CSSAttribute implements ICSSInheritableAttribute {
	@Override
	public void applyTo(CSSStyle style, View view) {
		CSSUnitValue size = parseUnitValue(value);
		if (size == null || size == CSSUnitValue.AUTO || !(view instanceof TextView)) return;
		TextView textView = (TextView) view;
		// The base is the current size in pixels, and the result is set in pixels so it is not
		// scaled again. For example, "12" at density 2.0 gives 24 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPixels(view, size, (int) textView.getTextSize()));
	}
}
