/*
 * Builds CSSStyle objects for Android views from their tags. A string tag of space-separated
 * qualifier names becomes a CSSViewStyle once and is cached on the view under a fixed tag key; on
 * each build it is refreshed from the engine and fills a new CSSStyle, and a default width of
 * "100%" is added to the default state when no width is set. getStyleForView caches the built
 * style on CSSLayout.LayoutParams or on a CSSLayout itself, and otherwise builds a new one on
 * every call.
 */
package com.valrabex.cssengine;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.valrabex.cssengine.attribute.CSSDimension;
import com.valrabex.cssengine.attribute.CSSWidth;
import com.valrabex.cssengine.style.CSSStyle;
import com.valrabex.cssengine.style.States;
import com.valrabex.cssengine.view.CSSLayout;

import java.util.HashSet;
import java.util.Set;

public final class CSSUtil {
	public final static String SPACE_STR = " ";

	private static boolean containsWidthAttribute(Set<ICSSAttribute> attributes) {
		if (attributes == null) return false;
		for (ICSSAttribute atr: attributes) {
			if (atr instanceof CSSWidth) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * update() runs before fillStyle() so the view's qualifiers take in what the engine holds now;
	 * a view with no usable tag still gets the default width.
	 */
	public final static CSSStyle createCssStyleForView(CSSEngine cssEngine, View view) {
		CSSStyle style = new CSSStyle();
		CSSViewStyle classes = getViewStyle(cssEngine, view);
		if (classes != null) {
			classes.update();
			classes.fillStyle(style);
		}
		setupDefaultAttributes(style);
		return style;
	}

	/**
	 * Получает CSS стиль вью из тега вью
	 */
	public final static CSSStyle getStyleForView(CSSEngine cssEngine, View view) {
		// Null inputs give an empty style that is neither cached nor given a default width.
		if (view == null || cssEngine == null) {
			return new CSSStyle();
		}
		// Layout params are checked first, so a CSSLayout placed inside another CSSLayout caches
		// its style on its params, not on itself.
		if (view.getLayoutParams() instanceof CSSLayout.LayoutParams) {
			CSSLayout.LayoutParams layoutParams = (CSSLayout.LayoutParams)view.getLayoutParams();
			CSSStyle st = layoutParams.getStyle();
			if (st == null) {
				st = createCssStyleForView(cssEngine, view);
				layoutParams.setStyle(st);
			}
			return st;
		} else if(view instanceof CSSLayout) {
			CSSLayout cssLayout = (CSSLayout)view;
			CSSStyle style = cssLayout.getCssStyle();
			if (style == null) {
				style = createCssStyleForView(cssEngine, view);
				cssLayout.setCssStyle(style);
			}
			return style;
		} else {
			return createCssStyleForView(cssEngine, view);
		}
	}
	
	private final static CSSViewStyle getViewStyle(CSSEngine cssEngine, View view) {
		if (view == null) return null;
		// Tag key under which the parsed view style is cached
		Object tag = view.getTag(2143637929);
		if (tag == null) {
			tag = view.getTag();
		}
		if (tag == null) {
			return null;
		}
		if (tag instanceof CSSViewStyle) {
			return (CSSViewStyle)tag;
		} else if (tag instanceof String) {
			// For example "button primary" gives two qualifiers; a double space yields an empty
			// name, which addQualifier skips.
			String [] classes = ((String)tag).split(SPACE_STR);
			CSSViewStyle classesObj = new CSSViewStyle(cssEngine);
			for (String className: classes) {
				classesObj.addQualifier(className);
			}
			// Later calls find the cached CSSViewStyle under the key and skip parsing; the plain
			// tag is left as it is.
			view.setTag(2143637929, classesObj);
			return classesObj;
		}
		return null;
	}
	
	@SuppressLint("NewApi")
	public final static void setViewBackground(final View view, final Drawable drawable) {
		if (view == null) return;
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
        	view.setBackgroundDrawable(drawable);
        } else {
        	view.setBackground(drawable);
        }
	}
	
	/**
	 * Only a CSSWidth instance counts as a width; otherwise a 100% width is added to the default
	 * state's set, creating that set if it is missing.
	 */
	private static void setupDefaultAttributes(CSSStyle style) {
		Set<ICSSAttribute> atributes = style.stateAttributes.get(States.Default.stateName);
		if (atributes == null) {
			atributes = new HashSet<>(1);
			style.stateAttributes.put(States.Default.stateName, atributes);
		}
		if (!containsWidthAttribute(atributes)) {
			CSSDimension dim = new CSSWidth();
			dim.setupValue("100%");
			atributes.add(dim);
		}
	}

}
