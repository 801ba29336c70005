/*
 * Provides a login scene variant that sets forced, loads ForceLoginScene.xml and ignores the back
 * button. Before reporting a successful login, it checks that the current user has an email
 * address. If the address is null or empty, it opens RaveForceEmailScene and holds back both
 * finishing and the success callback until that scene completes.
 */
package co.midalor.bigfishscenepack.ui.scene.impl;

import android.app.Activity;

import co.midalor.sdk.RaveException;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.ui.RaveSceneListener;

public class RaveForceLoginScene extends RaveLoginScene {

	public RaveForceLoginScene(Activity context) {
		super(context);
        forced = true;
	}
	
	@Override
	protected String getXmlResourceFileName() {
		return "ForceLoginScene.xml";
	}



    @Override
    protected void callbackSuccess( String providerType, boolean accountCreated ) {
        // the current user has no email yet: collect it before reporting success
        if(MidaLor.usersManager.getCurrent().getEmail() == null || MidaLor.usersManager.getCurrent().getEmail().isEmpty()) {
            RaveForceEmailScene emailScene = new RaveForceEmailScene(getActivity());
            emailScene.setListener(new RaveSceneListener() {
                @Override
                public void onSceneComplete(boolean cancelled, RaveException sceneException) {
                    // This runs whenever the email scene completes, whether cancelled or not.
                    // Calling the super versions avoids running this override's email check again.
                    RaveForceLoginScene.super.finish();
                    RaveForceLoginScene.super.callbackSuccess(providerType, accountCreated);
                }
            });
            emailScene.show();

        } else {
            super.callbackSuccess(providerType, accountCreated);
        }
    }

    /**
     * With back ignored, this scene can only be left through its own controls.
     */
    @Override
    public void onBackPressed() {
        // Ignore this
    }
}
