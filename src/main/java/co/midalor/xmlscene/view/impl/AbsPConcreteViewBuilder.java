/*
 * Drives the build of one scene element and holds the state that its attributes and child builders
 * read during that build. build stores the node and both parents, then merges the node's attribute
 * objects over any defaults a subclass constructor added. Attributes run in three passes: before
 * the view exists, with this builder passed in; after the view is created, with the node; and
 * after the children are built, with the finished BuildingResult. This builder passes itself to
 * each child as the parent builder. Subclasses supply createNewView and may replace
 * insertChildViews or applyAttributes.
 */
package co.midalor.xmlscene.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import co.midalor.xmlscene.IOnTapListenerProvider;
import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.attr.IXMLScenePrioritizedAttribute;
import co.midalor.xmlscene.attr.dimention.PDimension.DimensionType;
import co.midalor.xmlscene.attr.dimention.PSizeDimension;
import co.midalor.xmlscene.constants.XMLSceneGlobalConstants;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds one element: onPreBuildView of every attribute, createNewView, apply(Context, builder),
 * the XML id, CSS classes and tap action, the children, then apply(BuildingResult) (plain attributes
 * first, prioritized ones last in priority order).
 */
public abstract class AbsPConcreteViewBuilder<T extends View> implements IXMLSceneConcreteViewBuilder {

    /** One attribute per class: an XML attribute replaces a builder default of the same class. */
    private final Map<Class<?>, IXMLSceneAttribute> attributes = new LinkedHashMap<>();
    /**
     * Both sizes start as WRAP_CONTENT and change only through setWidth and setHeight.
     */
    private PSizeDimension width = new PSizeDimension(DimensionType.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
    private PSizeDimension height = new PSizeDimension(DimensionType.HEIGHT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private View parentView;
    private IXMLSceneConcreteViewBuilder parentBuilder;
    /**
     * Set at the start of build for subclasses to read, and null before then.
     */
    protected XMLSceneViewBuilder sceneViewBuilder;

    protected abstract T createNewView(Context context);

    public void addAttributes(Collection<IXMLSceneAttribute> newAttributes) {
        for (IXMLSceneAttribute attribute : newAttributes) {
            // Keyed by runtime class, so an attribute whose class is already present replaces the
            // old one but keeps its first position in the iteration order.
            attributes.put(attribute.getClass(), attribute);
        }
    }

    @Override
    public BuildingResult build(Context context, XMLSceneViewBuilder node, View parentView, IXMLSceneConcreteViewBuilder parentBuilder) {
        this.sceneViewBuilder = node;
        this.parentView = parentView;
        this.parentBuilder = parentBuilder;
        // XML attributes are merged after the constructor defaults, so a size attribute on a
        // tableviewcell replaces the default size that PTableViewCellBuilder added.
        addAttributes(node.createAttributes());
        for (IXMLSceneAttribute attribute : attributes.values()) {
            // The pre-build pass gets the parent builder and this builder before the view exists.
            attribute.onPreBuildView(context, parentBuilder, this);
        }
        T view = createNewView(context);
        for (IXMLSceneAttribute attribute : attributes.values()) {
            // The second pass runs after the view is created but before its id, tag and children
            // are set.
            attribute.apply(context, node);
        }
        setupSceneParams(view, node);
        BuildingResult result = new BuildingResult(view, this);
        // Children are built and inserted before this element's final attribute pass, so that pass
        // sees the full subtree.
        insertChildViews(view, node.getChildren());
        // The call goes through the overridable method, so a subclass such as PHtmlLabelBuilder
        // can act after the base pass.
        applyAttributes(result);
        return result;
    }

    /**
     * Records the XML id (and the resource id of that name, if the app declares one, for relative
     * rules), sets the tag CSS reads ("type .class #id") and the tap action.
     */
    private static void setupSceneParams(View view, XMLSceneViewBuilder node) {
        String xmlId = node.getXmlId();
        StringBuilder cssTag = new StringBuilder(node.getTagName());
        String classes = node.getAttributeValue(XMLSceneViewBuilder.ATTR_CLASS);
        if (!TextUtils.isEmpty(classes)) {
            // Classes are trimmed and split on runs of whitespace: tag label with class " big  red
            // " and id title gives the tag "label .big .red #title".
            for (String cssClass : classes.trim().split("\\s+")) {
                cssTag.append(" .").append(cssClass);
            }
        }
        if (!TextUtils.isEmpty(xmlId)) {
            view.setTag(XMLSceneGlobalConstants.XML_SCENE_VIEW_ID_TAG_KEY, xmlId);
            // The resource id is looked up by name at runtime; 0 means no such id resource, and
            // the view keeps its default id.
            int resourceId = view.getResources().getIdentifier(xmlId, "id", view.getContext().getPackageName());
            if (resourceId != 0) {
                view.setId(resourceId);
            }
            cssTag.append(" #").append(xmlId);
        }
        // The plain tag and the keyed id tag are separate slots, so setting this does not
        // overwrite the XML id.
        view.setTag(cssTag.toString());
        final String action = node.getAttributeValue(XMLSceneViewBuilder.ATTR_ON_TAP);
        final IOnTapListenerProvider provider = node.getOnTapListenerProvider();
        // No click listener is set when onTap is empty or the root has no provider.
        if (!TextUtils.isEmpty(action) && provider != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action name is resolved on each tap rather than at build time, so
                    // whatever the provider returns at that moment is used; a null listener makes
                    // the tap do nothing.
                    View.OnClickListener listener = provider.getOnTapListener(action);
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    protected List<BuildingResult> insertChildViews(View parentView, Collection<XMLSceneViewBuilder> childBuilders) {
        // The default path inserts every child view into parentView.
        return insertChildViews(parentView, childBuilders, true);
    }

    /**
     * Builds each child with this builder as its parent, adding its view to parentView when insert
     * is true.
     */
    protected List<BuildingResult> insertChildViews(View parentView, Collection<XMLSceneViewBuilder> childBuilders, boolean insert) {
        List<BuildingResult> results = new ArrayList<>(childBuilders.size());
        for (XMLSceneViewBuilder childBuilder : childBuilders) {
            // Each child takes its context from parentView and gets this builder as its parent
            // builder, so its attributes can read this element's size and parent view.
            BuildingResult result = childBuilder.build(parentView.getContext(), parentView, this);
            if (insert) {
                insertView(parentView, result.view);
            }
            results.add(result);
        }
        return results;
    }

    protected void insertView(View parentView, View childView) {
        // Parents that are not ViewGroups and null child views are skipped without an error.
        if (parentView instanceof ViewGroup && childView != null) {
            ((ViewGroup) parentView).addView(childView);
        }
    }

    @Override
    public void applyAttributes(BuildingResult buildingResult) {
        // Plain attributes run first in map order; prioritized ones are collected and run after
        // them, lowest priority first.
        List<IXMLScenePrioritizedAttribute> prioritized = new ArrayList<>();
        for (IXMLSceneAttribute attribute : attributes.values()) {
            if (attribute instanceof IXMLScenePrioritizedAttribute) {
                prioritized.add((IXMLScenePrioritizedAttribute) attribute);
            } else {
                attribute.apply(buildingResult);
            }
        }
        // getPriority must return a non-null Comparable; Collections.sort is stable, so attributes
        // with equal priorities keep their map order.
        Collections.sort(prioritized, (a, b) -> a.getPriority().compareTo(b.getPriority()));
        for (IXMLScenePrioritizedAttribute attribute : prioritized) {
            attribute.apply(buildingResult);
        }
    }

    @Override
    public PSizeDimension getWidth() {
        return width;
    }

    @Override
    public PSizeDimension getHeight() {
        return height;
    }

    @Override
    public void setWidth(PSizeDimension width) {
        this.width = width;
    }

    @Override
    public void setHeight(PSizeDimension height) {
        this.height = height;
    }

    @Override
    public View getParentView() {
        return parentView;
    }

    @Override
    public IXMLSceneConcreteViewBuilder getParentBuilder() {
        return parentBuilder;
    }
}
