/*
 * Holds process-wide scene settings as plain mutable static fields with no synchronization, and
 * finds views by the XML id stored in their tag under XML_SCENE_VIEW_ID_TAG_KEY.
 */
package co.midalor.xmlscene.util;

import android.view.View;
import android.view.ViewGroup;

import co.midalor.xmlscene.constants.XMLSceneGlobalConstants;

/**
 * Global scene settings and view lookup by XML id.
 */
public final class XMLSceneUtils {

    public enum ScaleMode {
        /** Sizes are density-independent pixels. */
        DIPS,
        /** Sizes are scaled so that fixedScaleHeight units span the shorter screen side. */
        FIXED
    }

    public enum TextViewMode {
        DEFAULT,
        /** Labels drop the extra font padding. */
        NOPADDING
    }

    public static ScaleMode scaleMode = ScaleMode.DIPS;
    /**
     * Used only with FIXED: with 320, a size of 160 units spans half the shorter screen side.
     */
    public static int fixedScaleHeight = 320;
    public static TextViewMode textViewMode = TextViewMode.DEFAULT;

    private XMLSceneUtils() {
    }

    public static String getXMLId(View view) {
        // Returns null for a null view, and also when the keyed tag is missing or is not a String.
        Object id = view == null ? null : view.getTag(XMLSceneGlobalConstants.XML_SCENE_VIEW_ID_TAG_KEY);
        return id instanceof String ? (String) id : null;
    }

    /**
     * Depth-first search of view and its descendants for the XML id; null when absent.
     */
    public static View findXMLViewById(View view, String xmlId) {
        // The search is pre-order: the view itself, then children by index, so when ids repeat the
        // first match in that order wins.
        if (view == null || xmlId == null) {
            return null;
        }
        if (xmlId.equals(getXMLId(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findXMLViewById(group.getChildAt(i), xmlId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
