/*
 * Builds a modal scene where the user toggles friend connections for three sources: Facebook,
 * Google and the phone book. The constructor registers the toggle handlers and creates one
 * controller per source. onSceneViewCreated then binds each controller to its widget, found in the
 * layout from FindFriendsScene.xml. Each toggle handler checks network availability first, and
 * either toggles its widget or shows the no-connection dialog.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.ui.RaveConnectFriendsController;
import co.midalor.sdk.ui.xmlscene.builder.widget.RaveConnectFriendsWidget;

public class FindFriendsScene extends ModalWindowScene {

    private static final String TAG = "FindFriendsScene";
    public static final String SCENE_NAME = "FindFriends";

    private RaveConnectFriendsController mFacebookController;
    private RaveConnectFriendsController mGoogleController;
    private RaveConnectFriendsController mPhoneBookController;

    public FindFriendsScene(Activity activity) {
        super(activity);

        addOnTapListeners();

        // Controllers are created once per scene and keep their source name; they are handed to
        // the widgets only when the view is built.
        mFacebookController = new RaveConnectFriendsController("Facebook");
        mGoogleController = new RaveConnectFriendsController("Google");
        mPhoneBookController = new RaveConnectFriendsController("Phonebook");
    }

    @Override
    protected String getXmlResourceFileName() {
        return "FindFriendsScene.xml";
    }

    @Override
    protected String getCSSResourceFileName() {
        return "FindFriendsScene.css";
    }

    @Override
    public void onSceneViewCreated(ViewGroup viewGroup) {
        // A widget missing from the layout is skipped and its field stays null; each widget found
        // gets this scene, its controller and a null third argument.
        mFacebookConnectWidget = findWidgetById("facebook-connect-widget", RaveConnectFriendsWidget.class);
        if(null != mFacebookConnectWidget) {
            mFacebookConnectWidget.init(this, mFacebookController, null);
        }

        mGoogleConnectWidget = findWidgetById("google-connect-widget", RaveConnectFriendsWidget.class);
        if(null != mGoogleConnectWidget) {
            mGoogleConnectWidget.init(this, mGoogleController, null);
        }

        mPhoneBookWidget = findWidgetById("phone-book-connect-widget", RaveConnectFriendsWidget.class);
        if(null != mPhoneBookWidget) {
            mPhoneBookWidget.init(this, mPhoneBookController, null);
        }
    }

    /**
     * Registers the toggle tap handlers for each friends source by name.
     */
    private void addOnTapListeners() {
        // Each name maps to a handler that runs the same network check before toggling one widget.
        addOnTapListener("toggleFacebook", getFacebookToggleListener());
        addOnTapListener("toggleGoogle", getGoogleToggleListener());
        addOnTapListener("togglePhonebook", getPhoneBookToggleListener());
    }

    private View.OnClickListener getGoogleToggleListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the widget is left unchanged and the dialog is shown instead;
                // with one, the toggle relies on the widget having been found in
                // onSceneViewCreated.
                if(MidaLor.isNetworkAvailable()) {
                    mGoogleConnectWidget.toggle();
                } else {
                    showNoConnectionDialog();
                }
            }
        };
    }

    private View.OnClickListener getFacebookToggleListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MidaLor.isNetworkAvailable()) {
                    mFacebookConnectWidget.toggle();
                } else {
                    showNoConnectionDialog();
                }
            }
        };
    }

    private View.OnClickListener getPhoneBookToggleListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MidaLor.isNetworkAvailable()) {
                    mPhoneBookWidget.toggle();
                } else {
                    showNoConnectionDialog();
                }
            }
        };
    }

    /**
     * These are assigned in onSceneViewCreated, so they are null until the view is built.
     */
    private RaveConnectFriendsWidget mFacebookConnectWidget;
    private RaveConnectFriendsWidget mGoogleConnectWidget;
    private RaveConnectFriendsWidget mPhoneBookWidget;
}
