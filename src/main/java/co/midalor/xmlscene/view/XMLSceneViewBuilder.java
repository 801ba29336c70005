/*
 * Turns a scene XML stream into a tree of nodes holding the tag, raw attribute strings and
 * children, and builds views from that tree on demand. parse walks pull-parser events with a
 * current-node pointer that moves down on start tags and back up on end tags. Each build makes a
 * fresh concrete builder by reflection, and that builder recurses into the children. The assets
 * context and tap provider are stored only on the root and are found by walking up parent links,
 * and each node remembers only its most recent build result.
 */
package co.midalor.xmlscene.view;

import android.content.Context;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import co.midalor.xmlscene.IAssetsContext;
import co.midalor.xmlscene.IOnTapListenerProvider;
import co.midalor.xmlscene.XMLSceneRegistry;
import co.midalor.xmlscene.attr.IXMLSceneAttribute;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of a parsed scene XML file: its tag, attributes and children. The root also holds the
 * assets context and the tap listener provider of the scene. A parsed scene can be built any number
 * of times (list cells are built from one template).
 */
public class XMLSceneViewBuilder {
    /**
     * These attribute names are read directly by the builders rather than through registered
     * attribute classes.
     */
    public static final String ATTR_ID = "id";
    public static final String ATTR_CLASS = "class";
    public static final String ATTR_ON_TAP = "onTap";

    private final String tagName;
    /**
     * Resolved from the registry at parse time, so an unknown tag fails in parse rather than in
     * build.
     */
    private final Class<? extends IXMLSceneConcreteViewBuilder> builderClass;
    private final XMLSceneViewBuilder parent;
    /**
     * Insertion order keeps attributes in XML order when createAttributes makes them.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<XMLSceneViewBuilder> children = new ArrayList<>();
    /**
     * Set only on the root by parse; other nodes reach the root's values through parent.
     */
    private IAssetsContext assetsContext;
    private IOnTapListenerProvider onTapListenerProvider;
    /**
     * Overwritten by every build, so a template built several times holds only its latest result.
     */
    private BuildingResult lastBuildingResult;

    private XMLSceneViewBuilder(String tagName, Class<? extends IXMLSceneConcreteViewBuilder> builderClass, XMLSceneViewBuilder parent) {
        this.tagName = tagName;
        this.builderClass = builderClass;
        this.parent = parent;
    }

    /**
     * Parses a whole scene before anything is built, so a malformed file or an unknown tag gives an
     * exception and no view.
     */
    public static XMLSceneViewBuilder parse(InputStream in, IAssetsContext assetsContext,
                                            IOnTapListenerProvider onTapListenerProvider) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect it from the stream or the XML declaration.
        parser.setInput(in, null);
        XMLSceneViewBuilder root = null;
        XMLSceneViewBuilder current = null;
        // Only tag events shape the tree; text, comments and other events are ignored.
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                Class<? extends IXMLSceneConcreteViewBuilder> builderClass = XMLSceneRegistry.getViewBuilderClass(name);
                if (builderClass == null) {
                    throw new XmlPullParserException("Unknown scene element <" + name + ">", parser, null);
                }
                // The new node's parent is the element currently open, which is null for the first
                // element.
                XMLSceneViewBuilder node = new XMLSceneViewBuilder(name, builderClass, current);
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                // The first element becomes the root; every later one is appended to the open
                // element's children in document order.
                if (current == null) {
                    root = node;
                } else {
                    current.children.add(node);
                }
                current = node;
            } else if (event == XmlPullParser.END_TAG && current != null) {
                // Closing an element returns to its parent, so the next start tag becomes a
                // sibling of the closed element.
                current = current.parent;
            }
        }
        // A document without any element reaches END_DOCUMENT with root still null.
        if (root == null) {
            throw new XmlPullParserException("The scene has no element");
        }
        // These are stored only after the whole tree exists, and only on the root.
        root.assetsContext = assetsContext;
        root.onTapListenerProvider = onTapListenerProvider;
        return root;
    }

    /**
     * Builds the scene and adds its view to root when root is not null.
     */
    public BuildingResult build(Context context, ViewGroup root) {
        // With no parent builder, this node is built as the top of the view tree, and root serves
        // only as its parent view.
        BuildingResult result = build(context, root, null);
        if (root != null) {
            // The view is added only after its whole subtree and every attribute pass have
            // finished.
            root.addView(result.view);
        }
        return result;
    }

    public BuildingResult build(Context context, View parentView, IXMLSceneConcreteViewBuilder parentBuilder) {
        IXMLSceneConcreteViewBuilder builder;
        try {
            // A fresh builder per build keeps per-build state such as size, parent and attributes
            // from leaking between builds of one node, as with list cells, so every builder class
            // needs a no-arg constructor that reflection can call.
            builder = builderClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, including an exception thrown inside the builder
            // constructor, is rethrown unchecked with the tag name.
            throw new IllegalStateException("Cannot create the builder of <" + tagName + ">", e);
        }
        lastBuildingResult = builder.build(context, this, parentView, parentBuilder);
        return lastBuildingResult;
    }

    /**
     * New attribute instances for one build, set up from the XML values. Names without a registered
     * attribute (id, class, onTap and unknown ones) are skipped.
     */
    public List<IXMLSceneAttribute> createAttributes() {
        // Called once per build, so each build gets its own attribute objects and shares no
        // attribute state with other builds.
        List<IXMLSceneAttribute> result = new ArrayList<>(attributes.size());
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            // For example, a node with id and width attributes yields only a width attribute,
            // provided width is registered and id is not.
            IXMLSceneAttribute attribute = XMLSceneRegistry.createAttribute(entry.getKey());
            if (attribute != null) {
                attribute.setupValue(entry.getValue());
                result.add(attribute);
            }
        }
        return result;
    }

    public String getTagName() {
        return tagName;
    }

    public String getAttributeValue(String name) {
        return attributes.get(name);
    }

    public String getXmlId() {
        return attributes.get(ATTR_ID);
    }

    public List<XMLSceneViewBuilder> getChildren() {
        // A read-only view of the children; the list changes only inside parse.
        return Collections.unmodifiableList(children);
    }

    public IAssetsContext getAssetsContext() {
        // The recursion climbs to the root, the only node that parse sets these fields on.
        return parent == null ? assetsContext : parent.getAssetsContext();
    }

    public IOnTapListenerProvider getOnTapListenerProvider() {
        return parent == null ? onTapListenerProvider : parent.getOnTapListenerProvider();
    }

    /**
     * null until this node has been built.
     */
    public BuildingResult getLastBuildingResult() {
        return lastBuildingResult;
    }

    /**
     * The latest building result of the element with the XML id, searched in this element and
     * its descendants; null when there is none.
     */
    public BuildingResult findBuildingResult(String xmlId) {
        if (xmlId == null) {
            return null;
        }
        // Matching stops at this node, so descendants sharing the id are not searched; a match
        // that was never built returns null, and the caller's loop then goes on to later siblings.
        if (xmlId.equals(getXmlId())) {
            return lastBuildingResult;
        }
        for (XMLSceneViewBuilder child : children) {
            BuildingResult found = child.findBuildingResult(xmlId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
