/*
 * Maps a text-align keyword to a gravity on a TextView. Case is ignored. Other views, a null value
 * or an unknown keyword leave the current gravity unchanged.
 */
package com.valrabex.cssengine.attribute;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valrabex.cssengine.style.CSSStyle;

/**
 * text-align: left, center or right (vertically centered).
 */
public class CSSTextAlign extends CSSAttribute {
	@Override
	public void applyTo(CSSStyle style, View view) {
		if (!(view instanceof TextView) || value == null) return;
		int gravity;
		// Lower-casing with Locale.US keeps the match the same whatever the device's default
		// locale is.
		switch (value.toLowerCase(java.util.Locale.US)) {
		case "center": gravity = Gravity.CENTER; break;
		// Right and left also centre vertically, so the text sits at mid-height just as it does
		// with center.
		case "right": gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL; break;
		case "left": gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL; break;
		default: return;
		}
		((TextView) view).setGravity(gravity);
	}
}
