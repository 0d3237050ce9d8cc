/*
 * Holds public static int arrays of attribute ids, grouped under layout-related names, for other
 * code to read; the class has no methods.
 */
package app.ui.layout;

/**
 * Attribute id arrays for layout styleables
 */
public final class LayoutAttrIds {
    public static final int[] layoutFrameIds = {16843173, 16843551, 2130903081};
    /**
     * These six ids are consecutive and in ascending order.
     */
    public static final int[] layoutSpacingIds = {2130903396, 2130903397, 2130903398, 2130903399, 2130903400, 2130903401};
    public static final int[] layoutGravityIds = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903394, 2130903402, 2130903403,
            2130903404, 2130903872};
    public static final int[] layoutPaddingIds = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};
    /**
     * The first id here is also the first entry of layoutFrameIds.
     */
    public static final int[] layoutMarginIds = {16843173, 16844052};
}
