/*
 * Shared constants for the XML scene views: keys for passing arguments, a loader ID, default sizes
 * and margins, and size strings in the "{width,height}" pattern. Everything is static and fixed
 * once the class is initialized. The two tag keys are not literals; they come from
 * ResourceIdGenerator when the class loads.
 */
package co.midalor.xmlscene.constants;

import android.view.ViewGroup;

import co.midalor.ui.ResourceIdGenerator;

public class XMLSceneGlobalConstants {
    public static final String NAVIGATION_ITEM_TITLE_LABEL_ID = "navigation_item_title_label";
    public static final String PEGASUS_SCROLL_VIEW_CONTENT_ID = "scroll_view_content";

    public static final String LAYOUT_SOURCE_FILE_ARGUMENTS_TAG = "layout_source_file_arguments_tag";
    public static final int VIEW_BUILDER_CREATING_LOADER_ID = 1;
    public static final String ASSETS_CONTEXT_ARGUMENTS_TAG = "assets_context_arguments_tag";

    public final static int BAR_BUTTON_ITEM_MARGIN = 5;
    public final static float PEGASUS_DEFAULT_FONT_SIZE = 14.0f;
    public final static String SIZE_FIRMAT = "{%s,%s}";
    public final static int NAVIGATION_ITEM_HEIGHT = 44;
    public final static float PEGASUS_SPINNER_VIEW_DEFAULT_ANIMATION_DURATION = 2000.f;
    public final static int TABLE_VIEW_CELL_DEFAULT_HEIGHT = 44;
    public final static float TABLE_VIEW_CELL_DEFAULT_MARGIN = 10f;
    public final static String TABLE_VIEW_CELL_LABEL_ID = "table_view_cell_label_id";
    /**
     * Formatted when the class loads. With MATCH_PARENT = -1 this gives "{-1,44}"; the navigation
     * item size below, with WRAP_CONTENT = -2, gives "{-1,-2}".
     */
    public final static String TABLE_VIEW_CELL_DEFAULT_SIZE = String.format(SIZE_FIRMAT, ViewGroup.LayoutParams.MATCH_PARENT,
            TABLE_VIEW_CELL_DEFAULT_HEIGHT);
    public final static String NAVIGATION_ITEM_PEGASUS_SIZE = String.format(SIZE_FIRMAT, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Each key is taken from its own generator call at class initialization, so its value is only
     * known at run time.
     */
    public static final int XML_SCENE_VIEW_ID_TAG_KEY = ResourceIdGenerator.getNextAvailableId(null);
    public static final int LIST_ITEM_VIEW_HOLDER_TAG_KEY = ResourceIdGenerator.getNextAvailableId(null);

    public final static String ON_TAP_LISTENER_PROVIDER_ARGUMENTS_TAG = "on_tap_listener_provider_arguments_tag";
}
