package co.midalor.xmlscene.attr;

import android.text.TextUtils;
import android.util.Pair;
import android.view.ViewGroup;

import co.midalor.xmlscene.attr.dimention.PDimension;

/**
 * Parsing of attribute values.
 */
public final class AttrUtil {
    public static final String FULL_VALUE = "full";

    private AttrUtil() {
    }

    /**
     * "true", "yes" and "1" give TRUE, "false", "no" and "0" give FALSE, anything else null.
     */
    public static Boolean parseBoolean(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        if ("true".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v) || "1".equals(v)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(v) || "no".equalsIgnoreCase(v) || "0".equals(v)) {
            return Boolean.FALSE;
        }
        return null;
    }

    public static boolean isFullScreenValue(String value) {
        return value != null && FULL_VALUE.equalsIgnoreCase(value.trim());
    }

    /**
     * "{a,b}" gives the trimmed pair (a, b); any other form gives null.
     */
    public static Pair<String, String> parseStringPairInBraces(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        if (!v.startsWith("{") || !v.endsWith("}")) {
            return null;
        }
        String[] parts = v.substring(1, v.length() - 1).split(",");
        if (parts.length != 2) {
            return null;
        }
        return new Pair<>(parts[0].trim(), parts[1].trim());
    }

    /**
     * Forms: a number ("120"), a percentage of the parent ("50%"), the parent size plus an offset
     * ("full-20", "full+8"), or "full". Anything else gives wrap_content.
     */
    public static PDimension parseDimension(PDimension.DimensionType type, String value) {
        if (TextUtils.isEmpty(value)) {
            return new PDimension(type, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        String v = value.trim();
        try {
            if (v.endsWith("%")) {
                return new PDimension(type, Float.parseFloat(v.substring(0, v.length() - 1).trim()), true);
            }
            if (v.regionMatches(true, 0, FULL_VALUE, 0, FULL_VALUE.length())) {
                String offset = v.substring(FULL_VALUE.length()).trim();
                if (offset.isEmpty()) {
                    return new PDimension(type, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                if (offset.startsWith("+")) {
                    offset = offset.substring(1);
                }
                return new PDimension(type, Float.parseFloat(offset), false, true);
            }
            return new PDimension(type, Float.parseFloat(v));
        } catch (NumberFormatException e) {
            return new PDimension(type, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
