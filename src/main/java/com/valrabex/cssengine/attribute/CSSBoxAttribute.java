/*
 * The base for properties such as margin and padding that take up to four lengths. sides turns the
 * value into pixel offsets with CSS shorthand rules; percent and em lengths are given a parent
 * value of 0.
 */
package com.valrabex.cssengine.attribute;

import android.view.View;

import com.valrabex.cssengine.dimension.CSSUnitValue;

/**
 * A property with 1 to 4 lengths in dp, in CSS order: all; vertical horizontal; top horizontal
 * bottom; top right bottom left.
 */
abstract class CSSBoxAttribute extends CSSAttribute {
	/** left, top, right, bottom in pixels, or null when the value is not 1 to 4 lengths. */
	protected int[] sides(View view) {
		if (value == null || value.isEmpty()) return null;
		String[] parts = value.split("\\s+");
		if (parts.length > 4) return null;
		int[] px = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			CSSUnitValue length = parseUnitValue(parts[i]);
			if (length == null || length == CSSUnitValue.AUTO) return null;
			px[i] = toPixels(view, length, 0);
		}
		// Missing sides copy their opposite side: "4 8" gives top 4, right 8, bottom 4, left 8,
		// and "1 2 3" gives a left of 2. The returned order matches setMargins(left, top, right,
		// bottom).
		int top = px[0];
		int right = px.length > 1 ? px[1] : top;
		int bottom = px.length > 2 ? px[2] : top;
		int left = px.length > 3 ? px[3] : right;
		return new int[] {left, top, right, bottom};
	}
}
