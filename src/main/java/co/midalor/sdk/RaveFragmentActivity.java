/*
 * A FragmentActivity that registers itself with the shared MidaLor manager as the current activity
 * and forwards its lifecycle events to every login provider held by that manager. Scene loading,
 * XML view lookup, CSS styling and tap listeners are all handed to a RaveSceneContext created in
 * onCreate. Login providers added through the LoginHost methods are stored in the manager rather
 * than in this activity, and the activity-result, save-state, start and stop callbacks loop over
 * that list.
 */
package co.midalor.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import co.midalor.sdk.login.LoginHost;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.util.logger.RaveLog;
import co.midalor.xmlscene.view.BuildingResult;

import com.valrabex.cssengine.CSSEngine;

public class RaveFragmentActivity extends FragmentActivity implements LoginHost {

	private static final String TAG = "RaveFragmentActivity";
	
	private RaveSceneContext sceneContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sceneContext is created here and used by onResume and every scene helper below, so none
		// of them may run before onCreate.
		sceneContext = new RaveSceneContext(this);
		MidaLor.getManager().setCurrentActivity(this);
	}
	
	@Override
	public void addLoginProvider(LoginProvider loginProvider) {
		MidaLor.getManager().addLoginProvider(loginProvider);
	}
	
	@Override
	public LoginProvider getLoginProvider(String type) {
		return MidaLor.getManager().getLoginProvider(type);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Providers are asked in the manager's list order. The first one that returns true
		// consumes the result, and the superclass handler is then skipped, so fragments never
		// receive that result.
		for (LoginProvider lp: MidaLor.getManager().getLoginProviders()) {
			boolean consumed = lp.onActivityResult(requestCode, resultCode, data);
			if (consumed) {
				RaveLog.i(TAG, lp.getDisplayName() + " consumed requestCode " + requestCode + " for result " + resultCode);
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This runs after super, so each provider adds its state to the same bundle the framework
		// has already filled.
		for (LoginProvider lp: MidaLor.getManager().getLoginProviders()) {
			lp.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This repeats the call made in onCreate, so the manager points at this activity each time
		// it becomes visible again, not only when it is first created.
		MidaLor.getManager().setCurrentActivity(this);
		for (LoginProvider lp: MidaLor.getManager().getLoginProviders()) {
			lp.onStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (LoginProvider lp: MidaLor.getManager().getLoginProviders()) {
			lp.onStop();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sceneContext.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
    protected ViewGroup createDefaultRootView() {
        return sceneContext.createDefaultRootView();
    }
    
    protected void loadSceneXML(String sceneFileName, ViewGroup rootViewGroup) {
        sceneContext.loadSceneXML(sceneFileName, rootViewGroup);
    }

    public BuildingResult loadSceneViewBuilder(String sceneFileName, ViewGroup rootViewGroup) {
        return sceneContext.loadSceneViewBuilder(sceneFileName, rootViewGroup);
    }
    
    protected View findViewByXMLId(String xmlId) {
        return sceneContext.findViewByXMLId(xmlId);
    }

    protected void applyCSS(String cssFile, View view) {
        sceneContext.applyCSS(cssFile, view);
    }

    protected void addOnTapListener(String actionName, View.OnClickListener listener) {
        sceneContext.addOnTapListener(actionName, listener);
    }

    protected CSSEngine getCSSEngine() {
        return sceneContext.getCSSEngine();
    }
}
