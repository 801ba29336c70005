/*
 * Implementers write their part into the given CSSBackground instead of styling the view
 * themselves.
 */
package com.valrabex.cssengine.attribute;

import com.valrabex.cssengine.ICSSAttribute;

/**
 * A property that sets one part of the rule's background (background-color, background-image).
 */
public interface CSSBackgroundModifier extends ICSSAttribute {
	void setupToBackground(CSSBackground background);
}
