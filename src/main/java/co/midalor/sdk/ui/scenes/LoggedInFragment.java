/*
 * Fragment that shows the signed-in user's id, login and email in a scene loaded from XML, with a
 * tap action that swaps in the app recommendations fragment. If the auth manager has no current
 * user, it shows a progress display, registers a callback with the me-manager and requests the
 * user, and the callback fills the fields. Otherwise it fills them at once from the cached user.
 * onStart finishes the host activity when no session is active.
 */
package co.midalor.sdk.ui.scenes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.midalor.sdk.RaveCompatFragment;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.RaveSessionManager;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.util.logger.RaveLog;

public class LoggedInFragment extends RaveCompatFragment {
	private final static String TAG = "LoggedInActivity";
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		addOnTapListener("showMoreGames", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces whatever is in this fragment's own container (getId()) and adds the
				// step to the back stack, so Back returns to this screen.
				getFragmentManager().beginTransaction().replace(getId(), new AppRecommendationsFragment())
						.addToBackStack(null).commit();
			}
		});
		
		// check if user details already present
		RaveSessionManager mgr = MidaLor.getManager().getAuthManager();
		if(mgr.getCurrentUser() == null) {
			MidaLor.getProgress().show(this.getLocalizedString("Getting user details"), new RaveProgressDisplay.CancelHandler() {
				@Override
				public void onCancel() {
				}
			});
			// get user details
			MidaLor.getManager().getMeManager().setOperationCallback(new IOperationManager.IOperationCallback() {
				@Override
				public void publishResult(int operationCode, Object result) {
					final Activity activity = getActivity();
					// A null activity means the fragment has been detached; the result is dropped
					// without touching the views.
					if(activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							MidaLor.getProgress().dismiss();
						}
						
					});
					
					// Success!
					RaveLog.i(TAG, "Success!");
					// Any other result type still dismisses the progress display but leaves the
					// fields unchanged.
					if(result instanceof User) {
						User user = (User)result;
						updateDynamicFields(user);
					}
				}
				
				@Override
				public void error(int errorCode, String message) {
					final Activity activity = getActivity();
					if(activity == null) {
						RaveLog.i(TAG, "Error getting user - "+message+" error code "+errorCode);
						return;
					}
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							MidaLor.getProgress().dismiss();
						}
						
					});
					RaveLog.i(TAG, "Error getting user - "+message+" error code "+errorCode);
				}
			});
			// The callback is set before this request so the result comes back to this fragment.
			MidaLor.getManager().getMeManager().getMe();
			
		}else {
			updateDynamicFields(mgr.getCurrentUser());
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = createDefaultRootView();
		
		
		// Load the scene file
		loadSceneXML("LoggedInScene.xml", root);
		// The login scene's stylesheet is applied to this scene's views.
		applyCSS("LoginScene.css", root);
		
		return root;
	}

	@Override
	public void onStart() {
		super.onStart();
		if(!MidaLor.getManager().getAuthManager().isSessionActive()) {
			getActivity().finish();
		}
		
	}
	
	/**
	 * Each field is optional in the scene, so ids missing from the XML are skipped. The text is a
	 * localized label, a colon and the value, e.g. "Login: player1".
	 */
	private void updateDynamicFields(User user) {
		String raveId = user.getUuid();
		TextView v;
		v = (TextView)findViewByXMLId("raveid-text");
		if(v != null) {
			v.setText(this.getLocalizedString("Rave ID")+": "+raveId);
		}
		v = (TextView)findViewByXMLId("login-text");
		if(v != null) {
			v.setText(this.getLocalizedString("Login")+": "+user.getUsername());
		}
		v = (TextView)findViewByXMLId("email-text");
		if(v != null) {
			v.setText(this.getLocalizedString("Email")+": "+user.getEmail());
		}
	}

}
