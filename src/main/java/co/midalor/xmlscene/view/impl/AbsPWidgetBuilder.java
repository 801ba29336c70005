/*
 * Builds a custom widget element as a PCustomLayout whose children come from the XML, then passes
 * the finished view to onFinishedBuild. The result is kept so that the subclass, acting as
 * controller, can reach its view and builder after build returns.
 */
package co.midalor.xmlscene.view.impl;

import android.content.Context;
import android.view.View;

import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

/**
 * A custom widget element: a container whose children come from the XML. Subclasses capture their
 * parts in onFinishedBuild and act as the widget's controller.
 */
public abstract class AbsPWidgetBuilder extends AbsPConcreteViewBuilder<View> {
    private BuildingResult buildingResult;

    @Override
    protected View createNewView(Context context) {
        return new PCustomLayout(context);
    }

    @Override
    public BuildingResult build(Context context, XMLSceneViewBuilder node, View parentView, IXMLSceneConcreteViewBuilder parentBuilder) {
        // The whole base build, including the children and the final attribute pass, completes
        // before onFinishedBuild runs.
        buildingResult = super.build(context, node, parentView, parentBuilder);
        onFinishedBuild(buildingResult.view);
        return buildingResult;
    }

    /**
     * Called once the widget and its children are built.
     */
    protected void onFinishedBuild(View view) {
    }

    /**
     * null until build has run.
     */
    public BuildingResult getBuildingResultResult() {
        return buildingResult;
    }
}
