/*
 * Shows a growing list of error messages in a dialog built from the ErrorsAlertWidget XML and CSS
 * resources. createDefaultRootView builds the scene, runs the setup and scene-created hooks
 * itself, then returns the first child group as the dialog root. onSceneViewCreated connects the
 * "tableview" list's dynamic adapter to an items provider and a row listener that both read the
 * shared messages list, so addMessages only has to append and refresh. Each bound row resizes
 * itself once after layout so wrapped text fits, and the "okTapped" action dismisses the dialog.
 */
package co.midalor.bigfishscenepack.ui.scene.impl.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.midalor.bigfishscenepack.ui.scene.BigFishDialogScene;
import co.midalor.xmlscene.ui.list.adapter.PBaseListAdapter;
import co.midalor.xmlscene.ui.list.adapter.PListViewDynamicAdapter;
import co.midalor.xmlscene.util.XMLSceneUtils;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for showing a list of error messages
 *
 */
public class BigFishErrorDialog extends BigFishDialogScene {
    public static final String SCENE_NAME = "Error";
    public static final String FRAGMENT_TAG = BigFishErrorDialog.class.getName();
    /**
     * Set in onSceneViewCreated and null until then; while null, addMessages only stores messages,
     * and the provider picks them up once the adapter is wired.
     */
    private ListView listView;

    public BigFishErrorDialog(Activity activity) {
        super(activity);
        // Binds the "okTapped" action to dismiss as soon as the dialog is constructed.
        addOnTapListeners();
    }

    @Override protected String getXmlResourceFileName() {
        return "ErrorsAlertWidget.xml";
    }

    @Override protected String getCSSResourceFileName() {
        return "ErrorsAlertWidget.css";
    }

    private static final String MESSAGES_ARRAY_BUNDLE_KEY = "messages_array_bundle_key";

    @Override public ViewGroup createDefaultRootView() {
        ViewGroup root = super.createDefaultRootView();
        // Both hooks run on the full default container before its first child is detached; if
        // there is no child, or it is not a ViewGroup, the container itself is returned.
        this.onSetupContentView(root);
        this.onSceneViewCreated(root);
        // Use the first child group as the dialog root, detached from the default container
        if (root.getChildCount() > 0) {
            View child = root.getChildAt(0);
            if (child instanceof ViewGroup) {
                // The child must leave its current parent before it can be used as a root
                // elsewhere, because an Android view can have only one parent.
                root.removeView(child);
                root = (ViewGroup) child;
            }
        }
        return root;
    }

    /**
     * Reads the row count from messages on every call, so entries added later appear after the
     * next notifyDataSetChanged; ids are positions and rows are disabled, so the list only
     * displays text.
     */
    private PListViewDynamicAdapter.IListItemsInfoProvider listItemsInfoProvider = new PListViewDynamicAdapter.IListItemsInfoProvider() {
        @Override public boolean hasStableIds() {
            return false;
        }

        @Override public int getItemViewType(int position) {
            return 0;
        }

        @Override public int getItemsCount() {
            return messages.size();
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public boolean isEnabled(int position) {
            return false;
        }
    };
    private final List<CharSequence> messages = new ArrayList<>();
    /**
     * Styles each newly created row, then on bind puts the localized message for that position
     * into the row's "label" TextView.
     */
    private PBaseListAdapter.IViewItemListener viewItemListener = new PBaseListAdapter.IViewItemListener() {
        @Override public void onNewViewCreated(int position, View convertView, XMLSceneViewBuilder viewBuilder, ViewGroup parent) {
            applyCSS(convertView);
        }

        @Override public void onBindView(int position, View convertView, ViewGroup parent, XMLSceneViewBuilder viewBuilder) {
            final View view = XMLSceneUtils.findXMLViewById(convertView, "label");
            final View cellBackgroundView = XMLSceneUtils.findXMLViewById(convertView, "cell-background");
            if (view instanceof TextView) {
                final TextView labelView = (TextView) view;
                labelView.setText(getLocalizedString(messages.get(position)));
                applyCSS(labelView);
                // Grow the label and cell to fit the wrapped text once it has been laid out
                convertView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override public boolean onPreDraw() {
                        // One extra line height is added as padding; for example, 3 wrapped lines
                        // at a 40 px line height give (3 + 1) * 40 = 160 px.
                        int height = (labelView.getLineCount() + 1) * labelView.getLineHeight();
                        ViewGroup.LayoutParams labelViewLP = labelView.getLayoutParams();
                        labelViewLP.height = height;
                        labelView.setLayoutParams(labelViewLP);
                        // The background and the row only grow and are never shrunk, so a taller
                        // size set by CSS is kept.
                        if (cellBackgroundView != null &&  cellBackgroundView.getHeight() < height) {
                            final ViewGroup.LayoutParams cblp = cellBackgroundView.getLayoutParams();
                            cblp.height = height;
                            cellBackgroundView.setLayoutParams(cblp);
                        }
                        if (convertView.getHeight() < height ) {
                            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
                            lp.height = height;
                            convertView.setLayoutParams(lp);
                        }
                        // Removed after its first run so the sizing happens once per bind;
                        // returning false cancels this draw pass so the next pass uses the new
                        // heights.
                        labelView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
            }
        }
    };

    @Override public void onSceneViewCreated(ViewGroup rootView) {
        View view = findViewByXMLId("tableview");
        if (view instanceof ListView) {
            listView = (ListView) view;
            ListAdapter adapter = listView.getAdapter();
            if (adapter instanceof PListViewDynamicAdapter) {
                PListViewDynamicAdapter dynamicAdapter = (PListViewDynamicAdapter) adapter;
                dynamicAdapter.setItemsInfoProvider(listItemsInfoProvider);
                dynamicAdapter.setItemViewListener(viewItemListener);
                // Refreshing after the adapter is connected draws any messages added before the
                // view existed.
                dynamicAdapter.notifyDataSetChanged();
            }
            listView.invalidateViews();
        }
    }

    /**
     * Appends to the shown messages rather than replacing them; a null list is ignored.
     */
    public void addMessages(List<CharSequence> messages) {
        if (messages != null) {
            this.messages.addAll(messages);
            if (listView != null) {
                ListAdapter adapter = listView.getAdapter();
                if (adapter instanceof PListViewDynamicAdapter) {
                    ((PListViewDynamicAdapter) adapter).notifyDataSetChanged();
                }
                listView.invalidateViews();
            }
        }
    }

    private void addOnTapListeners() {
        addOnTapListener("okTapped", new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
