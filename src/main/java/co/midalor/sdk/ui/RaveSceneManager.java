/*
 * Keeps a table from names to screen configurations and shows screens for any of four caller
 * kinds: an Android Context, a support Fragment, a View or a RaveSceneContext. showScene checks
 * the caller kind, looks up the configuration and resolves an Android Context. It then hands both
 * to the configuration, which performs the display. Per-name listener lists are kept alongside;
 * this class only stores and hands them out and never calls them. Neither map is synchronized.
 */
package co.midalor.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import co.midalor.sdk.RaveSceneContext;
import co.midalor.sdk.RaveUniversalActivity;
import co.midalor.sdk.ui.scenes.LoggedInFragment;
import co.midalor.sdk.ui.scenes.LoginActivity;
import co.midalor.sdk.ui.xmlscene.attr.SceneTransitionAttribute;
import co.midalor.sdk.ui.xmlscene.builder.widget.RaveConnectFriendsWidget;
import co.midalor.xmlscene.XMLSceneRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scene manager
 *
 *
 */
public class RaveSceneManager {

    private static final String TAG = "RaveSceneManager";

    /**
     * Keyed by scene name; registering a name that already exists replaces its configuration.
     */
    protected Map<String, RaveSceneConfiguration> scenes = new HashMap<String, RaveSceneConfiguration>();
    /**
     * A name's list is created on the first add and stays in the map even after it becomes empty.
     */
    protected Map<String, ArrayList<RaveSceneListener>> sceneListeners = new HashMap<String, ArrayList<RaveSceneListener>>();

    /**
     * The SDK's own screens are registered from the start; other parts register theirs later. The
     * scene elements that show scenes or use the SDK's managers are registered with the engine here.
     */
    public RaveSceneManager() {
        XMLSceneRegistry.registerAttribute(SceneTransitionAttribute.ATTRIBUTE_NAME, SceneTransitionAttribute.class);
        XMLSceneRegistry.registerViewBuilder(RaveConnectFriendsWidget.XML_TAG, RaveConnectFriendsWidget.class);
        registerScene("Login", new RaveSceneConfiguration(LoginActivity.class));
        registerScene("LoggedIn", new RaveSceneConfiguration(RaveUniversalActivity.class, LoggedInFragment.class));
    }

    /**
     * Register new scene
     * @param name
     * @param configuration
     */
    public void registerScene(String name, RaveSceneConfiguration configuration){
        scenes.put(name, configuration);
    }

    public void showScene(final Object context, final String sceneName) {
        // The shorter overloads fill in requestCode -1 and null data as defaults.
        showScene(context, sceneName, -1, null);
    }
    public void showScene(final Object context, final String sceneName, Bundle data) {
        showScene(context, sceneName, -1, data);
    }

    public void showScene(final Object context, final String sceneName, int requestCode) {
        showScene(context, sceneName, requestCode, null);
    }
    /**
     * Show scene with given name
     * @param context the api scene context mediator
     * @param sceneName the scene name to display
     */
    public void showScene(final Object context, final String sceneName, int requestCode, Bundle data) {
        // Unsupported caller kinds are rejected with a RuntimeException before the lookup happens.
        assertContextValid(context);

        RaveSceneConfiguration scene = scenes.get(sceneName);
        Context androidContext = getAndroidContext(context);

        // A Fragment not attached to an activity returns null from getActivity, and then nothing
        // is shown.
        if (androidContext != null){
            // Both the caller object and the resolved Context are passed, so the configuration
            // still sees whether the caller was a Fragment, a View or another kind.
            scene.showScene(androidContext, context, requestCode, data);
        }
    }

    /**
     * Retrieve the configuration for scene with given key
     * @param sceneName name of the scene to retrieve the configuration
     * @return the valid RaveSceneConfiguration if scene is register or null
     */
    public RaveSceneConfiguration getSceneConfiguration(String sceneName) {
        return scenes.get(sceneName);
    }

    public void unregisterScene(String sceneName){
        scenes.remove(sceneName);
    }

    protected void assertContextValid(Object context) {
        if (!(context instanceof Context) &&
                !(context instanceof Fragment) &&
                !(context instanceof View) &&
                !(context instanceof RaveSceneContext)) {
            throw new RuntimeException("context parameter [" + context + "] is not Context or Fragment!");
        }
    }

    /**
     * Views and RaveSceneContexts give their own getContext(); the final throw repeats the
     * assertContextValid check for callers that skip it.
     */
    protected Context getAndroidContext(Object context) {
        if (context instanceof Context) {
            return (Context) context;
        } else if (context instanceof Fragment) {
            Fragment fragment = (Fragment) context;
            return fragment.getActivity();
        } else if(context instanceof View){
            return ((View)context).getContext();
        } else if (context instanceof RaveSceneContext) {
            RaveSceneContext sceneContext = (RaveSceneContext) context;
            return sceneContext.getContext();
        }

        throw new RuntimeException("context parameter [" + context + "] is not Context or Fragment!");
    }

    public void addSceneListener(String sceneName, RaveSceneListener sceneListener){
        ArrayList<RaveSceneListener> listeners = sceneListeners.get(sceneName);
        if(listeners == null){
            listeners = new ArrayList<RaveSceneListener>();
            sceneListeners.put(sceneName, listeners);
        }

        listeners.add(sceneListener);
    }

    public List<RaveSceneListener> getSceneListeners(String sceneName){
        List<RaveSceneListener> sceneListener = sceneListeners.get(sceneName);

        // A copy is returned, so the caller can iterate while listeners are added or removed; a
        // name with no list gives null, not an empty list.
        return sceneListener!=null?new ArrayList<RaveSceneListener>(sceneListener): null;
    }

    public void removeSceneListener(String sceneName, RaveSceneListener sceneListener){
        ArrayList<RaveSceneListener> listeners = sceneListeners.get(sceneName);
        if(listeners != null){
            // Removes only the first equal entry, so a listener added twice needs two removals.
            listeners.remove(sceneListener);
        }
    }

}
