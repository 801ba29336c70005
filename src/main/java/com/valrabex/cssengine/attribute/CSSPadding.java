/*
 * Sets the view's padding from the four values that sides resolves, in left, top, right, bottom
 * order; when they don't resolve, nothing changes.
 */
package com.valrabex.cssengine.attribute;

import android.view.View;

import com.valrabex.cssengine.style.CSSStyle;

/**
 * padding.
 */
public class CSSPadding extends CSSBoxAttribute {
	@Override
	public void applyTo(CSSStyle style, View view) {
		int[] s = sides(view);
		if (s != null) {
			view.setPadding(s[0], s[1], s[2], s[3]);
		}
	}
}
