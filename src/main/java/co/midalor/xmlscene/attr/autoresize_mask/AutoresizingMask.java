package co.midalor.xmlscene.attr.autoresize_mask;

/**
 * Which parts of a view follow its parent's size changes; one bit each.
 */
public enum AutoresizingMask {
    None(0),
    FlexibleLeftMargin(1),
    FlexibleWidth(1 << 1),
    FlexibleRightMargin(1 << 2),
    FlexibleTopMargin(1 << 3),
    FlexibleHeight(1 << 4),
    FlexibleBottomMargin(1 << 5);

    public final int maskFlag;

    AutoresizingMask(int maskFlag) {
        this.maskFlag = maskFlag;
    }

    public boolean isOn(int maskBitmap) {
        return maskFlag != 0 && (maskBitmap & maskFlag) == maskFlag;
    }

    public int setFlag(int maskBitmap) {
        return maskBitmap | maskFlag;
    }

    public int removeFlag(int maskBitmap) {
        return maskBitmap & ~maskFlag;
    }
}
