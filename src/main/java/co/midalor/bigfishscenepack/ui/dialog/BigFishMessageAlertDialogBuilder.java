/*
 * Builds an AlertDialog whose content is an XML scene loaded from a layout file and styled by a
 * CSS file, both chosen through overridable getters. Callers chain the setters and then call
 * create. create wires the scene's okTapped tap to a listener that dismisses the dialog before
 * notifying the caller, and centres the scene in a full-size frame. It also fills in the ok-button
 * text and feeds each message line as one row to the tableview list's adapter. Once the view is
 * attached, a posted task clears the backgrounds of the dialog's outer parents, and each row
 * resizes its label to fit its text after layout.
 */
package co.midalor.bigfishscenepack.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.midalor.sdk.RaveSceneContext;
import co.midalor.xmlscene.ui.list.adapter.PBaseListAdapter;
import co.midalor.xmlscene.ui.list.adapter.PListViewDynamicAdapter;
import co.midalor.xmlscene.util.XMLSceneUtils;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

/**
 *
 * Based on AlertDialog api.
 *
 */

public class BigFishMessageAlertDialogBuilder {
    /**
     * These are the defaults; subclasses swap in other files by overriding getXmlFileName and
     * getCssFileName.
     */
    private static final String PASSWORD_ALERT_WIDGET_XML = "PasswordAlertWidget.xml";
    private static final String PASSWORD_ALERT_WIDGET_CSS = "PasswordAlertWidget.css";

    private CharSequence positiveButtonText;
    private DialogInterface.OnCancelListener onCancelListener;
    /**
     * Each element becomes one list row. It is read live by the items provider and by the row
     * binder, not captured at create time, and null means no rows, in which case setupMessage
     * leaves the list alone.
     */
    private CharSequence[] message;
    private DialogInterface.OnClickListener onPositiveClickListener;

    /**
     * Created before the dialog exists; its dialog field is filled only at the end of create, and
     * until then a tap does nothing. On a tap it dismisses first and then calls the caller's
     * listener with BUTTON_POSITIVE.
     */
    private static class MyOnPositiveClickListener implements View.OnClickListener {
        public AlertDialog dialog;
        public DialogInterface.OnClickListener listener;

        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            }
        }
    }

    /**
     * The varargs array is kept as passed, not copied.
     */
    public BigFishMessageAlertDialogBuilder setMessage(CharSequence... message) {
        this.message = message;
        return this;
    }

    public BigFishMessageAlertDialogBuilder setOnPositiveClickListener(DialogInterface.OnClickListener listener) {
        this.onPositiveClickListener = listener;
        return this;
    }

    public BigFishMessageAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public BigFishMessageAlertDialogBuilder setPositiveButtonText(CharSequence text) {
        this.positiveButtonText = text;
        return this;
    }

    /**
     * Order matters. The tap listener is registered on the scene, the scene is loaded and styled,
     * and then it is wrapped and populated. If loading yields no view, the dialog is still
     * created, but without the custom content, message rows or button text.
     */
    public AlertDialog create(Context ctx) {
        RaveSceneContext sceneContext = new RaveSceneContext(ctx);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(sceneContext.getContext());

        dialogBuilder.setOnCancelListener(onCancelListener);

        MyOnPositiveClickListener myOnPositiveClickListener = new MyOnPositiveClickListener();
        sceneContext.addOnTapListener(
                "okTapped", myOnPositiveClickListener);
        if (onPositiveClickListener != null) {
            myOnPositiveClickListener.listener = onPositiveClickListener;
        }

        BuildingResult result = sceneContext.loadSceneViewBuilder(getXmlFileName(), null);
        if (result != null && result.view != null) {
            sceneContext.applyCSS(getCssFileName(), result.view);


            FrameLayout fl = new FrameLayout(ctx);
            fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Add in layout params for gravity being center, so that the alert box shows in the center
            // of the screen on any device.
            FrameLayout.LayoutParams contentParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            contentParams.gravity = Gravity.CENTER;
            fl.addView(result.view, contentParams);

            // Keeps the full-size frame itself from reacting to taps in the empty area around the
            // centred box.
            fl.setClickable(false);
            fl.setFocusable(false);

            dialogBuilder.setView(fl);
            setupMessage(result.view, sceneContext);
            setupPositiveButton(result.view);

            // Posted so that it runs after the view is attached inside the dialog window; run
            // right away, the view's only ancestor would be the frame.
            result.view.post(new AlertDialogTransparentBackgroundStyleMaker(result.view));
        }
        AlertDialog dialog = dialogBuilder.create();
        // Touches outside no longer cancel, but the back key still cancels through the builder's
        // default and reaches onCancelListener.
        dialog.setCanceledOnTouchOutside(false);

        myOnPositiveClickListener.dialog = dialog;
        return dialog;
    }

    protected String getXmlFileName() {
        return PASSWORD_ALERT_WIDGET_XML;
    }

    protected String getCssFileName() {
        return PASSWORD_ALERT_WIDGET_CSS;
    }

    private static class AlertDialogTransparentBackgroundStyleMaker implements Runnable {
        private final View view;

        private AlertDialogTransparentBackgroundStyleMaker(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // We'll set the top parents of the AlertDialog background to transparent.
            if (view != null) {
                ViewParent parent = view.getParent();
                // Walks exactly three steps upward from the direct parent, which is the wrapping
                // frame, and sets each one to fully transparent. Once a parent is not a View, it
                // stops changing and the remaining passes do nothing.
                for (int i = 0; i < 3; i++) {
                    if (parent instanceof View) {
                        ((View)parent).setBackgroundColor(0x00000000);
                        parent = parent.getParent();
                    }
                }
            }
        }
    }

    private void setupPositiveButton(View view) {

        // If the view is not a TextView or no text was set, the label defined in the XML stays.
        View v = XMLSceneUtils.findXMLViewById(view, "ok-button");

        if (v instanceof TextView) {
            if (!TextUtils.isEmpty(positiveButtonText)) {
                ((TextView)v).setText(positiveButtonText);
            }
        }
    }


    /**
     * Runs only when a message was set. The provider and row listener are attached only if the
     * list uses a PListViewDynamicAdapter, while invalidateViews redraws the rows in either case.
     */
    private void setupMessage(View view, RaveSceneContext sceneContext) {
        if (message != null) {
            View tableview = XMLSceneUtils.findXMLViewById(view, "tableview");
            if (tableview instanceof ListView) {
                ListView listView = ((ListView)tableview);
                ListAdapter adapter = listView.getAdapter();
                if (adapter instanceof PListViewDynamicAdapter) {
                    PListViewDynamicAdapter dynamicAdapter = ((PListViewDynamicAdapter)adapter);
                    dynamicAdapter.setItemsInfoProvider(listItemsInfoProvider);
                    dynamicAdapter.setItemViewListener(new MyViewItemListener(this, sceneContext));
                    dynamicAdapter.notifyDataSetChanged();
                }
                listView.invalidateViews();
            }
        }

    }

    /**
     * One row per message element, with the position as its id. There is a single row type, and
     * ids are not declared stable because they are only positions.
     */
    private PListViewDynamicAdapter.IListItemsInfoProvider listItemsInfoProvider =
            new PListViewDynamicAdapter.IListItemsInfoProvider() {
        @Override
        public int getItemsCount() {
            return message == null ? 0 : message.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so taps on message lines are never selectable.
            return false;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    };

    /**
     * Keeps the builder rather than the array, so it reads the builder's current message field
     * each time a row is bound.
     */
    private static class MyViewItemListener implements PBaseListAdapter.IViewItemListener {

        private final RaveSceneContext sceneContext;
        private final BigFishMessageAlertDialogBuilder dialogBuilder;

        public MyViewItemListener(
                BigFishMessageAlertDialogBuilder dialogBuilder, RaveSceneContext sceneContext) {
            this.sceneContext = sceneContext;
            this.dialogBuilder = dialogBuilder;
        }

        @Override
        public void onNewViewCreated(
                int position, View convertView, XMLSceneViewBuilder viewBuilder, ViewGroup parent) {
            // CSS is applied only when a row view is first created; reused row views keep that
            // styling.
            sceneContext.applyCSS(convertView);
        }

        @Override
        public void onBindView(
                final int position, final View convertView, ViewGroup parent,
                XMLSceneViewBuilder itemViewTypeByTypeId) {
            final View view = XMLSceneUtils.findXMLViewById(convertView, "label");
            final View cellBackgroundView = XMLSceneUtils.findXMLViewById(convertView, "cell-background");
            if (view instanceof TextView) {
                final TextView labelView = (TextView)view;
                // The position stays below message.length because the row count comes from the
                // provider; each line is passed through localization before display.
                labelView.setText(sceneContext.getLocalizedString(dialogBuilder.message[position]));

                // Once laid out, grow the label and cell so that all lines of the text fit.
                convertView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // One extra line of height is reserved as padding: for example, 3 lines at
                        // 40 px give (3 + 1) × 40 = 160 px. The label is always set to this
                        // height, while the background and the row only ever grow to it, never
                        // shrink.
                        int requiredHeight = (labelView.getLineCount() + 1) *
                                labelView.getLineHeight();
                        ViewGroup.LayoutParams labelLayoutParams =
                                labelView.getLayoutParams();
                        labelLayoutParams.height = requiredHeight;
                        labelView.setLayoutParams(labelLayoutParams);

                        if (cellBackgroundView != null && cellBackgroundView.getHeight() < requiredHeight) {
                            ViewGroup.LayoutParams cellBackgroundLayoutParams =
                                    cellBackgroundView.getLayoutParams();
                            cellBackgroundLayoutParams.height = requiredHeight;
                            cellBackgroundView.setLayoutParams(cellBackgroundLayoutParams);
                        }

                        if (convertView.getHeight() < requiredHeight) {
                            ViewGroup.LayoutParams cellLayoutParams =
                                    convertView.getLayoutParams();
                            cellLayoutParams.height = requiredHeight;
                            convertView.setLayoutParams(cellLayoutParams);
                        }

                        labelView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning false cancels the current draw, so the next pass lays out with
                        // the new heights.
                        return false;
                    }
                });
            }
        }
    }
}
