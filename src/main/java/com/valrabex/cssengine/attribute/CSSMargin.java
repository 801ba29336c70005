/*
 * Applies the box lengths as margins, but only when the view's layout params support margins.
 */
package com.valrabex.cssengine.attribute;

import android.view.View;
import android.view.ViewGroup;

import com.valrabex.cssengine.style.CSSStyle;

/**
 * margin: set on the view's margin layout params.
 */
public class CSSMargin extends CSSBoxAttribute {
	@Override
	public void applyTo(CSSStyle style, View view) {
		int[] s = sides(view);
		if (s != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(s[0], s[1], s[2], s[3]);
			// Changing the params does not re-run layout by itself, so a layout pass is requested
			// to show the new margins.
			view.requestLayout();
		}
	}
}
