/*
 * Represents a simple selector as a kind plus a name, with the kind taken from the leading
 * character. Value equality lets identifiers serve as map keys and set members.
 */
package com.valrabex.cssengine.style;

/**
 * A simple selector: an element type ("label"), a class (".title") or an id ("#ok-button").
 */
public class CSSQualifierIdentifier {
    public enum Selector {
        TYPE, CLASS, ID
    }

    public final Selector selector;
    public final String name;

    public CSSQualifierIdentifier(Selector selector, String name) {
        this.selector = selector;
        this.name = name;
    }

    /**
     * Only the first character decides the kind, and it is stripped: "#ok" gives ID ok, ".title"
     * gives CLASS title, and "label" gives TYPE label unchanged. A null text throws from
     * startsWith.
     */
    public static CSSQualifierIdentifier parse(String selectorText) {
        if (selectorText.startsWith("#")) {
            return new CSSQualifierIdentifier(Selector.ID, selectorText.substring(1));
        }
        if (selectorText.startsWith(".")) {
            return new CSSQualifierIdentifier(Selector.CLASS, selectorText.substring(1));
        }
        return new CSSQualifierIdentifier(Selector.TYPE, selectorText);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CSSQualifierIdentifier)) return false;
        CSSQualifierIdentifier that = (CSSQualifierIdentifier) o;
        // Both the kind and the name must match, so ".ok" and "#ok" are different identifiers; a
        // null name would throw here.
        return selector == that.selector && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal identifiers always hash
        // alike.
        return 31 * selector.hashCode() + name.hashCode();
    }

    @Override
    public String toString() {
        return selector + " " + name;
    }
}
