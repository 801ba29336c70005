/*
 * Holds the attributes of one CSS block, at most one per attribute class, with a later attribute
 * replacing an earlier one. Backgrounds are merged rather than replaced, and background modifiers
 * are kept in a second map so they can be applied onto the current background. apply() pushes the
 * block into a CSSStyle under a state name.
 */
package com.valrabex.cssengine;

import com.valrabex.cssengine.attribute.CSSBackground;
import com.valrabex.cssengine.attribute.CSSBackgroundModifier;
import com.valrabex.cssengine.style.CSSStyle;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CSSStyleBlock {
	/**
	 * Keyed by the attribute's runtime class, not the declared type.
	 */
	public final Map<Class<? extends ICSSAttribute>, ICSSAttribute> attributes;
	/**
	 * Keyed by modifier class name; modifiers are also stored in attributes.
	 */
	private final Map<String, CSSBackgroundModifier> backgroundModifiers;
	private CSSBackground background;
	
	public CSSStyleBlock() {
		this.attributes = new HashMap<>();
		backgroundModifiers = new HashMap<>(4, 1.0f);
	}
	
	/**
	 * Copies only the non-null fields of src onto dist; if either is null nothing happens. For
	 * example dist {color red, path p} with src {color blue} becomes {color blue, path p}.
	 */
	private static void setupBackgroundAttribute(CSSBackground dist, CSSBackground src) {
		if (dist == null || src == null) return;
		if (src.getColor() != null) {
			dist.setColor(src.getColor());
		}
		if (src.getPath() != null) {
			dist.setPath(src.getPath());
		}
		if (src.getHeight() != null) {
			dist.setHeight(src.getHeight());
		}
		if (src.getPositionX() != null) {
			dist.setPositionX(src.getPositionX());
		}
		if (src.getPositionY() != null) {
			dist.setPositionY(src.getPositionY());
		}
		if (src.getTileMode() != null) {
			dist.setTileMode(src.getTileMode());
		}
		if (src.getWidth() != null) {
			dist.setWidth(src.getWidth());
		}
	}
	
	public void addAttribute(ICSSAttribute attribute) {
		if (attribute == null) return;
		// Only the exact class matches; subclasses skip this merge. The new background's non-null
		// fields are copied onto a copy of the previous one, which becomes current; the previous
		// one may be shared with other blocks and stays as it is.
		if (CSSBackground.class.equals(attribute.getClass())) {
			if (background != null) {
				CSSBackground merged = (CSSBackground) background.clone();
				setupBackgroundAttribute(merged, (CSSBackground)attribute);
				attribute = merged;
			}
			background = (CSSBackground)attribute;
		}
		if (attribute instanceof CSSBackgroundModifier) {
			backgroundModifiers.put(attribute.getClass().getName(), (CSSBackgroundModifier)attribute);
		}
		attributes.put(attribute.getClass(), attribute);
	}
	
	/**
	 * Goes through addAttribute, so a background from the other block merges with this one; other
	 * attribute objects are shared by reference between both blocks.
	 */
	public void addAttributesFromBlock(CSSStyleBlock block) {
		Collection<ICSSAttribute> values = block.attributes.values();
		if (values.size() == 0) return;
		for (ICSSAttribute attribute: values) {
			addAttribute(attribute);
		}
	}
	
	public void apply(String stateName, CSSStyle style) {
		// Background modifiers need a background to set up, even in a block without "background".
		if (background == null && !backgroundModifiers.isEmpty()) {
			addAttribute(new CSSBackground());
		}
		setupBackground();
		// Non-modifier attributes, including the merged background under CSSBackground's key, go
		// into the style under the given state.
		for (ICSSAttribute attribute: attributes.values()) {
			if (attribute instanceof CSSBackgroundModifier) {
				((CSSBackgroundModifier)attribute).setupToBackground(background);
			} else {
				style.addAttribute(stateName, attribute);
			}
		}
	}
	
	
	
	public boolean containsAttribute(Class<? extends ICSSAttribute> cl) {
		return attributes.containsKey(cl);
	}

	public ICSSAttribute getAttributeByClass(Class<? extends ICSSAttribute> cl) {
		return attributes.get(cl);
	}
	
	/**
	 * Throws NullPointerException when no attribute of that class is present; a null value comes
	 * back as "".
	 */
	public String getAttributeValueByAttributeClass(Class<? extends ICSSAttribute> cl) {
		String val = attributes.get(cl).getValue();
		return val == null ? "" : val;
	}

	public Collection<ICSSAttribute> getAttributes() {
		return attributes.values();
	}

	/**
	 * Passes the current background, which is null when none was added, to every stored modifier.
	 */
	public void setupBackground() {
		for (CSSBackgroundModifier backgroundModifier: backgroundModifiers.values()) {
			backgroundModifier.setupToBackground(background);
		}
	}
}
