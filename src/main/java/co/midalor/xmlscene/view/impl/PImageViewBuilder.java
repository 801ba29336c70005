/*
 * Builds an ImageView for image elements, with a default scale type set before any attribute pass.
 */
package co.midalor.xmlscene.view.impl;

import android.content.Context;
import android.widget.ImageView;

public class PImageViewBuilder extends AbsPConcreteViewBuilder<ImageView> {
    @Override
    protected ImageView createNewView(Context context) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER fits the image inside the view, keeping its aspect ratio and centering it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }
}
