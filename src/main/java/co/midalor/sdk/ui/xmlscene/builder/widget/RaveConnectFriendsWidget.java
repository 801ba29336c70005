/*
 * When the XML build finishes, onFinishedBuild keeps the root view and the optional label. init
 * must be called with the scene and controller before toggle, because updateState reads both.
 * Every state change goes through updateState, which asks the controller each time and keeps no
 * flag of its own.
 */
package co.midalor.sdk.ui.xmlscene.builder.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSceneContext;
import co.midalor.sdk.ui.RaveConnectFriendsController;
import co.midalor.xmlscene.util.XMLSceneUtils;
import co.midalor.xmlscene.view.impl.AbsPWidgetBuilder;

/**
 * A friends source with its state: the label "connect-state-label" reads "Connected" or "Connect"
 * and the widget is selected while the source's friends sync is on; toggle switches it.
 */
public class RaveConnectFriendsWidget extends AbsPWidgetBuilder {

    public static final String XML_TAG = "connect-friends-widget";

    private View widgetView;
    private TextView stateLabel;
    private RaveSceneContext scene;
    private RaveConnectFriendsController controller;
    private RaveCompletionListener listener;

    @Override
    protected void onFinishedBuild(View view) {
        super.onFinishedBuild(view);
        widgetView = view;
        // The label is optional; if it is missing or is not a TextView, only the selected state
        // shows the sync state.
        View label = XMLSceneUtils.findXMLViewById(view, "connect-state-label");
        if (label instanceof TextView) {
            stateLabel = (TextView) label;
        }
    }

    /** @param listener told when a toggle is done; may be null */
    public void init(RaveSceneContext scene, RaveConnectFriendsController controller, RaveCompletionListener listener) {
        this.scene = scene;
        this.controller = controller;
        this.listener = listener;
        // Refreshing at once makes the view match the current sync state before any tap.
        updateState();
    }

    public void toggle() {
        controller.toggle(new RaveCompletionListener() {
            @Override
            public void onComplete(final RaveException exception) {
                // The completion may arrive on another thread. Posting to the main looper keeps
                // view updates on the UI thread, and the caller's listener is then called there
                // too.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        updateState();
                        if (listener != null) {
                            listener.onComplete(exception);
                        }
                    }
                });
            }
        });
    }

    private void updateState() {
        // For example, with sync on the root is selected and the label shows the scene's localized
        // text for the key "Connected"; with sync off it is deselected and shows "Connect".
        boolean connected = controller.isConnected();
        widgetView.setSelected(connected);
        if (stateLabel != null) {
            stateLabel.setText(scene.getLocalizedString(connected ? "Connected" : "Connect"));
        }
    }
}
