/*
 * Turns a markup attribute into click behaviour: setupValue stores the attribute text as a target
 * scene name, and only the post-build apply(BuildingResult) acts on it, attaching a
 * SceneTransitionOnClickListener to the built view. The pre-build hooks do nothing, so setupValue
 * must run before apply(BuildingResult) for the listener to receive a name.
 */
package co.midalor.sdk.ui.xmlscene.attr;

import android.content.Context;
import android.view.View;

import co.midalor.sdk.ui.SceneTransitionOnClickListener;
import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

public class SceneTransitionAttribute implements IXMLSceneAttribute {

    public static final String ATTRIBUTE_NAME = "transitionTo";

    private String targetSceneName;

    @Override
    public void setupValue(String value) {
        targetSceneName = value;
    }

    @Override
    public void apply(Context context, XMLSceneViewBuilder builder) {

    }

    @Override
    public void onPreBuildView(Context context, IXMLSceneConcreteViewBuilder previousFrameBuilder, IXMLSceneConcreteViewBuilder builder) {

    }

    @Override
    public void apply(BuildingResult buildingResult) {
        // A missing result or missing view ends the call quietly, so no listener is attached and
        // nothing fails.
        if (buildingResult == null) return;

        View view = buildingResult.view;
        if (view == null) return;

        view.setOnClickListener(new SceneTransitionOnClickListener(targetSceneName));
    }
}
