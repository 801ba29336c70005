/*
 * Keeps the parsed rules in a map keyed by CSSQualifierIdentifier, filled by loadFromAssetsContext
 * or loadFromString through load. When a sheet repeats an identifier, the new rule is folded into
 * the stored one through inherit, so load order matters. apply walks a view tree and asks CSSUtil
 * for each view's style, which it then applies. getQualifier returns null for an identifier no
 * sheet defined.
 */
package com.valrabex.cssengine;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valrabex.cssengine.style.CSSQualifierIdentifier;
import com.valrabex.cssengine.style.Qualifier;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the rules of the loaded stylesheets and applies them to view trees. Rules of later sheets
 * are merged into those of earlier ones.
 */
public class CSSEngine {
	private static final String TAG = "CSSEngine";
	/**
	 * The first qualifier parsed for an identifier is stored as it is; later ones are merged into
	 * that same object.
	 */
	private final Map<CSSQualifierIdentifier, Qualifier> qualifiers = new HashMap<>();

	public Qualifier getQualifier(CSSQualifierIdentifier identifier) {
		return qualifiers.get(identifier);
	}

	/**
	 * Loads a stylesheet from the assets; false when it cannot be read.
	 */
	public boolean loadFromAssetsContext(Context context, String fileName) {
		// Try-with-resources closes the asset stream on both paths. A missing or unreadable file
		// returns false and leaves the rules already loaded unchanged.
		try (InputStream in = context.getAssets().open(fileName)) {
			load(CSSParser.parseStream(in));
			return true;
		} catch (IOException e) {
			Log.w(TAG, "Cannot read stylesheet " + fileName, e);
			return false;
		}
	}

	public void loadFromString(String css) {
		load(CSSParser.parseText(css));
	}

	/**
	 * Example: sheet A defines .title and sheet B defines .title and .body. After both loads,
	 * .body is B's object, and A's .title object has inherited B's .title.
	 */
	private void load(Collection<Qualifier> parsed) {
		for (Qualifier qualifier : parsed) {
			Qualifier existing = qualifiers.get(qualifier.identifier);
			if (existing == null) {
				qualifiers.put(qualifier.identifier, qualifier);
			} else {
				existing.inherit(qualifier);
			}
		}
	}

	/**
	 * Styles the view, then each of its descendants, parents before children.
	 */
	public void apply(View view) {
		// A null view, or a null child, ends that branch without effect.
		if (view == null) return;
		CSSUtil.getStyleForView(this, view).apply(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are visited in index order, depth-first, so the recursion depth equals the
			// depth of the tree.
			for (int i = 0; i < group.getChildCount(); i++) {
				apply(group.getChildAt(i));
			}
		}
	}
}
