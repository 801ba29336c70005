package com.valrabex.cssengine.style;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;

import com.valrabex.cssengine.CSSUtil;
import com.valrabex.cssengine.ICSSAttribute;
import com.valrabex.cssengine.attribute.ICSSInheritableAttribute;
import com.valrabex.cssengine.dimension.CSSMeasureParams;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Represents a collection of attributes applied to a single matching set
 */
public class CSSStyle {
    /** STATIC postion cannot move around the screen. it is static */
    public static final int STATIC = 0;
    /** RELATIVE position can move as a function of its relations to other items. */
    public static final int RELATIVE = 1;
    /** ABSOLUTE can move around by itself */
    public static final int ABSOLUTE = 2;

    public int positioning = STATIC;

    /**
     * Keyed by state name. addAttribute keeps at most one attribute of each concrete class per
     * state.
     */
    public final HashMap<String, Set<ICSSAttribute>> stateAttributes = new HashMap<String, Set<ICSSAttribute>>();

    /**
     * Sets the specified attribute to this style's list of attributes, applied
     * at the specified state
     *
     * @param state the CSS state e.g. hover
     * @param theAttribute the attribute to add
     */
    public void addAttribute(String state, ICSSAttribute theAttribute) {
        // A null state is a legal HashMap key here; only addAttributes filters it out.
        Set<ICSSAttribute> attrs = stateAttributes.get(state);
        if (attrs != null) {
            for (ICSSAttribute attr : attrs) {
                //only one specifier per type
                if (theAttribute.getClass().equals(attr.getClass())) {
                    // When an attribute of the same class is already present, it takes the
                    // incoming (later, more specific) value through override and nothing is added.
                    attr.override(theAttribute);
                    return;
                }
            }

            // A clone is stored, not the caller's instance.
            attrs.add(theAttribute.clone());
        } else {
            Set<ICSSAttribute> hashAttrs = new HashSet<ICSSAttribute>();
            stateAttributes.put(state, hashAttrs);
            hashAttrs.add(theAttribute.clone());
        }
    }

    /**
     * Sets the specified attributes to this style's list of attributes, applied
     * at the specified state
     *
     * @param state the CSS state e.g. hover
     * @param theAttributes the attributes to add
     */
    public void addAttributes(String state, Collection<ICSSAttribute> theAttributes) {
        // A null state, a null collection or an empty collection leaves the style unchanged.
        if ((state == null) || (theAttributes == null) || (theAttributes.size() == 0)) {
            return;
        }

        for (ICSSAttribute attr : theAttributes) {
            addAttribute(state, attr);
        }
    }

    /**
     * The box is reset on every call before any attribute runs, so results never build on a
     * previous pass. With parent left 10, yOffset 40 and a 100x20 child, the box starts as
     * 10,40,110,60.
     */
    public void adjustLayout(String state, View theView, Rect parentRect, int childWidth, int childHeight, int yOffset) {
        Set<ICSSAttribute> attrs = stateAttributes.get(state);
        this.parentLeft = parentRect.left;
        this.parentTop = parentRect.top;
        this.parentRight = parentRect.right;
        this.parentBottom = parentRect.bottom;

        this.elementWidth = childWidth;
        this.elementHeight =  childHeight;

        this.left = this.parentLeft;
        this.top = yOffset;
        this.right = this.left + childWidth;
        this.bottom = this.top + childHeight;

        if (attrs != null) {
            // Attributes run in HashSet order, which is unspecified, so no attribute may rely on
            // another having run first.
            for (ICSSAttribute theAttribute : attrs) {
                // Attributes read and rewrite the public box fields of this style.
                theAttribute.adjustLayout(theView, this);
            }
        }
    }

    public void adjustMeasure(String state, View theView, CSSMeasureParams measureParams) {
        Set<ICSSAttribute> attrs = stateAttributes.get(state);
        if (attrs != null) {
            for (ICSSAttribute theAttribute : attrs) {
                theAttribute.adjustMeasure(theView, measureParams);
            }
        }
    }

    private void applyAttributeToEveryChild(ICSSAttribute theAttribute, View theView) {
        if (theView instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup)theView;
            // Recursion reaches every descendant, not only the direct children.
            for (int i = 0; i < group.getChildCount(); i++) {
                final View view = group.getChildAt(i);
                theAttribute.applyTo(this, view);
                applyAttributeToEveryChild(theAttribute, view);
            }
        }
    }

    private void applyAttributes(Set<ICSSAttribute> attrs, View theView) {
        // perform inheritance
        if (attrs != null) {
            for (ICSSAttribute theAttribute : attrs) {
                // for each applicable list of Attributes:
                theAttribute.applyTo(this, theView);

                // if theAttribute implements ICSSInheritableAttribute, then we need to apply it to every child of 'view'
                if (theAttribute instanceof ICSSInheritableAttribute) {
                    applyAttributeToEveryChild(theAttribute, theView);
                }
            }
        }
    }

    /**
     * Applies this style to the specified view
     *
     * @param theView the target view
     */
    public void apply(View theView) {
        if (theView == null) {
            return;
        }

        // Default attributes are applied before Active ones. The background is captured between
        // the two so that a change made by the Active attributes can be detected.
        Set<ICSSAttribute> attrs = stateAttributes.get(States.Default.stateName);
        applyAttributes(attrs, theView);
        Drawable background = theView.getBackground();
        attrs = stateAttributes.get(States.Active.stateName);
        applyAttributes(attrs, theView);

        // The active-state background is shown while pressed, the original one otherwise
        if (theView.getBackground() != background) {
            // StateListDrawable uses the first matching entry. The pressed state goes first
            // because WILD_CARD matches every state and must come last.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[] { android.R.attr.state_pressed }, theView.getBackground());
            states.addState(StateSet.WILD_CARD, background);
            CSSUtil.setViewBackground(theView, states);
        }
    }
    /**
     * These fields hold the output of adjustLayout and mean nothing until it has run.
     */
    public int parentLeft;
    public int parentTop;
    public int parentRight;
    public int parentBottom;

    public int elementWidth;
    public int elementHeight;

    public int left, top, right, bottom;
}
