/*
 * Size value of a scene element, resolved against a context. getDipValue chooses the path:
 * non-positive values not tied to the parent pass through, percent values go to
 * getPercentageValue, and the rest are scaled by getDips and, when based on the parent size, added
 * to that size.
 */
package co.midalor.xmlscene.attr.dimention;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import co.midalor.xmlscene.util.XMLSceneUtils;

public class PSizeDimension extends PDimension
{
    public PSizeDimension( DimensionType dimensionType ) {
        this( dimensionType, 0.0f );
    }

    public PSizeDimension( DimensionType dimensionType, float value ) {
        super( dimensionType, value );
    }

    public PSizeDimension( DimensionType dimensionType, float value, boolean isPercent ) {
        super( dimensionType, value, isPercent );
    }

    public PSizeDimension( DimensionType dimensionType, float value, boolean isPercent, boolean basedOnParentSize ) {
        super( dimensionType, value, isPercent, basedOnParentSize );
    }

    public PSizeDimension( PDimension pDimension ) {
        super( pDimension );
    }

    /**
     * In DIPS mode the value is converted with the platform's dip unit and the display density.
     * Otherwise it is scaled by the shorter screen side over fixedScaleHeight, so orientation does
     * not change the result: a shorter side of 1080 and a fixedScaleHeight of 540 turn 10 into 20.
     */
    private float getDips( Context context ) {
        if ( XMLSceneUtils.scaleMode == XMLSceneUtils.ScaleMode.DIPS ) {
            return TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics() );
        }

        // scale by the shorter screen side relative to the fixed scale height
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        if ( height > width ) {
            return value * ( (float) width / (float) XMLSceneUtils.fixedScaleHeight );
        }
        else {
            return value * ( (float) height / (float) XMLSceneUtils.fixedScaleHeight );
        }
    }

    public float getDipValue( Context context ) {
        return getDipValue( context, null );
    }

    public float getDipValue( Context context, Float parentSize ) {

        if ( parentSize == null ) {
            parentSize = 0.0f;
        }
        // Zero and negative values return unchanged unless based on the parent size; this check
        // runs before the percent check.
        if ( value <= 0 && !this.basedOnParentSize ) {
            return value;
        }

        if ( isPercent ) {
            return getPercentageValue( parentSize );
        }
        else if ( this.basedOnParentSize ) {
            // Offset from the parent size: parent 300, value -10 and density 2 give 280.
            return parentSize + getDips( context );
        }
        else {
            return getDips( context );
        }
    }
}
