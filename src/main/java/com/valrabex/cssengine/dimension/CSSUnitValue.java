/*
 * Holds a length as a number plus a unit kind and resolves it against a parent size through
 * calcValue. AUTO is a shared instance that resolves to the parent size itself.
 */
package com.valrabex.cssengine.dimension;

public class CSSUnitValue {
    /**
     * AUTO's clone returns itself, and because AUTO is an anonymous subclass, the getClass check
     * in equals keeps it unequal to a plain CSSUnitValue(0, EXACT).
     */
    public static final CSSUnitValue AUTO = new CSSUnitValue(0,
            CSSDimensionType.EXACT) {
        @Override
        public float calcValue(int parentValue) {
            return parentValue;
        }
        @Override
        public CSSUnitValue clone() {
            return this;
        }

    };

    public final float value;
    public final CSSDimensionType unitType;
    public CSSUnitValue(float value, CSSDimensionType unitType) {
        this.value = value;
        this.unitType = unitType;
    }

    public float calcValue(int parentValue) {
        switch (unitType) {
        case PERCENT: {
            // Example: 50 percent of a parent of 300 gives 50 * 300 / 100 = 150.
            return ((value * parentValue) / 100.0f);
        }

        case EM: {
            // An em value scales the parent value, so 1.5 with a parent of 20 gives 30.
            return value * parentValue;
        }

        case EXACT:
        case UNKNOWN:
        default:
            return value;
        }
    }
    @Override
    public CSSUnitValue clone() {
        return new CSSUnitValue(this.value, this.unitType);
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CSSUnitValue that = (CSSUnitValue) o;

        if (Float.compare(that.value, value) != 0) return false;
        if (unitType != that.unitType) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: +0.0f hashes to 0 and -0.0f uses its own bits, since Float.compare
        // treats the two as different.
        int result = (value != +0.0f ? Float.floatToIntBits(value) : 0);
        result = 31 * result + (unitType != null ? unitType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return Float.toString(value);
    }
}
