/*
 * Applies a configured animation duration to progress bars after a view is built. setupValue turns
 * the attribute text into milliseconds. apply passes that value to a PProgressBar and, when the
 * indeterminate drawable is frame-based, rebuilds the animation so its frames together last the
 * configured time. The builder-stage hooks do nothing.
 */
package co.midalor.xmlscene.attr.impl;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ProgressBar;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.ui.view.PProgressBar;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

/**
 * Represents the value of animation duration (in seconds)
 * Applies only to {@link android.widget.ProgressBar} instances
 */
public class PAnimationDurationAttribute implements IXMLSceneAttribute
{
    public static final int DEFAULT_ANIMATION_DURATION = 0;
    /**
     * Holds milliseconds after setupValue; it is 0 until a value is set, or when the text cannot
     * be parsed.
     */
    protected float          animationDuration         = DEFAULT_ANIMATION_DURATION;

    public PAnimationDurationAttribute() {
        // nothing
    }

    private void apply( ProgressBar progressBar ) {

        if ( progressBar instanceof PProgressBar ) {
            ( (PProgressBar) progressBar ).setAnimationDuration( this.animationDuration );
        }

        // Runs for every ProgressBar, PProgressBar or not; drawables other than AnimationDrawable
        // are left untouched.
        Drawable drawable = progressBar.getIndeterminateDrawable();

        if ( drawable instanceof AnimationDrawable ) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;

            // The replacement loops whatever the original's one-shot setting was, and it reuses
            // the original's frames.
            AnimationDrawable modifiedAnimationDrawable = new AnimationDrawable();
            modifiedAnimationDrawable.setOneShot( false );

            int numOfFrames = animationDrawable.getNumberOfFrames();
            // Each frame gets an equal, truncated share: 1.5 s becomes 1500 ms, so 4 frames get
            // 375 ms each; a zero duration gives 0 ms frames.
            int duration = Float.valueOf( animationDuration / numOfFrames ).intValue();

            for ( int i = 0; i < numOfFrames; i++ ) {
                modifiedAnimationDrawable.addFrame( animationDrawable.getFrame( i ), duration );
            }

            progressBar.setIndeterminateDrawable( modifiedAnimationDrawable );
        }
    }

    @Override
    public void onPreBuildView( Context context, IXMLSceneConcreteViewBuilder builder, IXMLSceneConcreteViewBuilder parentBuilder ) {
        // no operations
    }

    @Override
    public void apply( Context context, XMLSceneViewBuilder xmlSceneViewBuilder ) {

    }

    @Override
    public void apply( BuildingResult buildingResult ) {
        if ( buildingResult == null ) {
            return;
        }

        if ( buildingResult.view instanceof ProgressBar ) {
            apply( (ProgressBar) buildingResult.view );
        }
    }

    @Override
    public void setupValue( String value ) {
        // Empty or non-numeric text resets the duration to 0 rather than keeping an earlier value.
        if ( TextUtils.isEmpty( value ) ) {
            animationDuration = DEFAULT_ANIMATION_DURATION;
            return;
        }
        try {
            animationDuration = Float.valueOf( value );
            animationDuration *= 1000; // seconds -> milliseconds
        }
        catch ( NumberFormatException e ) {
            animationDuration = DEFAULT_ANIMATION_DURATION;
        }
    }

}
