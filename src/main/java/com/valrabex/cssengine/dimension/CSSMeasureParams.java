/*
 * Holds one measuring pass: the parent size, fixed at construction, and the child size that
 * attributes may overwrite.
 */
package com.valrabex.cssengine.dimension;

/**
 * The parent size a child is measured in, and the child size that attributes adjust.
 */
public class CSSMeasureParams {
    public final int parentWidth;
    public final int parentHeight;
    /**
     * Both child sizes start at zero and keep it unless an attribute assigns them.
     */
    public int childWidth;
    public int childHeight;

    public CSSMeasureParams(int parentWidth, int parentHeight) {
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }
}
