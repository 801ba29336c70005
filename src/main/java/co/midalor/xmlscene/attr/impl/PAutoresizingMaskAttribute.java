/*
 * Turns a space-separated autoresizing mask from scene text into flag bits and, after a view is
 * built, ties that mask to the parent view's layout. apply first stretches the view to match its
 * parent when the parent's size is not fixed. It then creates one OnAutoresizeLayoutListener
 * holding the mask and registers it on the parent in two ways: through a layout-change adapter
 * that resizes the view on each parent layout, and through a pre-draw listener that forces a new
 * layout if a change was already seen.
 */
package co.midalor.xmlscene.attr.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import co.midalor.xmlscene.attr.AttributePriority;
import co.midalor.xmlscene.attr.IXMLScenePrioritizedAttribute;
import co.midalor.xmlscene.attr.autoresize_mask.AutoresizingMask;
import co.midalor.xmlscene.attr.autoresize_mask.OnAutoresizeLayoutListener;
import co.midalor.xmlscene.attr.dimention.PSizeDimension;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;
import co.midalor.xmlscene.view.impl.PCustomLayout;

public class PAutoresizingMaskAttribute implements IXMLScenePrioritizedAttribute
{
    /**
     * A single space; consecutive spaces give empty tokens, which map to None and add no flag.
     */
    public static final String AUTORESIZING_MASK_SEPARATOR = " ";
    /**
     * Starts as None; with no flags, layout events only clamp negative params and set them again.
     */
    private int                maskBitmap                 = AutoresizingMask.None.maskFlag;

    public PAutoresizingMaskAttribute() {
        // nothing
    }

    @Override
    public void onPreBuildView( Context context, IXMLSceneConcreteViewBuilder builder, IXMLSceneConcreteViewBuilder parentBuilder ) {
        // nothing to do
    }

    @Override
    public void apply( Context context, XMLSceneViewBuilder xmlSceneViewBuilder ) {
        // nothing to do
    }

    /**
     * Reduces to: the value is negative, or a percent, or based on the parent size; that is, any
     * size other than a fixed non-negative number.
     */
    private static boolean reliesOnParent( PSizeDimension sizeDimension ) {
        return ( sizeDimension.value < 0 && !sizeDimension.isPercent && !sizeDimension.basedOnParentSize ) || sizeDimension.isPercent
                || sizeDimension.basedOnParentSize;
    }

    @SuppressLint( "NewApi" )
    private void setupOnLayoutChangeListener( BuildingResult buildingResult ) {
        // Both listeners go on the parent view, so the bounds they receive are the parent's, and
        // the shared listener resizes the child from them.
        View buildedView = buildingResult.builder.getParentView();

        // Created after any match-parent step in apply, so its snapshot of the view's params
        // includes that change; one instance serves both listeners, so the changed flag set during
        // layout is visible at pre-draw.
        final OnAutoresizeLayoutListener listener = new OnAutoresizeLayoutListener( buildingResult, maskBitmap );

        ViewTreeObserver observer = buildedView.getViewTreeObserver();
        if ( observer != null ) {
            observer.addOnPreDrawListener( new MyOnPreDrawListener( buildedView, listener ) );
        }

        buildedView.addOnLayoutChangeListener( new MyOnLayoutChangeListener( listener ) );

    }

    /**
     * Forwards each platform layout-change callback unchanged to the shared listener.
     */
    @SuppressLint( "NewApi" )
    private static class MyOnLayoutChangeListener implements View.OnLayoutChangeListener
    {
        private final OnAutoresizeLayoutListener layoutChangeListener;

        public MyOnLayoutChangeListener( OnAutoresizeLayoutListener layoutChangeListener ) {
            super();
            this.layoutChangeListener = layoutChangeListener;
        }

        @Override
        public void onLayoutChange( View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom ) {
            if ( layoutChangeListener != null ) {
                layoutChangeListener.onLayoutChange( v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom );
            }

        }

    }

    /**
     * Pre-draw hook that, on its first pass, lays the view out again if the shared listener has
     * seen moved bounds, then unregisters itself. The two-argument constructor leaves
     * listenerCount at 0, so the instance made in setupOnLayoutChangeListener runs once; a
     * positive count chains that many further one-pass instances.
     */
    private static final class MyOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener
    {

        private final OnAutoresizeLayoutListener onAutoresizeLayoutListener;
        private View                             view;
        private int                              listenerCount = 0;

        public MyOnPreDrawListener( View view, int listenerCount, OnAutoresizeLayoutListener onAutoresizeLayoutListener ) {
            this.view = view;
            this.listenerCount = listenerCount;
            this.onAutoresizeLayoutListener = onAutoresizeLayoutListener;

        }

        public MyOnPreDrawListener( View view, OnAutoresizeLayoutListener onAutoresizeLayoutListener ) {
            this.view = view;
            this.onAutoresizeLayoutListener = onAutoresizeLayoutListener;
        }

        @Override
        public boolean onPreDraw() {
            if ( view == null ) {
                return true;
            }

            if ( onAutoresizeLayoutListener != null && onAutoresizeLayoutListener.isLayoutWasChanged() ) {
                // Requests a new layout and also calls layout directly with the view's current
                // bounds, both before this frame is drawn.
                view.requestLayout();
                view.layout( view.getLeft(), view.getTop(), view.getRight(), view.getBottom() );
            }

            ViewTreeObserver observer = view.getViewTreeObserver();

            if ( observer != null ) {
                // one-shot listener; re-registers itself while listenerCount remains
                observer.removeOnPreDrawListener( this );

                if ( listenerCount > 0 ) {
                    observer.addOnPreDrawListener( new MyOnPreDrawListener( view, --this.listenerCount, this.onAutoresizeLayoutListener ) );
                }

            }
            // Clearing the view makes any later call on this instance return at once.
            view = null;

            // Returning true lets the current draw pass go ahead.
            return true;
        }
    }

    /**
     * Missing params become a new PCustomLayout.LayoutParams that fills the parent both ways.
     * Existing params keep positive sizes and have any zero or negative size replaced by
     * MATCH_PARENT, so a wrap-content size also becomes match-parent.
     */
    private static void setupViewMatchParentSize( BuildingResult buildingResult ) {
        ViewGroup.LayoutParams viewGroupLayoutParams = buildingResult.view.getLayoutParams();
        if ( viewGroupLayoutParams == null ) {
            viewGroupLayoutParams = new PCustomLayout.LayoutParams( PCustomLayout.LayoutParams.MATCH_PARENT, PCustomLayout.LayoutParams.MATCH_PARENT );
        }
        else {
            if ( viewGroupLayoutParams.width <= 0 ) {
                viewGroupLayoutParams.width = PCustomLayout.LayoutParams.MATCH_PARENT;
            }
            if ( viewGroupLayoutParams.height <= 0 ) {
                viewGroupLayoutParams.height = PCustomLayout.LayoutParams.MATCH_PARENT;
            }
        }

        buildingResult.view.setLayoutParams( viewGroupLayoutParams );
    }

    @Override
    public void apply( BuildingResult buildingResult ) {

        if ( buildingResult == null || buildingResult.view == null || buildingResult.builder == null ) {
            return;
        }

        View parent = buildingResult.builder.getParentView();
        IXMLSceneConcreteViewBuilder parentBuilder = buildingResult.builder.getParentBuilder();

        // The view fills its parent when there is no parent builder (a scene root), or when the
        // parent's own size depends on its parent.
        if ( parentBuilder == null || reliesOnParent( parentBuilder.getWidth() )
                || reliesOnParent( parentBuilder.getHeight() ) ) {
            setupViewMatchParentSize( buildingResult );
        }

        // Listeners are registered only when a parent view exists; otherwise only the match-parent
        // step can apply.
        if ( parent != null ) {
            setupOnLayoutChangeListener( buildingResult );
        }
    }

    @Override
    public void setupValue( String value ) {
        if ( TextUtils.isEmpty( value ) ) {
            return;
        }

        // Each token is tried first as a case-sensitive enum name; the aliases below are compared
        // ignoring case, and an unknown token becomes None.
        String[] maskStrings = value.split( AUTORESIZING_MASK_SEPARATOR );
        AutoresizingMask mask;
        // Each call replaces the previous mask, while empty text (checked above) keeps it.
        maskBitmap = AutoresizingMask.None.maskFlag;

        for ( String maskString : maskStrings ) {
            try {
                mask = AutoresizingMask.valueOf( maskString );
            }
            catch ( IllegalArgumentException e ) {
                // a named margin stays fixed, so the opposite margin becomes flexible
                if ( "height".equalsIgnoreCase( maskString ) ) {
                    mask = AutoresizingMask.FlexibleHeight;
                }
                else if ( "width".equalsIgnoreCase( maskString ) ) {
                    mask = AutoresizingMask.FlexibleWidth;
                }
                else if ( "margin-right".equalsIgnoreCase( maskString ) ) {
                    mask = AutoresizingMask.FlexibleLeftMargin;
                }
                else if ( "margin-left".equalsIgnoreCase( maskString ) ) {
                    mask = AutoresizingMask.FlexibleRightMargin;
                }
                else if ( "margin-top".equalsIgnoreCase( maskString ) ) {
                    mask = AutoresizingMask.FlexibleBottomMargin;
                }
                else if ( "margin-bottom".equalsIgnoreCase( maskString ) ) {
                    mask = AutoresizingMask.FlexibleTopMargin;
                }
                else {
                    mask = AutoresizingMask.None;
                }
            }

            // Flags accumulate over the tokens: "width margin-right" sets FlexibleWidth and
            // FlexibleLeftMargin.
            maskBitmap = mask.setFlag( maskBitmap );
        }
    }

    @Override
    public AttributePriority getPriority() {
        return AttributePriority.Low;
    }

}
