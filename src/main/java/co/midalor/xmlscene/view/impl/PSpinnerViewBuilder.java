/*
 * Builds a PProgressBar and seeds an animation-duration attribute in the constructor; an XML
 * animationDuration attribute replaces it because both share one attribute class.
 */
package co.midalor.xmlscene.view.impl;

import android.content.Context;

import java.util.Collections;

import co.midalor.xmlscene.attr.impl.PAnimationDurationAttribute;
import co.midalor.xmlscene.constants.XMLSceneGlobalConstants;
import co.midalor.xmlscene.ui.view.PProgressBar;

/**
 * spinner-view: an indeterminate progress spinner, one turn per 2 s unless animationDuration says
 * otherwise.
 */
public class PSpinnerViewBuilder extends AbsPConcreteViewBuilder<PProgressBar> {
    public PSpinnerViewBuilder() {
        PAnimationDurationAttribute duration = new PAnimationDurationAttribute();
        // The default passes through setupValue as a string, the same path an XML value takes,
        // after the constant is divided by 1000.
        duration.setupValue(String.valueOf(XMLSceneGlobalConstants.PEGASUS_SPINNER_VIEW_DEFAULT_ANIMATION_DURATION / 1000));
        addAttributes(Collections.singletonList(duration));
    }

    @Override
    protected PProgressBar createNewView(Context context) {
        return new PProgressBar(context);
    }
}
