/*
 * Adds one Fragment, named by its class in the launching intent, to the content area the first
 * time the activity is created. A missing or non-Fragment class adds nothing.
 */
package co.midalor.sdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import co.midalor.sdk.ui.RaveSceneConfiguration;

import java.io.Serializable;

/**
 * The support-library host of registered scenes (RaveSceneConfiguration): the class of the scene's
 * view comes in RaveSceneConfiguration.EXTRA_VIEW_CLASS. A Fragment class is shown here in the activity's content, with
 * the scene's Bundle as its arguments; subclasses host their own kinds of scene (BigFishActivity).
 */
public class RaveUniversalActivity extends RaveFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Serializable viewClass = getIntent().getSerializableExtra(RaveSceneConfiguration.EXTRA_VIEW_CLASS);
		// Skipped when restoring, because the fragment manager brings back the earlier fragment
		// and adding another would stack a duplicate.
		if (savedInstanceState == null && viewClass instanceof Class
				&& Fragment.class.isAssignableFrom((Class<?>) viewClass)) {
			Fragment fragment = Fragment.instantiate(this, ((Class<?>) viewClass).getName(),
					getIntent().getBundleExtra(RaveSceneConfiguration.EXTRA));
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	public String getLocalizedString(CharSequence text) {
		// Resolves with the activity itself as the context, so keys match the app's own string
		// resources; a null text gives null.
		return RaveAssetsContext.getInstance().getString(this, text == null ? null : text.toString());
	}
}
