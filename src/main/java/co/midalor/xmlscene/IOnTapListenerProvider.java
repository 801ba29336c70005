package co.midalor.xmlscene;

import android.view.View;

/**
 * Gives the listener registered for a tap action name ("onTap" in the scene XML). It is asked at
 * click time, so listeners may be registered before or after the scene is built.
 */
public interface IOnTapListenerProvider {
    View.OnClickListener getOnTapListener(String actionName);
}
