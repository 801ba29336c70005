/*
 * Sets a TextView's text color from a color value, parsed again on each apply. Views that are not
 * TextViews, and unparseable colors, are skipped.
 */
package com.valrabex.cssengine.attribute;

import android.view.View;
import android.widget.TextView;

import com.valrabex.cssengine.style.CSSStyle;

/**
 * color: the text color, inherited by descendants.
 */
public class CSSColor extends CSSAttribute implements ICSSInheritableAttribute {
	@Override
	public void applyTo(CSSStyle style, View view) {
		Integer color = parseColor(value);
		if (color != null && view instanceof TextView) {
			((TextView) view).setTextColor(color);
		}
	}
}
