/*
 * Makes RelativeLayout use its own LayoutParams subclass for every child: default, converted and
 * inflated params are all built as PCustomLayout.LayoutParams. Because checkLayoutParams rejects
 * any other type, ViewGroup.addView converts foreign params through generateLayoutParams.
 */
package co.midalor.xmlscene.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The container of scene elements: a RelativeLayout whose children always hold
 * PCustomLayout.LayoutParams.
 */
public class PCustomLayout extends RelativeLayout {

    public static class LayoutParams extends RelativeLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }

    public PCustomLayout(Context context) {
        super(context);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content.
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Margin params keep their margins through the MarginLayoutParams constructor; other
        // params carry over only width and height.
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this subclass passes, so even a plain RelativeLayout.LayoutParams is converted, and
        // its rules are not carried over.
        return p instanceof LayoutParams;
    }
}
