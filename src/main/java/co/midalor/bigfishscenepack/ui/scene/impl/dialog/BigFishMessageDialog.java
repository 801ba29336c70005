/*
 * Shows a replaceable list of messages in a dialog built from the PasswordAlertWidget XML and CSS
 * resources, with the content centered inside the default container. createDefaultRootView builds
 * the scene and runs the setup and scene-created hooks itself, so the list is wired before the
 * dialog is first shown. onSceneViewCreated connects the "tableview" list's dynamic adapter to a
 * provider and a row listener that read the shared messages list, and setMessages swaps that
 * list's contents and refreshes. Each row grows once after layout to fit its wrapped text, and the
 * "okTapped" action dismisses the dialog.
 */
package co.midalor.bigfishscenepack.ui.scene.impl.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.midalor.bigfishscenepack.ui.scene.BigFishDialogScene;
import co.midalor.xmlscene.ui.list.adapter.PBaseListAdapter;
import co.midalor.xmlscene.ui.list.adapter.PListViewDynamicAdapter;
import co.midalor.xmlscene.util.XMLSceneUtils;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;
import co.midalor.xmlscene.view.impl.PCustomLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for showing messages
 *
 */
public class BigFishMessageDialog extends BigFishDialogScene {
    public static final String SCENE_NAME = "Message";
    public static final String FRAGMENT_TAG = BigFishMessageDialog.class.getName();
    /**
     * Assigned in onSceneViewCreated; until then setMessages stores the messages without
     * refreshing, and they are shown once the adapter is wired.
     */
    private ListView listView;

    public BigFishMessageDialog(Activity activity) {
        super(activity);
        // Binds "okTapped" to dismiss at construction time.
        addOnTapListeners();
    }

    @Override protected String getXmlResourceFileName() {
        return "PasswordAlertWidget.xml";
    }

    @Override protected String getCSSResourceFileName() {
        return "PasswordAlertWidget.css";
    }

    @Override public ViewGroup createDefaultRootView() {
        // Step 1) Build the root view in the super class
        ViewGroup out = super.createDefaultRootView();

        // Step 2) - Setup any configuration that must occur before onSceneViewCreated()

        this.onSetupContentView(out);

        // Step 3 Call the onSceneViewCreated to do UI updates that MUST be shown the first time in the beginning
        this.onSceneViewCreated(out);

        // Step 4 Center the content in its parent
        if (out.getChildAt(0) != null) {
            View view = out.getChildAt(0);
            // The first child is sized to its own content on both axes so that the centering rules
            // below can place it; the default container itself remains the returned root.
            PCustomLayout.LayoutParams layoutParams = new PCustomLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            view.setLayoutParams(layoutParams);
        }

        return out;
    }

    /**
     * Takes the row count from messages on every call, so a later setMessages is reflected after
     * notifyDataSetChanged; ids equal positions and every row is disabled, so rows cannot be
     * selected.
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
     * Styles each new row, then on bind writes the localized message for that position into the
     * row's "label" TextView.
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
                        // Adds one line of padding; for example, 2 wrapped lines at a 30 px line
                        // height give (2 + 1) * 30 = 90 px.
                        int height = (labelView.getLineCount() + 1) * labelView.getLineHeight();
                        ViewGroup.LayoutParams labelViewLP = labelView.getLayoutParams();
                        labelViewLP.height = height;
                        labelView.setLayoutParams(labelViewLP);
                        // The background and the row are only enlarged, never reduced, so a taller
                        // size from CSS stays in place.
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
                        // Unregisters after one run so each bind sizes the row once; returning
                        // false skips this draw so the next one uses the updated layout params.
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
                // Refresh after connecting so messages set before the view existed are displayed.
                dynamicAdapter.notifyDataSetChanged();
            }
            listView.invalidateViews();
        }
    }

    /**
     * Replaces the shown messages with the entries of the given list, copied into this dialog's
     * own list, so later changes to the caller's list do not show. An empty list empties the
     * dialog, while null leaves the current messages untouched.
     */
    public void setMessages(List<CharSequence> messages) {
        if (messages != null) {
            this.messages.clear();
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
