/*
 * Passes every scene call to a single RaveSceneContext, so the fragment itself keeps no scene
 * state. Scene methods need the fragment to be attached, because the context captures
 * getActivity() once and keeps it for good. Of the lifecycle events, only onResume is forwarded.
 */
package co.midalor.sdk;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import co.midalor.xmlscene.view.BuildingResult;

import com.valrabex.cssengine.CSSEngine;

/**
 * A support-library fragment whose view is built as a scene through a RaveSceneContext of its
 * activity (made when first used, from onCreate on).
 */
public class RaveCompatFragment extends Fragment {

	private RaveSceneContext sceneContext;

	/**
	 * Created lazily because getActivity() has no value while the fragment is being constructed.
	 * Later calls reuse the same context, with its loaded scenes and tap listeners.
	 */
	private RaveSceneContext getSceneContext() {
		if (sceneContext == null) {
			sceneContext = new RaveSceneContext(getActivity());
		}
		return sceneContext;
	}

	@Override
	public void onResume() {
		super.onResume();
		getSceneContext().onResume();
	}

	protected ViewGroup createDefaultRootView() {
		return getSceneContext().createDefaultRootView();
	}

	protected void loadSceneXML(String sceneFileName, ViewGroup rootViewGroup) {
		getSceneContext().loadSceneXML(sceneFileName, rootViewGroup);
	}

	public BuildingResult loadSceneViewBuilder(String sceneFileName, ViewGroup rootViewGroup) {
		return getSceneContext().loadSceneViewBuilder(sceneFileName, rootViewGroup);
	}

	protected View findViewByXMLId(String xmlId) {
		return getSceneContext().findViewByXMLId(xmlId);
	}

	protected void applyCSS(String cssFile, View view) {
		getSceneContext().applyCSS(cssFile, view);
	}

	protected void addOnTapListener(String actionName, View.OnClickListener listener) {
		getSceneContext().addOnTapListener(actionName, listener);
	}

	protected CSSEngine getCSSEngine() {
		return getSceneContext().getCSSEngine();
	}

	public String getLocalizedString(CharSequence text) {
		return getSceneContext().getLocalizedString(text);
	}
}
