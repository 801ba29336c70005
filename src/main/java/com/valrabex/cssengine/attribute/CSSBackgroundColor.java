/*
 * Holds a background-color value and writes its parsed color into a CSSBackground; a bad color or
 * null background changes nothing.
 */
package com.valrabex.cssengine.attribute;

/**
 * background-color.
 */
public class CSSBackgroundColor extends CSSAttribute implements CSSBackgroundModifier {
	@Override
	public void setupToBackground(CSSBackground background) {
		Integer color = parseColor(value);
		if (background != null && color != null) {
			background.setColor(color);
		}
	}
}
