/*
 * Defines the per-build builder contract: build makes one element's view from a parsed node, while
 * the size, parent view and parent builder accessors expose the state the builder holds during
 * that build.
 */
package co.midalor.xmlscene.view;

import android.content.Context;
import android.view.View;

import co.midalor.xmlscene.attr.dimention.PSizeDimension;

/**
 * Builds the view of one scene element. A new instance is made for every build.
 */
public interface IXMLSceneConcreteViewBuilder {
    PSizeDimension getWidth();

    PSizeDimension getHeight();

    void setWidth(PSizeDimension width);

    void setHeight(PSizeDimension height);

    View getParentView();

    IXMLSceneConcreteViewBuilder getParentBuilder();

    /**
     * In AbsPConcreteViewBuilder this runs after the children are built and inserted, so
     * attributes see the finished subtree.
     */
    void applyAttributes(BuildingResult buildingResult);

    /**
     * Builds the element described by node, with its children, under the given parent.
     */
    BuildingResult build(Context context, XMLSceneViewBuilder node, View parentView, IXMLSceneConcreteViewBuilder parentBuilder);
}
