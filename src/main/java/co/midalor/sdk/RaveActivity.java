/*
 * Hosts both the login providers and an XML scene. Lifecycle events first run the Activity's own
 * handling through super and then reach each provider in the manager's list. Activity results go
 * the other way: providers are asked first, and super runs only if none claims the result. Scene
 * methods all pass to the one RaveSceneContext created in onCreate, so they must not be called
 * before onCreate.
 */
package co.midalor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import co.midalor.sdk.login.LoginHost;
import co.midalor.sdk.login.LoginProvider;
import co.midalor.util.logger.RaveLog;
import co.midalor.xmlscene.view.BuildingResult;

import com.valrabex.cssengine.CSSEngine;

/**
 * The plain-Activity counterpart of RaveFragmentActivity: forwards lifecycle and activity-result
 * events to every login provider registered with the manager, and builds its screen as a scene
 * through a RaveSceneContext.
 */
public class RaveActivity extends Activity implements LoginHost {

	private static final String TAG = "RaveActivity";

	/**
	 * Created in onCreate with this activity as its context, so the scene can start activities
	 * through it; it is null before then.
	 */
	private RaveSceneContext sceneContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		// The first provider that returns true consumes the result, and later providers are not
		// asked. For example, if provider A returns false and provider B returns true for
		// requestCode 7, B's name is logged and super is skipped. If no provider claims the
		// result, super handles it.
		for (LoginProvider lp: MidaLor.getManager().getLoginProviders()) {
			if (lp.onActivityResult(requestCode, resultCode, data)) {
				RaveLog.i(TAG, lp.getDisplayName() + " consumed requestCode " + requestCode + " for result " + resultCode);
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		for (LoginProvider lp: MidaLor.getManager().getLoginProviders()) {
			lp.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set again on every start, so the manager points back at this activity when the user
		// returns to it from another one.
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

	public String getLocalizedString(CharSequence text) {
		return sceneContext.getLocalizedString(text);
	}
}
