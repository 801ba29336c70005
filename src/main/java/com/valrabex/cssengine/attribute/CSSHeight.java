/*
 * Overrides a CSSLayout child's measured height with its parsed length.
 */
package com.valrabex.cssengine.attribute;

import android.view.View;

import com.valrabex.cssengine.dimension.CSSMeasureParams;
import com.valrabex.cssengine.dimension.CSSUnitValue;

/**
 * height; "auto" keeps the measured height.
 */
public class CSSHeight extends CSSDimension {
	@Override
	public void adjustMeasure(View view, CSSMeasureParams measureParams) {
		if (unitValue != null && unitValue != CSSUnitValue.AUTO) {
			// A percent height is taken of the parent's height; "auto" or an unparseable value
			// leaves childHeight as measured.
			measureParams.childHeight = toPixels(view, unitValue, measureParams.parentHeight);
		}
	}
}
