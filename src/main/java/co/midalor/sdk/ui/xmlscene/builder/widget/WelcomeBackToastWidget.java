/*
 * The widget is set up in steps: the builder finishes the view, then setCssEngine and setMessage
 * may be called, and showWidget posts the display to the main thread, applying the style there
 * first. The same view object becomes the toast's content each time it is shown.
 */
package co.midalor.sdk.ui.xmlscene.builder.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import co.midalor.xmlscene.IAssetsContext;
import co.midalor.xmlscene.util.XMLSceneUtils;
import co.midalor.xmlscene.view.impl.AbsPWidgetBuilder;

import com.valrabex.cssengine.CSSEngine;

/**
 * The welcome toast (root element of WelcomeBackToastWidget.xml): its label "message-label" shows the
 * message, or "Welcome back, <name>" for a user name; showWidget shows the styled view as a toast.
 */
public class WelcomeBackToastWidget extends AbsPWidgetBuilder {

    public static final String XML_TAG = "WelcomeBackToastWidget";

    private View widgetView;
    private TextView messageLabel;
    private CSSEngine cssEngine;

    @Override
    protected void onFinishedBuild(View view) {
        super.onFinishedBuild(view);
        widgetView = view;
        View label = XMLSceneUtils.findXMLViewById(view, "message-label");
        if (label instanceof TextView) {
            messageLabel = (TextView) label;
        }
    }

    public void setCssEngine(CSSEngine cssEngine) {
        this.cssEngine = cssEngine;
    }

    public void setMessage(String message, boolean userName) {
        // Without the label, nothing is set.
        if (messageLabel == null) {
            return;
        }
        if (userName) {
            IAssetsContext assets = sceneViewBuilder.getAssetsContext();
            // The "Welcome back" prefix is looked up in the assets context, with the key itself as
            // the fallback. For example, "player1" with userName true and no assets context gives
            // "Welcome back, player1".
            String welcomeBack = assets == null ? "Welcome back" : assets.getString(messageLabel.getContext(), "Welcome back");
            message = welcomeBack + ", " + message;
        }
        messageLabel.setText(message);
    }

    /** Shows the toast on the main thread (callers may be on a network thread). */
    public void showWidget(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The style is applied on the main thread just before showing; without an engine
                // the view is shown unstyled.
                if (cssEngine != null) {
                    cssEngine.apply(widgetView);
                }
                // A view can have only one parent, so it is detached from whatever holds it before
                // becoming the toast's view.
                if (widgetView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) widgetView.getParent()).removeView(widgetView);
                }
                // The toast uses the application context, so it does not depend on the caller's
                // activity staying alive.
                Toast toast = new Toast(context.getApplicationContext());
                toast.setView(widgetView);
                toast.setDuration(Toast.LENGTH_LONG);
                // The toast sits at the top, centred horizontally, with no offset.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        });
    }
}
