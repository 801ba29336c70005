package co.midalor.xmlscene.attr.dimention;

/**
 * A length along one axis: a plain value, a percentage of the parent, or the parent size plus the
 * value.
 */
public class PDimension {
    public enum DimensionType {
        WIDTH, HEIGHT
    }

    public final DimensionType dimensionType;
    public float value;
    public boolean isPercent;
    public boolean basedOnParentSize;

    public PDimension(DimensionType dimensionType) {
        this(dimensionType, 0.0f);
    }

    public PDimension(DimensionType dimensionType, float value) {
        this(dimensionType, value, false);
    }

    public PDimension(DimensionType dimensionType, float value, boolean isPercent) {
        this(dimensionType, value, isPercent, false);
    }

    public PDimension(DimensionType dimensionType, float value, boolean isPercent, boolean basedOnParentSize) {
        this.dimensionType = dimensionType;
        this.value = value;
        this.isPercent = isPercent;
        this.basedOnParentSize = basedOnParentSize;
    }

    public PDimension(PDimension other) {
        this(other.dimensionType, other.value, other.isPercent, other.basedOnParentSize);
    }

    public float getPercentageValue(float parentValue) {
        return parentValue * value / 100.0f;
    }

    /**
     * The value in the parent's units: 50% of 320 is 160, "full-20" of 320 is 300, a plain value is
     * itself.
     */
    public float getValue(float parentValue) {
        if (isPercent) {
            return getPercentageValue(parentValue);
        }
        if (basedOnParentSize) {
            return parentValue + value;
        }
        return value;
    }
}
