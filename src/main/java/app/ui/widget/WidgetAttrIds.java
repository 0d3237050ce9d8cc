package app.ui.widget;

/**
 * Attribute id arrays for widget styleables
 */
public final class WidgetAttrIds {
    /**
     * Ids stay in ascending order, and each id's position is its index.
     */
    public static final int[] widgetSizeIds = {2130903470, 2130903739};
    public static final int[] widgetLayoutIds = {16842931, 2130903480, 2130903481, 2130903482, 2130903527, 2130903536, 2130903537};
}
