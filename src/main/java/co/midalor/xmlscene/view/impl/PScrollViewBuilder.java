/*
 * Puts a scroll element's children into a single PCustomLayout content view, because ScrollView
 * accepts only one direct child. The children are built and inserted there, and the content view
 * is then added to the ScrollView.
 */
package co.midalor.xmlscene.view.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import co.midalor.xmlscene.constants.XMLSceneGlobalConstants;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

import java.util.Collection;
import java.util.List;

/**
 * scrollview / ScrollView: the children go into one content container (XML id
 * "scroll_view_content") that scrolls vertically.
 */
public class PScrollViewBuilder extends AbsPConcreteViewBuilder<ScrollView> {
    @Override
    protected ScrollView createNewView(Context context) {
        return new ScrollView(context);
    }

    @Override
    protected List<BuildingResult> insertChildViews(View parentView, Collection<XMLSceneViewBuilder> childBuilders) {
        // The content container is made fresh on each build and is not a scene node, so it has no
        // builder, no attributes and no CSS tag.
        PCustomLayout content = new PCustomLayout(parentView.getContext());
        // Only the keyed id tag is set, which is enough for findXMLViewById to find the content.
        content.setTag(XMLSceneGlobalConstants.XML_SCENE_VIEW_ID_TAG_KEY, XMLSceneGlobalConstants.PEGASUS_SCROLL_VIEW_CONTENT_ID);
        // Children get the content as their parent view but this builder as their parent builder;
        // the content matches the scroll view's width and wraps its height, so it can grow taller
        // than the viewport and scroll.
        List<BuildingResult> results = insertChildViews(content, childBuilders, true);
        ((ViewGroup) parentView).addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return results;
    }
}
