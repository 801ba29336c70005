/*
 * Pairs a built view with the builder instance that made it, so later attribute passes can reach
 * both.
 */
package co.midalor.xmlscene.view;

import android.view.View;

/**
 * A built view together with the builder that made it.
 */
public class BuildingResult {
    public final View view;
    public final IXMLSceneConcreteViewBuilder builder;

    public BuildingResult(View view, IXMLSceneConcreteViewBuilder builder) {
        this.view = view;
        this.builder = builder;
    }
}
