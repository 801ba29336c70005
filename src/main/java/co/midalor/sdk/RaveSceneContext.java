/*
 * Loads scene XML from the app's assets into views and keeps each built scene, newest first, for
 * lookups by XML id. Views are styled through one CSSEngine per instance. The instance serves the
 * parser both as the text resolver (through RaveAssetsContext) and as the source of tap actions
 * (the map filled by addOnTapListener). To get results from other activities, it adds a listener
 * to a static list shared by all instances and then launches ProxyActivity. ProxyActivity starts
 * the real intent, passes the result to every listener in the list and finishes; the matching
 * listener removes itself and calls this instance's onActivityResult.
 */
package co.midalor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.midalor.sdk.ui.ProxyResultListener;
import co.midalor.sdk.ui.xmlscene.builder.widget.UserProfilePictureWidget;
import co.midalor.sdk.ui.xmlscene.builder.widget.WelcomeBackToastWidget;
import co.midalor.util.logger.RaveLog;
import co.midalor.xmlscene.IAssetsContext;
import co.midalor.xmlscene.IOnTapListenerProvider;
import co.midalor.xmlscene.XMLSceneRegistry;
import co.midalor.xmlscene.util.XMLSceneUtils;
import co.midalor.xmlscene.view.BuildingResult;
import co.midalor.xmlscene.view.XMLSceneViewBuilder;

import com.valrabex.cssengine.CSSEngine;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A scene: views built from a scene XML asset, styled by CSS assets, with tap actions looked up by
 * name when a view is tapped. Activities and fragments of the SDK delegate to one; the scene-pack
 * screens extend it.
 */
public class RaveSceneContext implements IAssetsContext, IOnTapListenerProvider {

    private static final String TAG = "RaveSceneContext";

    static {
        // The SDK's own scene elements, next to those of the engine (the ones that need the SDK's
        // managers come with RaveSceneManager).
        XMLSceneRegistry.registerViewBuilder(WelcomeBackToastWidget.XML_TAG, WelcomeBackToastWidget.class);
        XMLSceneRegistry.registerViewBuilder(UserProfilePictureWidget.XML_TAG, UserProfilePictureWidget.class);
    }

    /**
     * Shared by every scene and by ProxyActivity. It is copy-on-write so a listener can remove
     * itself while ProxyActivity iterates the list; the iteration uses a snapshot and cannot throw
     * ConcurrentModificationException.
     */
    private static final List<ProxyResultListener> proxyResultListeners = new CopyOnWriteArrayList<ProxyResultListener>();

    private final Context context;
    /**
     * Holds one listener per action name; adding the same name again replaces the earlier
     * listener.
     */
    private final Map<String, View.OnClickListener> tapListeners = new HashMap<String, View.OnClickListener>();
    /**
     * Holds scenes in build order with the newest at index 0; a scene whose parse or build failed
     * is never added.
     */
    private final List<XMLSceneViewBuilder> loadedScenes = new ArrayList<XMLSceneViewBuilder>();
    /**
     * One engine per scene context, so styles loaded here are not seen by other instances.
     */
    private final CSSEngine cssEngine = new CSSEngine();

    public RaveSceneContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** An empty container filling its parent, for the scene's views. */
    public ViewGroup createDefaultRootView() {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    public void loadSceneXML(String sceneFileName, ViewGroup rootViewGroup) {
        loadSceneViewBuilder(sceneFileName, rootViewGroup);
    }

    /**
     * Builds the scene asset, adding its view to rootViewGroup when that is not null; null when the
     * asset is missing or malformed.
     */
    public BuildingResult loadSceneViewBuilder(String sceneFileName, ViewGroup rootViewGroup) {
        InputStream in = null;
        try {
            in = context.getAssets().open(sceneFileName);
            // This instance is passed twice: once as the assets context that resolves texts and
            // once as the provider consulted for tap actions.
            XMLSceneViewBuilder scene = XMLSceneViewBuilder.parse(in, this, this);
            BuildingResult result = scene.build(context, rootViewGroup);
            // Added at the front, and only after build returns, so the lookups below search this
            // scene before older ones.
            loadedScenes.add(0, scene);
            return result;
        } catch (Exception e) {
            RaveLog.e(TAG, "Cannot load scene " + sceneFileName, e);
            return null;
        } finally {
            // The stream is closed whether building succeeded or not. A failure on close is
            // ignored, so it cannot replace the returned result or the logged error.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The view with the XML id in the scenes loaded so far, the latest first; null when absent. */
    public View findViewByXMLId(String xmlId) {
        // For example, if scene A and then scene B both define the id "title", B sits at index 0
        // and B's view is returned.
        for (XMLSceneViewBuilder scene : loadedScenes) {
            BuildingResult result = scene.getLastBuildingResult();
            // A scene with no last building result is skipped instead of searched.
            View view = result == null ? null : XMLSceneUtils.findXMLViewById(result.view, xmlId);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The builder (widget controller) of the element with the XML id when it is a T; else null. */
    public <T> T findWidgetById(String xmlId, Class<T> widgetClass) {
        for (XMLSceneViewBuilder scene : loadedScenes) {
            BuildingResult result = scene.findBuildingResult(xmlId);
            // An element with the id but a different builder type does not end the search, so an
            // older scene's element of the right type can still be returned.
            if (result != null && widgetClass.isInstance(result.builder)) {
                return widgetClass.cast(result.builder);
            }
        }
        return null;
    }

    public void addOnTapListener(String actionName, View.OnClickListener listener) {
        tapListeners.put(actionName, listener);
    }

    @Override
    public View.OnClickListener getOnTapListener(String actionName) {
        return tapListeners.get(actionName);
    }

    /** Loads the stylesheet asset into this scene's styles, then styles the view tree. */
    public void applyCSS(String cssFileName, View view) {
        cssEngine.loadFromAssetsContext(context, cssFileName);
        applyCSS(view);
    }

    public void applyCSS(View view) {
        cssEngine.apply(view);
    }

    public CSSEngine getCSSEngine() {
        return cssEngine;
    }

    @Override
    public String getString(Context context, String key) {
        return RaveAssetsContext.getInstance().getString(context, key);
    }

    public String getLocalizedString(CharSequence text) {
        // A null text reaches RaveAssetsContext as a null key and comes back as null.
        return getString(context, text == null ? null : text.toString());
    }

    /**
     * Empty hooks for subclasses. RaveActivity and RaveCompatFragment call only onResume, and
     * onActivityResult is reached through SceneResultListener.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Starts the intent; its result comes back to this scene's onActivityResult. */
    public void startActivityForResult(Intent intent, final int requestCode) {
        // The listener is registered before ProxyActivity is started, so it is already in the list
        // when the result is passed out.
        addProxyResultListener(new SceneResultListener(requestCode));
        startProxyActivityForResult(hostActivity(), intent, requestCode);
    }

    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent,
            int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        addProxyResultListener(new SceneResultListener(requestCode));
        startProxyIntentSenderForResult(hostActivity(), intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /** The scenes that start activities are built with their activity as the context. */
    private Activity hostActivity() {
        // The context must be an Activity; otherwise this cast throws ClassCastException.
        return (Activity) context;
    }

    public static void addProxyResultListener(ProxyResultListener listener) {
        proxyResultListeners.add(listener);
    }

    public static void removeProxyResultListener(ProxyResultListener listener) {
        proxyResultListeners.remove(listener);
    }

    /**
     * Starts the intent from a small activity of the SDK over the given one, which hands the
     * result to every proxy result listener.
     */
    public static void startProxyActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The request code travels as an extra and comes back unchanged in ProxyActivity's
        // onActivityResult, which is how a SceneResultListener recognises its own result.
        activity.startActivity(new Intent(activity, ProxyActivity.class)
                .putExtra(ProxyActivity.EXTRA_INTENT, intent)
                .putExtra(ProxyActivity.EXTRA_REQUEST_CODE, requestCode));
    }

    public static void startProxyIntentSenderForResult(Activity activity, IntentSender intent, int requestCode,
            Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) {
        // The three flag values go into one int array, which ProxyActivity reads back in order as
        // flagsMask, flagsValues and extraFlags.
        activity.startActivity(new Intent(activity, ProxyActivity.class)
                .putExtra(ProxyActivity.EXTRA_INTENT_SENDER, intent)
                .putExtra(ProxyActivity.EXTRA_INTENT, fillInIntent)
                .putExtra(ProxyActivity.EXTRA_REQUEST_CODE, requestCode)
                .putExtra(ProxyActivity.EXTRA_FLAGS, new int[] {flagsMask, flagsValues, extraFlags}));
    }

    private class SceneResultListener implements ProxyResultListener {
        private final int requestCode;

        SceneResultListener(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Every proxy result reaches every listener, so results for other request codes are
            // ignored here.
            if (requestCode == this.requestCode) {
                // Removed before delivering, so a listener fires at most once and does not stay in
                // the static list.
                removeProxyResultListener(this);
                RaveSceneContext.this.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** Starts one intent for a result, hands the result to the proxy result listeners and closes. */
    public static class ProxyActivity extends Activity {
        static final String EXTRA_INTENT = "co.midalor.sdk.RaveSceneContext.Intent";
        static final String EXTRA_INTENT_SENDER = "co.midalor.sdk.RaveSceneContext.IntentSender";
        static final String EXTRA_REQUEST_CODE = "co.midalor.sdk.RaveSceneContext.RequestCode";
        static final String EXTRA_FLAGS = "co.midalor.sdk.RaveSceneContext.Flags";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // On recreation, the activity started earlier is still running and its result still
            // arrives here, so starting it again would launch it twice.
            if (savedInstanceState != null) {
                return;
            }
            Intent intent = getIntent().getParcelableExtra(EXTRA_INTENT);
            IntentSender sender = getIntent().getParcelableExtra(EXTRA_INTENT_SENDER);
            int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
            try {
                // If an IntentSender extra is present, that path is taken and EXTRA_INTENT serves
                // as its fill-in intent. Otherwise EXTRA_INTENT is the intent to start, and a
                // missing request code defaults to 0.
                if (sender != null) {
                    int[] flags = getIntent().getIntArrayExtra(EXTRA_FLAGS);
                    startIntentSenderForResult(sender, requestCode, intent, flags[0], flags[1], flags[2]);
                } else {
                    startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                // If nothing can be started, for example when no activity handles the intent,
                // listeners get RESULT_CANCELED with null data and the proxy closes, so the
                // waiting scene is still answered.
                RaveLog.e(TAG, "Cannot start for result", e);
                onActivityResult(requestCode, RESULT_CANCELED, null);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            for (ProxyResultListener listener : proxyResultListeners) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
            // Finishes after a single result, so each ProxyActivity serves exactly one request.
            finish();
        }
    }
}
