/*
 * Places its children at positions computed by their CSS styles rather than by Android's usual
 * rules. While measuring, the style for each child adjusts that child's size. The child is then
 * measured with that size plus its margins, and its style computes the child's bounds. Each child
 * starts at the largest bottom edge reached so far, unless its attributes move it. The largest
 * bottom and right edges set this layout's minimum size, and onLayout positions each child from
 * the bounds held by the style CSSUtil returns for it.
 */
package com.valrabex.cssengine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valrabex.cssengine.CSSEngine;
import com.valrabex.cssengine.CSSUtil;
import com.valrabex.cssengine.R;
import com.valrabex.cssengine.dimension.CSSMeasureParams;
import com.valrabex.cssengine.style.CSSStyle;
import com.valrabex.cssengine.style.States;

public class CSSLayout extends ViewGroup {

    /**
     * Per-child layout information.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Optional style for this child; null unless set or copied from another
         * CSSLayout.LayoutParams.
         */
        private CSSStyle style;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * Margins are copied when the source has them, and the same CSSStyle object is shared when
         * the source is also of this type.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginSource = (ViewGroup.MarginLayoutParams) source;
                leftMargin = marginSource.leftMargin;
                topMargin = marginSource.topMargin;
                rightMargin = marginSource.rightMargin;
                bottomMargin = marginSource.bottomMargin;
            }
            if (source instanceof LayoutParams) {
                style = ((LayoutParams) source).style;
            }
        }

        public CSSStyle getStyle() {
            return style;
        }

        public void setStyle(CSSStyle theStyle) {
            this.style = theStyle;
        }
    }

    public static final String SPACE_STR = " ";

    private CSSStyle cssStyle = null;

    /**
     * Passed to CSSUtil.getStyleForView for every child and for this layout during measure and
     * layout.
     */
    private CSSEngine engine = null;

    /**
     * This constructor skips init, so no styled XML attributes are read.
     */
    public CSSLayout(Context context) {
        super(context);
    }

    public CSSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CSSLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Reads the CSSLayout styleable from the XML attributes; the TypedArray is recycled once
        // read.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CSSLayout, 0, 0);

        String matchArray = ta.getString(0);
        if (matchArray != null) {
            String[] matches = matchArray.split(SPACE_STR);
        }

        ta.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every added child gets a CSSLayout.LayoutParams, so its margins and any style stay in
        // the type this layout uses.
        super.addView(child, index, new LayoutParams(params));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the width and wrap their height.
        return new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    public CSSStyle getCssStyle() {
        return cssStyle;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // place every child at the bounds computed by its style
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CSSStyle style = CSSUtil.getStyleForView(engine, child);
            // Bounds come from the style's left, top, right and bottom, set by adjustLayout; the
            // l, t, r and b arguments are not used.
            child.layout(style.left, style.top, style.right, style.bottom);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the incoming specs are used, so every child is resolved against the
        // full available width and height whatever their modes.
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        // containerHeight is both the running extent and the yOffset handed to the next child.
        int containerHeight = 0;
        int containerWidth = 0;

        //first we get the preferred size of all childs.
        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);

            CSSStyle style = CSSUtil.getStyleForView(engine, child);

            //the preferred size can be adjusted accordingly to the style of each element
            CSSMeasureParams measureParams = new CSSMeasureParams(parentWidth, parentHeight);

            // Each child starts from its previous measured size, which the style's attributes may
            // then change.
            measureParams.childHeight = child.getMeasuredHeight();
            measureParams.childWidth = child.getMeasuredWidth();

            style.adjustMeasure(States.Default.stateName, child, measureParams);

            // state bits taken from the child's current measured width and height
            int widthState = child.getMeasuredWidth() & 0xFF000000;
            int heightState = (child.getMeasuredHeight() >> 16) & 0xFFFFFF00;

            int mode = widthState | heightState;

            int measuredChildWidth = measureParams.childWidth;
            // The adjusted size also becomes the child's minimum size.
            child.setMinimumWidth(measuredChildWidth);

            int measuredChildHeight = measureParams.childHeight;
            child.setMinimumHeight(measuredChildHeight);

            int widthToSent = measuredChildWidth;
            int heightToSent = measuredChildHeight;
            int horizontalMargin = 0;
            int verticalMargin = 0;
            ViewGroup.LayoutParams childParams = child.getLayoutParams();
            if(childParams instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)childParams;
                horizontalMargin = marginParams.leftMargin + marginParams.rightMargin;
                verticalMargin = marginParams.topMargin + marginParams.bottomMargin;
            }
            // Example: an adjusted width of 100 with margins 8 and 12 is sent as 120.
            widthToSent = measuredChildWidth + horizontalMargin;
            heightToSent = measuredChildHeight + verticalMargin;

            child.measure(MeasureSpec.makeMeasureSpec(widthToSent, mode), MeasureSpec.makeMeasureSpec(heightToSent, mode));

            //first we calculate units, then the rest according to the position.
            Rect parentRect = new Rect(0, 0, parentWidth, parentHeight);
            // Styles resolve against a rectangle at the origin with the parent's size.
            style.adjustLayout(States.Default.stateName, child, parentRect, child.getMeasuredWidth(), child.getMeasuredHeight(),
                        containerHeight);

            //when adjusted we update the container extent
            if (containerHeight < style.bottom) {
                containerHeight = style.bottom;
            }

            if (containerWidth < style.right) {
                containerWidth = style.right;
            }
        }

        CSSStyle cssStyle =CSSUtil.getStyleForView(engine, this);

        // Takes the largest of the children's extent, this layout's own style height and the spec
        // size; for instance, an extent of 500, a style height of 300 and a spec of 400 give 500.
        int minimunHeight = Math.max(Math.max(containerHeight, cssStyle.bottom - cssStyle.top), parentHeight);

        int minimunWidth = Math.max(Math.max(containerWidth, cssStyle.right - cssStyle.left), parentWidth);

        this.setMinimumHeight(minimunHeight);
        this.setMinimumWidth(minimunWidth);

        // The minimums set above feed View's default measuring, which uses them only when a spec
        // leaves the size unspecified.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCssStyle(CSSStyle theStyle) {
        this.cssStyle = theStyle;
    }

    public void setEngine(CSSEngine engine) {
        this.engine = engine;
    }
}
