/*
 * Keeps the parsed length next to the raw text. Subclasses read it during CSSLayout measuring.
 */
package com.valrabex.cssengine.attribute;

import com.valrabex.cssengine.dimension.CSSUnitValue;

/**
 * A length property (width, height). It sizes children of a CSSLayout when they are measured.
 */
public abstract class CSSDimension extends CSSAttribute {
	protected CSSUnitValue unitValue;

	@Override
	public void setupValue(String value) {
		super.setupValue(value);
		// The length is recomputed whenever setupValue runs, override included; it is null when
		// the text is not a length.
		unitValue = parseUnitValue(this.value);
	}
}
