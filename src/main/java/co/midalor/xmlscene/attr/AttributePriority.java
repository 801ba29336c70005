package co.midalor.xmlscene.attr;

/**
 * Prioritized attributes are applied in this order, after the plain ones.
 */
public enum AttributePriority {
    High, Normal, Low
}
