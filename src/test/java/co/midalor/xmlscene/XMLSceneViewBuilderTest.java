/*
 * Builds Android views from scene XML with XMLSceneViewBuilder and checks the widgets, layout and
 * actions it produces. Each test parses a string with build and finds views by their XML id
 * through XMLSceneUtils. Where sizes matter, the test attaches the root to an activity and idles
 * the main looper so that a layout pass runs. Sizes in the XML are units, which the assertions
 * multiply by the screen density. Actions named by onTap are resolved through the taps map, and
 * table views get their rows from a PListViewDynamicAdapter that the test feeds.
 */
package co.midalor.xmlscene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.midalor.xmlscene.ui.list.adapter.PBaseListAdapter;
import co.midalor.xmlscene.ui.list.adapter.PListViewDynamicAdapter;
import co.midalor.xmlscene.util.XMLSceneUtils;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class XMLSceneViewBuilderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the listeners that onTap names resolve to; JUnit makes a new instance for each test,
     * so each test starts with an empty map.
     */
    private final Map<String, View.OnClickListener> taps = new HashMap<>();

    /**
     * Parses the XML as UTF-8 bytes and returns only the root view of the built result; parse
     * errors surface as the exceptions the malformed-scene test catches.
     */
    private View build(String xml) throws Exception {
        return XMLSceneViewBuilder.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), null, taps::get)
                .build(context, null).view;
    }

    @Test
    public void buildsLabelTextFieldButtonAndLinearLayout() throws Exception {
        View root = build("<scene size=\"{320,480}\">"
                + "<label id=\"title\" text=\"Hello\"/>"
                + "<textfield id=\"email\" placeholder=\"E-mail\" secureTextEntry=\"true\"/>"
                + "<button id=\"ok\" text=\"OK\" onTap=\"okTapped\"/>"
                + "<linearLayout id=\"rows\" layout=\"vertical 8\"><label text=\"A\"/><label text=\"B\"/></linearLayout>"
                + "</scene>");
        TextView title = (TextView) XMLSceneUtils.findXMLViewById(root, "title");
        // The exact class is compared, so a label must become a plain TextView and not a subclass
        // such as EditText or Button.
        assertEquals(TextView.class, title.getClass());
        assertEquals("Hello", title.getText().toString());
        EditText email = (EditText) XMLSceneUtils.findXMLViewById(root, "email");
        assertEquals("E-mail", email.getHint().toString());

        // The listener is registered after the build: the action is looked up at click time.
        int[] clicks = {0};
        taps.put("okTapped", v -> clicks[0]++);
        Button ok = (Button) XMLSceneUtils.findXMLViewById(root, "ok");
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertEquals(1, clicks[0]);

        LinearLayout rows = (LinearLayout) XMLSceneUtils.findXMLViewById(root, "rows");
        assertEquals(LinearLayout.VERTICAL, rows.getOrientation());
        assertEquals(2, rows.getChildCount());
        // "vertical 8" gives the spacing in units: at density 2 that is 16 pixels, which the
        // second row must carry as both its top and bottom margin.
        int spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams last = (LinearLayout.LayoutParams) rows.getChildAt(1).getLayoutParams();
        assertEquals(spacing, last.topMargin);
        assertEquals(spacing, last.bottomMargin);
    }

    @Test
    public void relativeRuleAndAutoresizingMaskPlaceViews() throws Exception {
        float density = context.getResources().getDisplayMetrics().density;
        // Box has relativeLayoutRule 11 and bar has a flexible width; the assertions expect box's
        // right edge to sit on the scene's right edge and bar's width to follow the scene's width.
        View root = build("<scene size=\"{320,480}\">"
                + "<view id=\"box\" size=\"{100,50}\" relativeLayoutRule=\"11\"/>"
                + "<view id=\"bar\" size=\"{100,40}\" autoresizingMask=\"FlexibleWidth\"/>"
                + "</scene>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The root is wrapped in a FrameLayout so that it has layout params whose width the test
        // can change below.
        FrameLayout window = new FrameLayout(activity);
        window.addView(root);
        activity.setContentView(window);
        shadowOf(Looper.getMainLooper()).idle();
        View box = XMLSceneUtils.findXMLViewById(root, "box");
        View bar = XMLSceneUtils.findXMLViewById(root, "bar");
        // At density 1 the scene is 320 wide, so box ends at 320 while bar keeps its own 100.
        assertEquals((int) (320 * density), box.getRight());
        assertEquals((int) (100 * density), bar.getWidth());

        // The scene grows by 160 units: the flexible width takes all of it.
        root.getLayoutParams().width = (int) (480 * density);
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((int) (480 * density), box.getRight());
        // Bar grows from 100 to 100 + 160 = 260 units, and box follows the right edge to 480.
        assertEquals((int) (260 * density), bar.getWidth());
    }

    @Test
    public void aCellWithFlexibleMarginsKeepsItsWidthWhileItsTableWidensAndNarrowsAgain() throws Exception {
        float density = context.getResources().getDisplayMetrics().density;
        // The cell is 100 units wide and may grow only at its left and right margins, inside a
        // table 160 units wide.
        View root = build("<scene size=\"{320,480}\"><tableview id=\"tableview\" size=\"{160,200}\">"
                + "<tableviewcell size=\"{100,40}\" autoresizingMask=\"FlexibleLeftMargin FlexibleRightMargin\"/>"
                + "</tableview></scene>");
        ListView list = (ListView) XMLSceneUtils.findXMLViewById(root, "tableview");
        ((PListViewDynamicAdapter) list.getAdapter()).setItemsInfoProvider(new PListViewDynamicAdapter.IListItemsInfoProvider() {
            @Override public int getItemsCount() { return 1; }
            @Override public long getItemId(int position) { return position; }
            @Override public int getItemViewType(int position) { return 0; }
            @Override public boolean isEnabled(int position) { return false; }
            @Override public boolean hasStableIds() { return false; }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        // The list holds its cell with params that have no margins, so the cell's width takes the
        // table's growth and gives it back.
        for (int width : new int[] {320, 160, 320, 160}) {
            // Going from 160 to 320 and back twice checks that the cell's width returns to 100
            // each time, rather than piling up the 160-unit changes.
            list.getLayoutParams().width = (int) (width * density);
            list.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the layout params width is checked, and it must still be the template's 100 units
        // in pixels.
        assertEquals((int) (100 * density), list.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void malformedSceneReportsAnErrorAndBuildsNothing() throws Exception {
        // The three inputs are an unclosed label, an unknown element and an empty document; each
        // must raise an XmlPullParserException that carries a message.
        for (String xml : new String[] {"<scene><label id=\"a\"></scene>", "<scene><blink/></scene>", ""}) {
            try {
                build(xml);
                // fail throws an AssertionError, which the catch below does not take, so a scene
                // that builds without error fails the test.
                fail("no error for " + xml);
            } catch (XmlPullParserException expected) {
                assertNotNull(expected.getMessage());
            }
        }
    }

    @Test
    public void tableViewBuildsRowsFromTheCellTemplate() throws Exception {
        View root = build("<scene><tableview id=\"tableview\" size=\"{300,200}\">"
                + "<tableviewcell><label id=\"label\"/></tableviewcell></tableview></scene>");
        ListView list = (ListView) XMLSceneUtils.findXMLViewById(root, "tableview");
        PListViewDynamicAdapter adapter = (PListViewDynamicAdapter) list.getAdapter();
        String[] rows = {"first", "second"};
        // The provider reports two rows, all of view type 0.
        adapter.setItemsInfoProvider(new PListViewDynamicAdapter.IListItemsInfoProvider() {
            @Override public int getItemsCount() { return rows.length; }
            @Override public long getItemId(int position) { return position; }
            @Override public int getItemViewType(int position) { return 0; }
            @Override public boolean isEnabled(int position) { return false; }
            @Override public boolean hasStableIds() { return false; }
        });
        adapter.setItemViewListener(new PBaseListAdapter.IViewItemListener() {
            @Override public void onNewViewCreated(int position, View convertView, XMLSceneViewBuilder viewBuilder, ViewGroup parent) { }
            // onBindView fills the row's label from rows by position; onNewViewCreated is left
            // empty, so the text comes only from binding.
            @Override public void onBindView(int position, View convertView, ViewGroup parent, XMLSceneViewBuilder viewBuilder) {
                ((TextView) XMLSceneUtils.findXMLViewById(convertView, "label")).setText(rows[position]);
            }
        });
        assertEquals(2, adapter.getCount());
        // No convertView is given, so the adapter creates a new row for position 1 and binds
        // "second" to it.
        View row = adapter.getView(1, null, list);
        assertEquals("second", ((TextView) XMLSceneUtils.findXMLViewById(row, "label")).getText().toString());
        // Passing that row back as convertView for position 0 must return the same view, rebound
        // to "first".
        assertSame(row, adapter.getView(0, row, list));
        assertTrue(((TextView) XMLSceneUtils.findXMLViewById(row, "label")).getText().toString().equals("first"));
    }
}
