/*
 * Holds a fixed table from lower-case colour names to ARGB ints, filled once in the static block
 * and then frozen; since every key is lower case, a mixed-case name finds nothing unless the
 * caller lower-cases it first.
 */
package co.midalor.xmlscene.util;

import android.graphics.Color;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Color names accepted by the scene attributes (lower case).
 */
public final class XMLSceneColorUtils {
    public static final Map<String, Integer> sColorNameMap;

    static {
        Map<String, Integer> m = new HashMap<>();
        m.put("white", Color.WHITE);
        m.put("black", Color.BLACK);
        m.put("red", Color.RED);
        m.put("green", Color.GREEN);
        m.put("blue", Color.BLUE);
        m.put("yellow", Color.YELLOW);
        m.put("cyan", Color.CYAN);
        m.put("magenta", Color.MAGENTA);
        m.put("gray", Color.GRAY);
        m.put("grey", Color.GRAY);
        m.put("lightgray", Color.LTGRAY);
        m.put("darkgray", Color.DKGRAY);
        // Names without an android.graphics.Color constant are written as opaque 0xAARRGGBB
        // literals.
        m.put("orange", 0xFFFF8000);
        m.put("purple", 0xFF800080);
        m.put("brown", 0xFF996633);
        // Two spellings share one value here, as gray and grey do above.
        m.put("clear", Color.TRANSPARENT);
        m.put("transparent", Color.TRANSPARENT);
        // The wrapper is unmodifiable, so a put on sColorNameMap throws
        // UnsupportedOperationException.
        sColorNameMap = Collections.unmodifiableMap(m);
    }

    private XMLSceneColorUtils() {
    }
}
