/*
 * A modal scene that loads the same UserPictureScene layout and style as the photo upload scene.
 * It registers handlers for the same three tap ids, uploadPhoto, useCamera and signUp, but each
 * handler body is empty, so taps cause no action. It holds no state of its own.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import co.midalor.bigfishscenepack.ui.scene.ModalWindowScene;

public class UserPictureScene extends ModalWindowScene {

    public static final String SCENE_NAME = "UserPicture";
    
    public static final String FRAGMENT_TAG = UserPictureScene.class.getName();

    public UserPictureScene(Activity activity) {
        super(activity);

        addOnTapListeners();
    }

    /**
     * Registering these ids ties the layout's tappable elements to listeners, even though the
     * listeners currently do nothing.
     */
    private void addOnTapListeners() {
        addOnTapListener("uploadPhoto", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
        
        addOnTapListener("useCamera", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
        
        addOnTapListener("signUp", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
    }

    @Override
    protected String getXmlResourceFileName() {
        return "UserPictureScene.xml";
    }

    @Override
    protected String getCSSResourceFileName() {
        return "UserPictureScene.css";
    }

    @Override
    public void onSceneViewCreated(ViewGroup rootView) {
        
    }
}
