/*
 * Gathers a selector's attribute blocks, one per state, and writes all of them into a style.
 * Blocks given later for a state merge into that state's block, and an attribute for the same
 * property replaces the earlier one. The map keeps insertion order, so fillStyle applies the
 * states in the order each was first added.
 */
package com.valrabex.cssengine.style;

import com.valrabex.cssengine.CSSStyleBlock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All rules of one selector, one block of attributes per state.
 */
public class Qualifier {
    public final CSSQualifierIdentifier identifier;
    private final Map<String, CSSStyleBlock> stateBlocks = new LinkedHashMap<>();

    /**
     * @param qualifierName a selector, with or without a state ("#ok", ".title:active")
     */
    public Qualifier(String qualifierName) {
        // Keeps only the identifier; any state in the name is dropped, because addAttributes
        // receives states separately.
        this.identifier = CSSQualifierParams.parse(qualifierName).identifier;
    }

    /**
     * Copies by sharing the identifier and merging the other qualifier's blocks into blocks newly
     * created for this one, rather than reusing the other's block objects.
     */
    public Qualifier(Qualifier qualifier) {
        this.identifier = qualifier.identifier;
        inherit(qualifier);
    }

    /**
     * Adds the block's attributes to this selector's attributes for the state; an attribute of a
     * property already present replaces it.
     */
    public void addAttributes(String state, CSSStyleBlock block) {
        CSSStyleBlock own = stateBlocks.get(state);
        // The first block for a state gets an empty target block, so later blocks always merge
        // into the same object.
        if (own == null) {
            own = new CSSStyleBlock();
            stateBlocks.put(state, own);
        }
        own.addAttributesFromBlock(block);
    }

    /**
     * Takes over the attributes of another qualifier (null is ignored).
     */
    public void inherit(Qualifier qualifier) {
        // Skipping itself keeps each of its own blocks from being merged into itself.
        if (qualifier == null || qualifier == this) return;
        for (Map.Entry<String, CSSStyleBlock> entry : qualifier.stateBlocks.entrySet()) {
            addAttributes(entry.getKey(), entry.getValue());
        }
    }

    public void fillStyle(CSSStyle style) {
        for (Map.Entry<String, CSSStyleBlock> entry : stateBlocks.entrySet()) {
            entry.getValue().apply(entry.getKey(), style);
        }
    }
}
