/*
 * Builds plain container elements as a PCustomLayout and inserts the children through the base
 * builder's default path.
 */
package co.midalor.xmlscene.view.impl;

import android.content.Context;

/**
 * Plain containers: scene, view, View, RelativeLayout. Children are placed by their size,
 * position, relative rules and autoresizing masks.
 */
public class PViewBuilder extends AbsPConcreteViewBuilder<PCustomLayout> {
    @Override
    protected PCustomLayout createNewView(Context context) {
        return new PCustomLayout(context);
    }
}
