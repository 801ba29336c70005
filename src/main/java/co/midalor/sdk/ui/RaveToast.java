/*
 * Shows toast messages through one lazily built WelcomeBackToastWidget, loaded from the
 * WelcomeBackToastWidget.xml scene and styled with WelcomeBackToastWidget.css. The public methods
 * go through the current implementation in co.midalor.sdk.core.RaveToast. DEFAULT_DISPLAY is the
 * implementation that reaches the private showToast, which builds the shared scene context and
 * widget on first use and reuses them afterwards.
 */
package co.midalor.sdk.ui;

import android.content.Context;
import android.text.TextUtils;

import co.midalor.sdk.RaveSceneContext;
import co.midalor.sdk.ui.xmlscene.builder.widget.WelcomeBackToastWidget;
import co.midalor.xmlscene.view.BuildingResult;

public class RaveToast {

    /**
     * Created from the first Context passed in and kept for every later toast.
     */
    private static RaveSceneContext sceneContext;

    private static WelcomeBackToastWidget welcomeBackToastWidgetController;

    /**
     * The SDK's own toasts, core.RaveToast's implementation until an application sets another one.
     */
    public static final RaveToastDisplay DEFAULT_DISPLAY = new RaveToastDisplay() {
        @Override
        public void showToast(Context activity, String message) {
            RaveToast.showToast(activity, message, false);
        }

        @Override
        public void showWelcomeUserToast(Context activity, String userName) {
            RaveToast.showToast(activity, userName, true);
        }
    };

    public static void showToast(Context activity, String message){
        co.midalor.sdk.core.RaveToast.getImplementation().showToast(activity, message);
    }

    public static void showWelcomeUserToast(Context activity, String userName){
        co.midalor.sdk.core.RaveToast.getImplementation().showWelcomeUserToast(activity, userName);
    }

    private static void showToast(Context activity, String message, boolean userName){
        // Null or empty messages show nothing.
        if(!TextUtils.isEmpty(message)) {
            // init runs again while the widget is still missing, so a failed load is retried on
            // the next toast.
            if(sceneContext == null || welcomeBackToastWidgetController == null){
                init(activity, message);
            }

            if(welcomeBackToastWidgetController != null) {
                welcomeBackToastWidgetController.setCssEngine(sceneContext.getCSSEngine());
                welcomeBackToastWidgetController.setMessage(message, userName);
                welcomeBackToastWidgetController.showWidget(activity);
            }
        }
    }

    private static void init(Context activity, String message){
        if(sceneContext == null){
            sceneContext = new RaveSceneContext(activity);
        }

        if(welcomeBackToastWidgetController == null) {
            BuildingResult welcomeToastWidgetBuilder = sceneContext.loadSceneViewBuilder("WelcomeBackToastWidget.xml", null);

            // Stays null if the XML did not build a WelcomeBackToastWidget; in that case no toast
            // is shown.
            if(welcomeToastWidgetBuilder!=null && welcomeToastWidgetBuilder.builder instanceof WelcomeBackToastWidget){
                welcomeBackToastWidgetController = (WelcomeBackToastWidget)welcomeToastWidgetBuilder.builder;
            }

            // The stylesheet loads only when a view was actually built.
            if(welcomeToastWidgetBuilder != null && welcomeToastWidgetBuilder.view != null){
                sceneContext.getCSSEngine().loadFromAssetsContext(activity, "WelcomeBackToastWidget.css");
            }
        }
    }
}
