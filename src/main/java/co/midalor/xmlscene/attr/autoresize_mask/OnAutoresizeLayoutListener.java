/*
 * Resizes or repositions a built view when the layout of its parent changes, following a set of
 * autoresizing flags. The constructor takes a snapshot of the view's starting size and margins and
 * the parent's starting size. onLayoutChange compares the new bounds it receives with that parent
 * size and, as the flags in maskBitmap direct, grows the width or height or moves the margins by
 * the difference. It then clamps negatives to zero and writes the params back to the view.
 * applyMask and removeMask change the flags between events, and isLayoutWasChanged reports whether
 * the last event moved the bounds.
 */
package co.midalor.xmlscene.attr.autoresize_mask;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import co.midalor.xmlscene.ui.view.OnLayoutChangeListenerCompatible;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;

public class OnAutoresizeLayoutListener implements OnLayoutChangeListenerCompatible
{

    /**
     * Supplies the view whose layout params are edited, and the builder used to find the parent's
     * starting size.
     */
    private final BuildingResult buildingResult;
    /**
     * Bit set of AutoresizingMask flags, tested with isOn and changed by applyMask and removeMask.
     */
    private int                  maskBitmap;
    /**
     * Starting layout-param size of the view; it may be negative when the params hold a special
     * size, and it stays 0 when the view had no params.
     */
    private int                  initialWidth;
    private int                  initialHeight;
    /**
     * Starting parent size, in the units getDipValue returns, falling back to the view's own
     * starting size when not positive; deltaWidth and deltaHeight are measured from these.
     */
    private int                  initialParentWidth;
    private int                  initialParentHeight;
    /**
     * Boxed so that null marks a margin not yet known; without MarginLayoutParams at construction
     * they stay null until onLayoutChange reads them from the current params.
     */
    private Integer              initialLeft;
    private Integer              initialTop;
    private Integer              initialRight;
    private Integer              initialBottom;

    /**
     * Share of each margin in the sum of it and its opposite margin, used to split a size change
     * between two flexible margins.
     */
    private float                initialLeftMarginPart;
    private float                initialRightMarginPart;
    private float                initialTopMarginPart;
    private float                initialBottomMarginPart;

    /**
     * Set once by initMarginParts, so the shares come from the first known margins and are never
     * recomputed.
     */
    private boolean              marginPartsInitialized = false;
    /**
     * Starts true, so isLayoutWasChanged reports false until an event with moved bounds arrives;
     * every onLayoutChange rewrites it.
     */
    protected boolean            layoutWasNotChanged    = true;

    public OnAutoresizeLayoutListener( BuildingResult buildingResult, int maskBitmap )
    {
        this.maskBitmap = maskBitmap;
        this.buildingResult = buildingResult;

        // Without params, the starting width and height stay 0.
        LayoutParams layoutParams = buildingResult.view.getLayoutParams();
        if ( layoutParams != null ) {
            this.initialHeight = layoutParams.height;
            this.initialWidth = layoutParams.width;
        }

        IXMLSceneConcreteViewBuilder parentBuilder = buildingResult.builder.getParentBuilder();
        if ( parentBuilder != null ) {
            // The parent size comes from the parent builder's declared dimension, not from a
            // measured view; a non-positive value that is not based on the parent size comes back
            // unchanged, and the checks below replace it.
            this.initialParentWidth = (int) parentBuilder.getWidth().getDipValue( buildingResult.view.getContext() );
            this.initialParentHeight = (int) parentBuilder.getHeight().getDipValue( buildingResult.view.getContext() );
        }

        // A parent with no builder, or with a non-positive declared size, is assumed to be exactly
        // as large as the view, so a view 100 wide gets a starting parent width of 100.
        if ( this.initialParentWidth <= 0 ) {
            this.initialParentWidth = this.initialWidth;
        }
        if ( this.initialParentHeight <= 0 ) {
            this.initialParentHeight = this.initialHeight;
        }
        if ( layoutParams instanceof MarginLayoutParams ) {
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;

            this.initialLeft = marginLayoutParams.leftMargin;
            this.initialTop = marginLayoutParams.topMargin;
            this.initialRight = marginLayoutParams.rightMargin;
            this.initialBottom = marginLayoutParams.bottomMargin;

            // unset right/bottom margins are derived from the space left inside the parent
            int initialMarginRight = (int) ( this.initialParentWidth - this.initialWidth - this.initialLeft.intValue() );
            // Example: parent 320, width 100 and left margin 20 give a derived right margin of
            // 200; an explicitly set right margin, or a non-positive result, is kept.
            if ( initialRight == 0 && initialMarginRight > 0 ) {
                initialRight = initialMarginRight;
            }
            int initialMarginBottom = (int) ( this.initialParentHeight - this.initialHeight - this.initialTop.intValue() );
            if ( initialBottom == 0 && initialMarginBottom > 0 ) {
                initialBottom = initialMarginBottom;
            }
        }

    }

    /**
     * Both axes are filled in one call, whichever branch asks first. With left 20 and right 200
     * the sum is 220, giving shares of about 0.091 and 0.909. When both opposite margins are 0 the
     * float division gives NaN, and the int cast in onLayoutChange turns each scaled change into
     * 0. All four initial margins must be set first, since unboxing a null Integer throws.
     */
    private void initMarginParts() {
        // sums of opposite margins
        int commonWidthMarginPart = initialLeft.intValue() + initialRight.intValue();
        int commonHeightMarginPart = initialTop.intValue() + initialBottom.intValue();

        // generate MarginParts
        this.initialTopMarginPart = (float) initialTop.intValue() / (float) commonHeightMarginPart;
        this.initialBottomMarginPart = (float) initialBottom.intValue() / (float) commonHeightMarginPart;

        this.initialLeftMarginPart = (float) initialLeft.intValue() / (float) commonWidthMarginPart;
        this.initialRightMarginPart = (float) initialRight.intValue() / (float) commonWidthMarginPart;

        this.marginPartsInitialized = true;
    }

    /**
     * Stores the result in the field as well as returning it, so the pre-draw check through
     * isLayoutWasChanged sees the outcome of the latest event.
     */
    private boolean layoutWasNotChanged( int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom ) {
        layoutWasNotChanged = (left == oldLeft && right == oldRight && top == oldTop && bottom == oldBottom);
        return layoutWasNotChanged;
    }

    /**
     * Adds the flag with OR, so applying a flag that is already set has no effect; null is
     * ignored.
     */
    public void applyMask( AutoresizingMask mask ) {
        if ( mask == null ) {
            return;
        }
        maskBitmap |= mask.maskFlag;
    }

    public boolean isLayoutWasChanged() {
        return !layoutWasNotChanged;
    }

    @Override
    public void onLayoutChange( View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom ) {

        // Events whose bounds did not move return before any params are touched.
        if ( layoutWasNotChanged( left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ) ) {
            return;
        }

        LayoutParams layoutParams = buildingResult.view.getLayoutParams();
        MarginLayoutParams marginLayoutParams = null;

        if ( layoutParams instanceof MarginLayoutParams ) {
            marginLayoutParams = (MarginLayoutParams) layoutParams;
        }

        // Fills only the margins still unknown, using the current params; values from the
        // constructor are kept, so later events keep measuring from the same base.
        if ( marginLayoutParams != null ) {
            if ( this.initialBottom == null ) {
                this.initialBottom = marginLayoutParams.bottomMargin;
            }

            if ( this.initialLeft == null ) {
                this.initialLeft = marginLayoutParams.leftMargin;
            }

            if ( this.initialRight == null ) {
                this.initialRight = marginLayoutParams.rightMargin;
            }

            if ( this.initialTop == null ) {
                this.initialTop = marginLayoutParams.topMargin;
            }

        }

        // The incoming bounds are taken as the parent's new size. The change is measured from the
        // starting parent size, not from the previous event, so repeated events do not add up.
        int newWidth = right - left;
        int newHeight = bottom - top;

        int deltaWidth = newWidth - initialParentWidth;
        int deltaHeight = newHeight - initialParentHeight;

        // width

        if ( AutoresizingMask.FlexibleWidth.isOn( maskBitmap ) ) {
            {
                // Flexible width takes precedence over the margin flags: with starting width 100
                // and a parent going from 320 to 400, delta is 80 and the width becomes 180.
                layoutParams.width = (int) ( deltaWidth + initialWidth );
            }

        }
        else if ( AutoresizingMask.FlexibleLeftMargin.isOn( maskBitmap ) && AutoresizingMask.FlexibleRightMargin.isOn( maskBitmap ) ) {

            // With both margins flexible, the change is split by the stored shares: left 20, right
            // 200 and delta 80 give left 20 + 7 = 27 and right 200 + 72 = 272, each product
            // truncated. Without margin params, the width takes the whole change.
            if ( marginLayoutParams != null ) {
                if ( !marginPartsInitialized ) {
                    initMarginParts();
                }
                marginLayoutParams.leftMargin = (int) ( initialLeft + (int) ( deltaWidth * initialLeftMarginPart ) );
                marginLayoutParams.rightMargin = (int) ( initialRight + (int) ( deltaWidth * initialRightMarginPart ) );
            }
            else {
                layoutParams.width = (int) ( deltaWidth + initialWidth );
            }

        }
        else if ( AutoresizingMask.FlexibleLeftMargin.isOn( maskBitmap ) ) {
            if ( marginLayoutParams != null ) {
                // Only the left margin moves, keeping the right margin and the width: new width
                // 400, right 200 and width 100 give a left margin of 100.
                marginLayoutParams.leftMargin = newWidth - initialRight - initialWidth;
            }
        }
        else if ( AutoresizingMask.FlexibleRightMargin.isOn( maskBitmap ) ) {
            if ( marginLayoutParams != null ) {
                // Mirror case: new width 400, left 20 and width 100 give a right margin of 280.
                marginLayoutParams.rightMargin = newWidth - initialLeft - initialWidth;
            }
        }

        // height
        if ( AutoresizingMask.FlexibleHeight.isOn( maskBitmap ) ) {
            {
                // Height follows the same order of precedence as width, with top and bottom in
                // place of left and right.
                layoutParams.height = (int) ( deltaHeight + initialHeight );
            }
        }
        else if ( AutoresizingMask.FlexibleTopMargin.isOn( maskBitmap ) && AutoresizingMask.FlexibleBottomMargin.isOn( maskBitmap ) ) {

            if ( marginLayoutParams != null ) {
                if ( !marginPartsInitialized ) {
                    initMarginParts();
                }
                marginLayoutParams.topMargin = (int) ( initialTop + (int) ( deltaHeight * initialTopMarginPart ) );
                marginLayoutParams.bottomMargin = (int) ( initialBottom + (int) ( deltaHeight * initialBottomMarginPart ) );
            }
            else {
                layoutParams.height = (int) ( deltaHeight + initialHeight );
            }

        }
        else if ( AutoresizingMask.FlexibleTopMargin.isOn( maskBitmap ) ) {
            if ( marginLayoutParams != null ) {
                marginLayoutParams.topMargin = newHeight - initialBottom - initialHeight;
            }
        }
        else if ( AutoresizingMask.FlexibleBottomMargin.isOn( maskBitmap ) ) {
            if ( marginLayoutParams != null ) {
                marginLayoutParams.bottomMargin = newHeight - initialTop - initialHeight;
            }
        }

        // Clamps any negative size, whichever branch ran; for example a parent shrinking by 120
        // turns a width of 100 into -20, stored as 0.
        if ( layoutParams.width < 0 ) {
            layoutParams.width = 0;
        }

        if ( layoutParams.height < 0 ) {
            layoutParams.height = 0;
        }
        // Margins are clamped the same way, so no margin is written below 0.
        if ( marginLayoutParams != null ) {
            if ( marginLayoutParams.leftMargin < 0 ) {
                marginLayoutParams.leftMargin = 0;
            }

            if ( marginLayoutParams.rightMargin < 0 ) {
                marginLayoutParams.rightMargin = 0;
            }

            if ( marginLayoutParams.topMargin < 0 ) {
                marginLayoutParams.topMargin = 0;
            }

            if ( marginLayoutParams.bottomMargin < 0 ) {
                marginLayoutParams.bottomMargin = 0;
            }
        }

        // Setting the params again makes the view lay itself out with the new size and margins.
        buildingResult.view.setLayoutParams( layoutParams );

    }

    /**
     * Clears the flag only when it is set; null is ignored.
     */
    public void removeMask( AutoresizingMask mask ) {
        if ( mask == null ) {
            return;
        }

        if ( mask.isOn( maskBitmap ) ) {
            maskBitmap = mask.removeFlag( maskBitmap );
        }
    }

}
