/*
 * Names the two rule states; stateName is the key for state blocks and the text that parsing
 * compares against.
 */
package com.valrabex.cssengine.style;

/**
 * Rule states: plain rules, and ":active" (or ":pressed") rules shown while the view is pressed.
 */
public enum States {
    Default("default"), Active("active");

    public final String stateName;

    States(String stateName) {
        this.stateName = stateName;
    }
}
