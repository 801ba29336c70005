/*
 * The contract every CSS property implements. A value is parsed once with setupValue. Rules for
 * the same property combine through override. During CSSLayout's measure and layout passes the
 * attribute can change the view's size and box, and applyTo finally sets the property on the view.
 */
package com.valrabex.cssengine;

import android.view.View;

import com.valrabex.cssengine.dimension.CSSMeasureParams;
import com.valrabex.cssengine.style.CSSStyle;

/**
 * One CSS property with its value.
 */
public interface ICSSAttribute {
	/**
	 * Receives the raw text from the stylesheet; getValue returns the property's current value as
	 * text, which may be rebuilt rather than the original.
	 */
	void setupValue(String value);

	String getValue();

	ICSSAttribute clone();

	/**
	 * Takes the value of the given attribute of the same property (a later, more specific rule).
	 */
	void override(ICSSAttribute attribute);

	/** Changes the box computed for the view inside a CSSLayout. */
	void adjustLayout(View view, CSSStyle style);

	/** Changes the size measured for the view inside a CSSLayout. */
	void adjustMeasure(View view, CSSMeasureParams measureParams);

	/** Applies the property to the view. */
	void applyTo(CSSStyle style, View view);
}
