/*
 * Element names that scene XML may use. Most are lowercase scene names; others match the simple
 * class names of Android widgets. Names are compared as exact strings, so the case matters.
 */
package co.midalor.xmlscene.constants;

public interface XMLSceneViewNames {
    String SCENE = "scene";

    String LABEL = "label";

    /**
     * Because this field is set by a static method call rather than a literal, it is not a
     * compile-time constant. It is not inlined into other classes and cannot be a switch case
     * label. The same holds for the other fields set through the create methods.
     */
    String ANDROID_VIEW = createAndroidViewName();
    static String createAndroidViewName() {
        return "View";
    }
    String PEGASUS_VIEW = "view";
    String ANDROID_SCROLL_VIEW = createAndroidScrollViewName();
    String SCROLL_VIEW = "scrollview";

    static String createAndroidScrollViewName() {
        return "ScrollView";
    }

    String ANDROID_HORIZONTAL_SCROLL_VIEW = createAndroidHorizontalScrollViewName();

    static String createAndroidHorizontalScrollViewName() {
        return "HorizontalScrollView";
    }

    String GRID = "grid";

    String TABLE_VIEW = "tableview";

    String ANDROID_FRAME_LAYOUT = createAndroidFrameLayoutName();
    static String createAndroidFrameLayoutName() {
        return "FrameLayout";
    }

    String PAGE_CONTROL = "pagecontrol";

    String ICON_PAGER_INDICATOR = "iconPagerIndicator";

    String DIRECTIONAL_VIEW_PAGER = "DirectionalViewPager";

    String BUTTON = "button";

    String LINEAR_LAYOUT = "linearLayout";

    String IMAGE_VIEW = "imageview";

    String NAVIGATION_ITEM = "navigationitem";

    String TABLE_VIEW_CELL = "tableviewcell";

    String TABLE_VIEW_HEADER = "tableviewheader";

    String NAVIGATION_ITEM_TITLE = "navigationitemtitle";

    String BAR_BUTTON_ITEM = "barbuttonitem";

    String RELATIVE_LAYOUT = "RelativeLayout";

    String TEXT_FIELD = "textfield";

    String SPINNER_VIEW = "spinner-view";

    String HTML_LABEL = "htmllabel";

    String BORDER_VIEW = "border-view";
}
