/*
 * Sets a view's visibility from a keyword, ignoring case; null and unknown keywords leave the
 * current visibility unchanged.
 */
package com.valrabex.cssengine.attribute;

import android.view.View;

import com.valrabex.cssengine.style.CSSStyle;

/**
 * visibility: visible, hidden (takes its space) or collapse/none (takes none).
 */
public class CSSVisibility extends CSSAttribute {
	@Override
	public void applyTo(CSSStyle style, View view) {
		if (value == null) return;
		switch (value.toLowerCase(java.util.Locale.US)) {
		case "visible": view.setVisibility(View.VISIBLE); break;
		case "hidden": view.setVisibility(View.INVISIBLE); break;
		// collapse falls through to none, so both map to GONE: the view is hidden and takes no
		// space.
		case "collapse":
		case "none": view.setVisibility(View.GONE); break;
		default: break;
		}
	}
}
