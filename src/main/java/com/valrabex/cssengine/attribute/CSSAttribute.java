/*
 * The shared base of the properties. It stores the trimmed raw value and provides no-op hooks for
 * subclasses to override. It also offers static parsers that subclasses use to turn text into a
 * color, a length, and a length into pixels. override re-runs setupValue on the other attribute's
 * value, so a subclass's own parsing is redone too.
 */
package com.valrabex.cssengine.attribute;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.valrabex.cssengine.ICSSAttribute;
import com.valrabex.cssengine.dimension.CSSDimensionType;
import com.valrabex.cssengine.dimension.CSSMeasureParams;
import com.valrabex.cssengine.dimension.CSSUnitValue;
import com.valrabex.cssengine.style.CSSStyle;

import java.util.Locale;

/**
 * Base of the properties: keeps the raw value; a later rule's value is set up again through
 * override. The hooks do nothing unless a property overrides them.
 */
public abstract class CSSAttribute implements ICSSAttribute, Cloneable {
	protected String value;

	@Override
	public void setupValue(String value) {
		// Trimming makes " 12px " and "12px" the same, and null stays null rather than failing.
		this.value = value == null ? null : value.trim();
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void override(ICSSAttribute attribute) {
		if (attribute != null) {
			// The other attribute's text is re-parsed through this object's setupValue, so, for
			// example, CSSDimension's unitValue is recomputed. The other attribute's type is not
			// checked.
			setupValue(attribute.getValue());
		}
	}

	@Override
	public ICSSAttribute clone() {
		try {
			// Object.clone makes a shallow field-by-field copy. Because this class implements
			// Cloneable, the exception cannot occur for any subclass, hence the AssertionError.
			return (ICSSAttribute) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public void adjustLayout(View view, CSSStyle style) {
	}

	@Override
	public void adjustMeasure(View view, CSSMeasureParams measureParams) {
	}

	@Override
	public void applyTo(CSSStyle style, View view) {
	}

	/**
	 * "#RRGGBB", "#AARRGGBB", "#RGB", a color name or "transparent"; null when not a color.
	 */
	public static Integer parseColor(String text) {
		if (text == null) return null;
		String c = text.trim().toLowerCase(Locale.US);
		if ("transparent".equals(c)) return Color.TRANSPARENT;
		if (c.length() == 4 && c.startsWith("#")) {
			// Expands the short form by doubling each digit, so "#abc" becomes "#aabbcc". A
			// four-letter name such as "blue" does not start with '#' and is left alone.
			c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
		}
		try {
			// Color.parseColor accepts "#rrggbb", "#aarrggbb" and a set of color names, and throws
			// IllegalArgumentException, turned into null here, for anything else.
			return Color.parseColor(c);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * "50%", "1.5em", "auto", or a number with an optional "px"/"dp" unit; null when not a length.
	 */
	public static CSSUnitValue parseUnitValue(String text) {
		if (text == null) return null;
		String v = text.trim().toLowerCase(Locale.US);
		if ("auto".equals(v)) return CSSUnitValue.AUTO;
		// A number without a recognized suffix counts as EXACT, so "12", "12px" and "12dp" all
		// give 12 EXACT, "50%" gives 50 PERCENT and "1.5em" gives 1.5 EM. The text is lowercased
		// first, so "12PX" works too.
		CSSDimensionType type = CSSDimensionType.EXACT;
		if (v.endsWith("%")) {
			type = CSSDimensionType.PERCENT;
			v = v.substring(0, v.length() - 1);
		} else if (v.endsWith("em")) {
			type = CSSDimensionType.EM;
			v = v.substring(0, v.length() - 2);
		} else if (v.endsWith("px") || v.endsWith("dp")) {
			// Once the unit is removed, anything that is not a number, such as "%" alone or "abc",
			// makes parseFloat throw, and the method returns null.
			v = v.substring(0, v.length() - 2);
		}
		try {
			return new CSSUnitValue(Float.parseFloat(v.trim()), type);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Pixels of a length: exact values are dp, percentages and em are taken of parentValue.
	 */
	public static int toPixels(View view, CSSUnitValue unitValue, int parentValue) {
		// Example: 12 EXACT on a screen with density 2.0 gives 24. The cast truncates, so 1.3 dp
		// at density 1.5, which is 1.95, gives 1.
		if (unitValue.unitType == CSSDimensionType.EXACT && unitValue != CSSUnitValue.AUTO) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unitValue.value,
					view.getResources().getDisplayMetrics());
		}
		// Non-EXACT values, and AUTO, go through CSSUnitValue.calcValue with parentValue as the
		// base.
		return (int) unitValue.calcValue(parentValue);
	}
}
