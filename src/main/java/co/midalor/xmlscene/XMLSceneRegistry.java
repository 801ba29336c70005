package co.midalor.xmlscene;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.attr.impl.PAnimationDurationAttribute;
import co.midalor.xmlscene.attr.impl.PAutocapitalizationTypeAttribute;
import co.midalor.xmlscene.attr.impl.PAutoresizingMaskAttribute;
import co.midalor.xmlscene.attr.impl.PBackgroundColorAttribute;
import co.midalor.xmlscene.attr.impl.PFontAttribute;
import co.midalor.xmlscene.attr.impl.PLayoutStrategyAttribute;
import co.midalor.xmlscene.attr.impl.PNumberOfLinesAttribute;
import co.midalor.xmlscene.attr.impl.PPlaceholderAttribute;
import co.midalor.xmlscene.attr.impl.PPositionAttribute;
import co.midalor.xmlscene.attr.impl.PRelativeLayoutRuleAttribute;
import co.midalor.xmlscene.attr.impl.PSecureTextEntryAttribute;
import co.midalor.xmlscene.attr.impl.PSeparatorStyleAttribute;
import co.midalor.xmlscene.attr.impl.PShowsHorizontalScrollIndicatorAttribute;
import co.midalor.xmlscene.attr.impl.PShowsVerticalScrollIndicatorAttribute;
import co.midalor.xmlscene.attr.impl.PSizeAttribute;
import co.midalor.xmlscene.attr.impl.PTextAligmentAttribute;
import co.midalor.xmlscene.attr.impl.PTextAttribute;
import co.midalor.xmlscene.attr.impl.PTextColorAttribute;
import co.midalor.xmlscene.constants.XMLSceneViewNames;
import co.midalor.xmlscene.view.IXMLSceneConcreteViewBuilder;
import co.midalor.xmlscene.view.impl.PButtonViewBuilder;
import co.midalor.xmlscene.view.impl.PHtmlLabelBuilder;
import co.midalor.xmlscene.view.impl.PImageViewBuilder;
import co.midalor.xmlscene.view.impl.PLabelViewBuilder;
import co.midalor.xmlscene.view.impl.PLinearLayoutBuilder;
import co.midalor.xmlscene.view.impl.PScrollViewBuilder;
import co.midalor.xmlscene.view.impl.PSpinnerViewBuilder;
import co.midalor.xmlscene.view.impl.PTableViewBuilder;
import co.midalor.xmlscene.view.impl.PTableViewCellBuilder;
import co.midalor.xmlscene.view.impl.PTextFieldViewBuilder;
import co.midalor.xmlscene.view.impl.PViewBuilder;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The element (tag) and attribute names of scene XML files. The engine's own builders and attributes
 * are registered here; other parts of the SDK register their widgets and attributes at start.
 * Besides the registered attributes, the engine reads "id", "class" (CSS classes) and "onTap" (tap
 * action name) itself.
 */
public final class XMLSceneRegistry {
    private static final ConcurrentHashMap<String, Class<? extends IXMLSceneConcreteViewBuilder>> sViewBuilders = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Class<? extends IXMLSceneAttribute>> sAttributes = new ConcurrentHashMap<>();

    static {
        registerViewBuilder(XMLSceneViewNames.SCENE, PViewBuilder.class);
        registerViewBuilder(XMLSceneViewNames.PEGASUS_VIEW, PViewBuilder.class);
        registerViewBuilder(XMLSceneViewNames.ANDROID_VIEW, PViewBuilder.class);
        registerViewBuilder(XMLSceneViewNames.RELATIVE_LAYOUT, PViewBuilder.class);
        registerViewBuilder(XMLSceneViewNames.LABEL, PLabelViewBuilder.class);
        registerViewBuilder(XMLSceneViewNames.HTML_LABEL, PHtmlLabelBuilder.class);
        registerViewBuilder(XMLSceneViewNames.BUTTON, PButtonViewBuilder.class);
        registerViewBuilder(XMLSceneViewNames.TEXT_FIELD, PTextFieldViewBuilder.class);
        registerViewBuilder(XMLSceneViewNames.IMAGE_VIEW, PImageViewBuilder.class);
        registerViewBuilder(XMLSceneViewNames.LINEAR_LAYOUT, PLinearLayoutBuilder.class);
        registerViewBuilder(XMLSceneViewNames.SCROLL_VIEW, PScrollViewBuilder.class);
        registerViewBuilder(XMLSceneViewNames.ANDROID_SCROLL_VIEW, PScrollViewBuilder.class);
        registerViewBuilder(XMLSceneViewNames.TABLE_VIEW, PTableViewBuilder.class);
        registerViewBuilder(XMLSceneViewNames.TABLE_VIEW_CELL, PTableViewCellBuilder.class);
        registerViewBuilder(XMLSceneViewNames.SPINNER_VIEW, PSpinnerViewBuilder.class);

        registerAttribute("size", PSizeAttribute.class);
        registerAttribute("position", PPositionAttribute.class);
        registerAttribute("relativeLayoutRule", PRelativeLayoutRuleAttribute.class);
        registerAttribute("autoresizingMask", PAutoresizingMaskAttribute.class);
        registerAttribute("layout", PLayoutStrategyAttribute.class);
        registerAttribute("backgroundColor", PBackgroundColorAttribute.class);
        registerAttribute("text", PTextAttribute.class);
        registerAttribute("placeholder", PPlaceholderAttribute.class);
        registerAttribute("textColor", PTextColorAttribute.class);
        registerAttribute("textAlignment", PTextAligmentAttribute.class);
        registerAttribute("font", PFontAttribute.class);
        registerAttribute("numberOfLines", PNumberOfLinesAttribute.class);
        registerAttribute("secureTextEntry", PSecureTextEntryAttribute.class);
        registerAttribute("autocapitalizationType", PAutocapitalizationTypeAttribute.class);
        registerAttribute("separatorStyle", PSeparatorStyleAttribute.class);
        registerAttribute("showsHorizontalScrollIndicator", PShowsHorizontalScrollIndicatorAttribute.class);
        registerAttribute("showsVerticalScrollIndicator", PShowsVerticalScrollIndicatorAttribute.class);
        registerAttribute("animationDuration", PAnimationDurationAttribute.class);
    }

    private XMLSceneRegistry() {
    }

    /** A later registration of the same tag replaces the earlier one. */
    public static void registerViewBuilder(String tagName, Class<? extends IXMLSceneConcreteViewBuilder> builderClass) {
        sViewBuilders.put(tagName, builderClass);
    }

    /** A later registration of the same name replaces the earlier one. */
    public static void registerAttribute(String attributeName, Class<? extends IXMLSceneAttribute> attributeClass) {
        sAttributes.put(attributeName, attributeClass);
    }

    public static Class<? extends IXMLSceneConcreteViewBuilder> getViewBuilderClass(String tagName) {
        return tagName == null ? null : sViewBuilders.get(tagName);
    }

    /**
     * A new instance of the attribute registered under the name, or null for an unknown name.
     */
    public static IXMLSceneAttribute createAttribute(String attributeName) {
        Class<? extends IXMLSceneAttribute> attributeClass = attributeName == null ? null : sAttributes.get(attributeName);
        if (attributeClass == null) {
            return null;
        }
        try {
            return attributeClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the scene attribute " + attributeName, e);
        }
    }
}
