/*
 * Sets a view's background to a colour parsed from the attribute text. setupValue parses the text
 * with Color.parseColor and keeps null when the text is empty or cannot be parsed. apply paints
 * the colour only when one was parsed and the view exists, and otherwise leaves the background as
 * it was. The builder-stage hooks do nothing.
 */
package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

public class PBackgroundColorAttribute implements IXMLSceneAttribute
{
    /**
     * Null means there is no colour to apply.
     */
    private Integer color;

    public PBackgroundColorAttribute() {
        // nothing to do
    }

    @Override
    public void onPreBuildView( Context context, IXMLSceneConcreteViewBuilder builder, IXMLSceneConcreteViewBuilder parentBuilder ) {
        // nothing to do
    }

    @Override
    public void apply( Context context, XMLSceneViewBuilder xmlSceneViewBuilder ) {
        // nothing to do
    }

    @Override
    public void apply( BuildingResult buildingResult ) {
        if ( color == null || buildingResult == null ) {
            return;
        }

        View view = buildingResult.view;
        if ( view != null ) {
            view.setBackgroundColor( color );
        }
    }

    @Override
    public void setupValue( String value ) {
        if ( TextUtils.isEmpty( value ) ) {
            this.color = null;
        }
        else {
            try {
                // Accepts the formats Color.parseColor supports, such as #RRGGBB, #AARRGGBB and
                // some colour names; anything else throws, and the colour is cleared.
                this.color = Color.parseColor( value );
            }
            catch ( IllegalArgumentException ex ) {
                this.color = null;
            }
        }
    }
}
