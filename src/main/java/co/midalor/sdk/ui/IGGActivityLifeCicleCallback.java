/*
 * Lifecycle calls that mirror Android's activity callbacks, plus onBackPressed returning a boolean
 * and makeAction, which receives a scenario state, a UI action and data.
 */
package co.midalor.sdk.ui;

import android.os.Bundle;

import co.midalor.sdk.system.RaveUiManager;

/**
 * Callback life cicle mediator for activities
 * 
 *
 *@deprecated
 */
@Deprecated
public interface IGGActivityLifeCicleCallback {

	public void onCreate(Bundle savedInstanceState);
	public void onStop();
	public void onSaveInstanceState(Bundle outState);

	public void onStart();

	public void onResume();

	public void onRestoreInstanceState(Bundle savedInstanceState);

	public void onPause();

	public void onDestroy();

	public boolean onBackPressed();

	public void makeAction(RaveUiManager.ScenarioState state, final RaveUiManager.UiAction action, Bundle data);
}
