/*
 * Builds TextView-based labels. The constructor registers four default attributes: font, text
 * color, alignment and line count. Later setup works from these. Subclasses can change three of
 * the defaults by overriding the protected getters. createNewView supplies the bare TextView and
 * applies the global padding mode.
 */
package co.midalor.xmlscene.view.impl;

import android.content.Context;
import android.widget.TextView;

import co.midalor.xmlscene.attr.IXMLSceneAttribute;
import co.midalor.xmlscene.attr.impl.PFontAttribute;
import co.midalor.xmlscene.attr.impl.PNumberOfLinesAttribute;
import co.midalor.xmlscene.attr.impl.PTextAligmentAttribute;
import co.midalor.xmlscene.attr.impl.PTextColorAttribute;
import co.midalor.xmlscene.constants.XMLSceneGlobalConstants;
import co.midalor.xmlscene.util.XMLSceneUtils;

import java.util.ArrayList;
import java.util.Collection;

public class PLabelViewBuilder extends AbsPConcreteViewBuilder<TextView> {

    /**
     * The getters below run during this constructor. An override in a subclass therefore runs
     * before that subclass's own fields are initialized, so it must not depend on them.
     */
    public PLabelViewBuilder() {
        Collection<IXMLSceneAttribute> defaultAttributeListHolder = new ArrayList<>(3);
        defaultAttributeListHolder.add(createFontAttribute());
        defaultAttributeListHolder.add(createTextColorAttribute());
        defaultAttributeListHolder.add(createTextAlignmentAttribute());
        // Four attributes go into a list sized for three; the ArrayList simply grows. All four are
        // handed to addAttributes in one batch.
        defaultAttributeListHolder.add(createNumberOfLinesAttribute());
        this.addAttributes(defaultAttributeListHolder);
    }

    private IXMLSceneAttribute createTextAlignmentAttribute() {
        PTextAligmentAttribute attribute = new PTextAligmentAttribute();
        attribute.setupValue(getDefaultAlignmentStrName());
        return attribute;
    }

    protected String getDefaultAlignmentStrName(){
        return PTextAligmentAttribute.Alignment.Left.alignmentStrName;
    }

    private IXMLSceneAttribute createNumberOfLinesAttribute() {
        PNumberOfLinesAttribute attribute = new PNumberOfLinesAttribute();
        attribute.setupValue(getDefaultNumberOfLinesValue());
        return attribute;
    }

    protected String getDefaultNumberOfLinesValue(){
        return "1";
    }

    private IXMLSceneAttribute createTextColorAttribute() {
        PTextColorAttribute attribute = new PTextColorAttribute();
        attribute.setupValue(getDefaultTextColor());
        return attribute;
    }

    protected String getDefaultTextColor(){
        return "white";
    }

    private IXMLSceneAttribute createFontAttribute() {
        PFontAttribute attribute = new PFontAttribute();
        // The float is concatenated in its Java form, so the value is "system 14.0". Unlike the
        // other defaults, there is no protected hook for overriding it.
        String defaultValue = "system "+XMLSceneGlobalConstants.PEGASUS_DEFAULT_FONT_SIZE;
        attribute.setupValue(defaultValue);
        return attribute;
    }

    @Override
    protected TextView createNewView(final Context context) {
        final TextView createdView = new TextView(context);
        // The elevation of 7 is applied to every label before any attribute is set.
        createdView.setElevation(7.0f);
        // This global mode is read each time a view is created. Changing it affects only labels
        // created afterwards, not existing ones.
        if (co.midalor.xmlscene.util.XMLSceneUtils.textViewMode == co.midalor.xmlscene.util.XMLSceneUtils.TextViewMode.NOPADDING) {
            createdView.setIncludeFontPadding(false);
        }
        return createdView;
    }
}
