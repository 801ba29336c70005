/*
 * Maps a CSS property name to a new, empty attribute object that the caller then fills in with
 * setupValue. The class cannot be instantiated; its one static method is the whole interface.
 */
package com.valrabex.cssengine;

import com.valrabex.cssengine.attribute.CSSBackground;
import com.valrabex.cssengine.attribute.CSSBackgroundColor;
import com.valrabex.cssengine.attribute.CSSBackgroundImage;
import com.valrabex.cssengine.attribute.CSSColor;
import com.valrabex.cssengine.attribute.CSSFontSize;
import com.valrabex.cssengine.attribute.CSSHeight;
import com.valrabex.cssengine.attribute.CSSMargin;
import com.valrabex.cssengine.attribute.CSSPadding;
import com.valrabex.cssengine.attribute.CSSTextAlign;
import com.valrabex.cssengine.attribute.CSSVisibility;
import com.valrabex.cssengine.attribute.CSSWidth;

/**
 * The CSS properties the engine knows. Lengths are in dp ("12", "12px" and "12dp" are the same),
 * or percentages of the parent.
 */
public final class CSSAttributeFactory {
	private CSSAttributeFactory() {
	}

	/**
	 * A new attribute for the property name, or null for an unknown one.
	 */
	public static ICSSAttribute createAttribute(String cssName) {
		if (cssName == null) return null;
		// Matching ignores case, so "Background-Color" finds the same property. Locale.US makes
		// lowercasing independent of the device locale, where a Turkish locale would turn "I" into
		// a dotless i. The name is not trimmed, so " color" returns null.
		switch (cssName.toLowerCase(java.util.Locale.US)) {
		// Each call builds a fresh instance, so a value set up on one attribute never leaks into
		// another rule.
		case "background": return new CSSBackground();
		case "background-color": return new CSSBackgroundColor();
		case "background-image": return new CSSBackgroundImage();
		case "color": return new CSSColor();
		case "font-size": return new CSSFontSize();
		case "text-align": return new CSSTextAlign();
		case "width": return new CSSWidth();
		case "height": return new CSSHeight();
		case "margin": return new CSSMargin();
		case "padding": return new CSSPadding();
		case "visibility": return new CSSVisibility();
		default: return null;
		}
	}
}
