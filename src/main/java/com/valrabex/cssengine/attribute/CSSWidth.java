/*
 * While measuring, replaces the child width with the parsed width in pixels, resolved against the
 * parent width; without a parsed value the width stays unchanged.
 */
package com.valrabex.cssengine.attribute;

import android.view.View;

import com.valrabex.cssengine.dimension.CSSMeasureParams;

/**
 * width; "auto" is the parent width.
 */
public class CSSWidth extends CSSDimension {
	@Override
	public void adjustMeasure(View view, CSSMeasureParams measureParams) {
		if (unitValue != null) {
			measureParams.childWidth = toPixels(view, unitValue, measureParams.parentWidth);
		}
	}
}
