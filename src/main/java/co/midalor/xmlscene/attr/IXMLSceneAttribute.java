package co.midalor.xmlscene.attr;

import android.content.Context;

import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

/**
 * One attribute of a scene element. The engine calls, in this order: setupValue with the XML value,
 * onPreBuildView before the view exists, apply(Context, builder) once it is created, and
 * apply(BuildingResult) after its children are built.
 */
public interface IXMLSceneAttribute {
    void setupValue(String value);

    void apply(Context context, XMLSceneViewBuilder builder);

    /**
     * @param parentBuilder the builder of the parent element (null for the root)
     * @param builder       the builder of this element
     */
    void onPreBuildView(Context context, IXMLSceneConcreteViewBuilder parentBuilder, IXMLSceneConcreteViewBuilder builder);

    void apply(BuildingResult buildingResult);
}
