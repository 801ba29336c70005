/*
 * Holds a background-image value and writes its asset path into a CSSBackground. parsePath is also
 * used by CSSBackground for "url(...)" tokens in the shorthand.
 */
package com.valrabex.cssengine.attribute;

/**
 * background-image: "url(path)" or a bare path in the assets.
 */
public class CSSBackgroundImage extends CSSAttribute implements CSSBackgroundModifier {
	static String parsePath(String text) {
		String p = text.trim();
		if (p.startsWith("url(") && p.endsWith(")")) {
			p = p.substring(4, p.length() - 1).trim();
		}
		// Strips one quote at each end, so "url('img/bg.png')" gives img/bg.png, and a bare path
		// is returned unchanged.
		return p.replaceAll("^[\"']|[\"']$", "");
	}

	@Override
	public void setupToBackground(CSSBackground background) {
		if (background != null && value != null && !value.isEmpty()) {
			background.setPath(parsePath(value));
		}
	}
}
