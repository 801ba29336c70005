/*
 * Reuses the login scene's behaviour with LoginScene.xml as its layout, and adds a handleBack tap
 * entry with a null listener after the parent's handlers.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;
import android.view.ViewGroup;

import co.midalor.sdk.RaveAlreadyAuthenticatedException;

public class LoginThirdPartyScene extends RaveLoginScene {

    /**
     * Fails with RaveAlreadyAuthenticatedException when the parent constructor throws it.
     */
    public LoginThirdPartyScene(final Activity activity) throws RaveAlreadyAuthenticatedException {
        super(activity);
    }

    @Override
    protected String getXmlResourceFileName() {
        return "LoginScene.xml";
    }

    @Override
    protected void addOnTapListeners() {
        super.addOnTapListeners();

        addOnTapListener("handleBack", null);
    }

    @Override
    public void onSceneViewCreated(final ViewGroup viewGroup) {
        super.onSceneViewCreated(viewGroup);
    }
}
