package co.midalor.sdk.ui;

import android.support.v4.app.FragmentManager;
import android.view.View;

import co.midalor.sdk.system.RaveSystemManager;

/**
 * The base activity that should extend by all midaLor activities. 
 * 
 *
 *@deprecated
 */
@Deprecated
public interface IGGActivity {
	
    /**
     * Click handler with the same signature as View.OnClickListener.onClick.
     */
    public static interface IClickable{
        void onClick(View view);
    }

    /**
     * @return the Gorilla graph Manager
     */
    public RaveSystemManager getGorilleGraphManager();

    /**
     * 
     * @return the Layout root view
     */
    public int getBodyId();

    /**
     * Set the inner mediator
     * @param activityLifeCicleCallback
     */
    public void setActivityLifeCicleCallback(IGGActivityLifeCicleCallback activityLifeCicleCallback);

    /**
     * Show/start the fb login process
     */
    public void loginToFb();

    /**
     * Start/show logout form facebook process
     */
    public void logOutFromFb();

    /**
     * @return the activity fragment manger
     */
    public FragmentManager getActivityFragmentManager();

    /**
     * Applies the skin to the given root view and the views under it.
     */
    public void applySkinningForLayout(View root);
	
	/**
	 * Back press entry point exposed to the scene logic.
	 */
	public void onBackPress();

}
