/*
 * The kinds a dimension value can take: exact, percent, em, or not recognised.
 */
package com.valrabex.cssengine.dimension;

public enum CSSDimensionType {
    EXACT, PERCENT, EM, UNKNOWN
}
