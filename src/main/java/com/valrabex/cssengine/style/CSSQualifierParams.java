/*
 * Splits a selector text at its first colon into an identifier and a lower-cased state name; text
 * without a colon gets the default state.
 */
package com.valrabex.cssengine.style;

import java.util.Locale;

/**
 * A selector split into its identifier and state: "button:active" gives (TYPE button, active); no
 * state gives the default state.
 */
public class CSSQualifierParams {
    public final CSSQualifierIdentifier identifier;
    public final String state;

    private CSSQualifierParams(CSSQualifierIdentifier identifier, String state) {
        this.identifier = identifier;
        this.state = state;
    }

    /**
     * Example: " button:Pressed " is trimmed to "button:Pressed", the state becomes "pressed" and
     * then "active", and "button" parses to TYPE button. Anything after a second colon stays in
     * the state.
     */
    public static CSSQualifierParams parse(String qualifierName) {
        String name = qualifierName.trim();
        String state = States.Default.stateName;
        int colon = name.indexOf(':');
        if (colon >= 0) {
            state = name.substring(colon + 1).toLowerCase(Locale.US);
            if ("pressed".equals(state)) {
                state = States.Active.stateName;
            }
            name = name.substring(0, colon);
        }
        return new CSSQualifierParams(CSSQualifierIdentifier.parse(name), state);
    }
}
