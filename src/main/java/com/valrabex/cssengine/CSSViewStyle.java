/*
 * Gathers a view's qualifiers in three groups, types, classes and a single id, merging duplicates
 * by identifier while keeping insertion order. update() makes each one inherit the engine's
 * qualifier of the same identifier, and fillStyle() applies types first, then classes, then the id
 * last.
 */
package com.valrabex.cssengine;

import android.text.TextUtils;

import com.valrabex.cssengine.style.CSSQualifierIdentifier;
import com.valrabex.cssengine.style.CSSStyle;
import com.valrabex.cssengine.style.Qualifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class CSSViewStyle {
	private CSSEngine cssEngine;
	private Qualifier id;
	private final Map<CSSQualifierIdentifier, Qualifier> classQualifiers;
	private final Map<CSSQualifierIdentifier, Qualifier> typeQualifiers;
	
	public CSSViewStyle(CSSEngine cssEngine) {
		this.cssEngine = cssEngine;
		classQualifiers = new LinkedHashMap<>();
		typeQualifiers = new LinkedHashMap<>();
	}

	private void addQualifier(Qualifier qualifier) {
		switch (qualifier.identifier.selector) {
		case TYPE:
			addQualifier(typeQualifiers, qualifier);
			break;
		case CLASS:
			addQualifier(classQualifiers, qualifier);
			break;
		// A second id qualifier is merged into the first one instead of replacing it.
		case ID:
			if (this.id == null) {
				this.id = qualifier;
			} else {
				id.inherit(qualifier);
			}
			break;
		}
	}	
	
	private void addQualifier(Map<CSSQualifierIdentifier, Qualifier> map, Qualifier qualifier) {
		if (qualifier == null) return;
		Qualifier q = map.get(qualifier.identifier);
		if (q == null) {
			// Stores a new Qualifier built from the given one rather than the given object, so
			// later inherit calls work on the stored one.
			q = new Qualifier(qualifier);
			map.put(q.identifier, q);
		} else {
			q.inherit(qualifier);
		}
	}
	
	public void addQualifier(String qualifiersStr) {
		if (TextUtils.isEmpty(qualifiersStr)) return;
		addQualifier(new Qualifier(qualifiersStr));
	}
	
	public void fillStyle(CSSStyle style) {
		if (style == null) return;
		for (Qualifier qualifier: typeQualifiers.values()) {
			qualifier.fillStyle(style);
		}
		for (Qualifier qualifier: classQualifiers.values()) {
			qualifier.fillStyle(style);
		}
		if (this.id != null) {
			this.id.fillStyle(style);
		}
	}
	
	/**
	 * Inherits again on every call; CSSUtil calls it before each fillStyle so the engine's current
	 * qualifiers are taken in.
	 */
	public void update() {
		for (Qualifier qualifier: typeQualifiers.values()) {
			qualifier.inherit(cssEngine.getQualifier(qualifier.identifier));
		}
		for (Qualifier qualifier: classQualifiers.values()) {
			qualifier.inherit(cssEngine.getQualifier(qualifier.identifier));
		}
		if (id != null) {
			id.inherit(cssEngine.getQualifier(id.identifier));
		}
	}
	
}
