/*
 * Deprecated sign-up screen that shows the email passed in the scene extras and registers a typed
 * name with that email and a fixed birthday through the auth manager. The activity becomes the
 * session callback in onStart. A successful registration toasts and asks for a session under the
 * same name; a CREATE_SESSION success updates the SDK login account. Either success finishes the
 * screen, and any failure shows a fixed error toast.
 */
package co.midalor.sdk.ui.scenes;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.midalor.sdk.RaveActivity;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.RaveSessionManager;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.util.logger.RaveLog;

import java.sql.Date;
import java.util.Calendar;

@Deprecated
public class SignUpActivity extends RaveActivity implements IOperationManager.IOperationCallback,
		RaveSessionManager.SessionsOperationCallback {

	private final static String TAG = "SignUpActivity";
	
	/**
	 * LoginActivity stores the email under this key in the extras Bundle it passes to the scene.
	 */
	public final static String INTENT_KEY_EMAIL_ADDRESS = "co.midalor.signupactivity.EmailAddress";
	
	/**
	 * Holds the name from the last continue tap so actionSuccess can create a session with it
	 * after registration.
	 */
	private String userName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String email = getEmailAddress();
		
		ViewGroup root = createDefaultRootView();
		
		Calendar cal = Calendar.getInstance();
		// Calendar months start at zero, so month 1 is February: the birthday is 1970-02-01,
		// keeping the current time of day from getInstance.
		cal.set(1970, 1, 1);
		final Date birthday = new Date(cal.getTimeInMillis());
		// Both listeners capture the email and birthday worked out here.
		addOnTapListeners(email, birthday);
		
		// Load the scene file
		loadSceneXML("SignUpEmailScene.xml", root);
		
		applyCSS("SignUpEmailScene.css", root);
		
		// A missing email only logs; the listeners still hold null and pass it on to signUp.
		if(email == null) {
			RaveLog.e(TAG, "No email address found!");
		}else {
			TextView emailText = (TextView)findViewByXMLId("user-email-label");
			if(emailText == null) {
				RaveLog.e(TAG, "Unable to find text view user-email-label");
			}else {
				emailText.setText(email);
			}
		}
		
		setContentView(root);
		
	}
	
	private void addOnTapListeners(final String email, final Date birthday) {
		
		addOnTapListener("showDatePicker", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TODO show a date picker
			}
		});
		addOnTapListener("continueSignUp", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText displayNameText = (EditText)findViewByXMLId("custom-name-textfield");
				if(displayNameText == null) {
					RaveLog.e(TAG, "Unable to find edittext by XML ID custom-name-textfield");
				}else {
					// TODO check name for validity
					
					MidaLor.getProgress().show(getLocalizedString("Signing up"), new RaveProgressDisplay.CancelHandler(){
						@Override
						public void onCancel() {
							// do nothing
						}
						
					});
					userName = displayNameText.getText().toString();	
					RaveSessionManager mgr = MidaLor.getManager().getAuthManager();
					// The typed name goes in as both of the first two arguments, and nothing
					// checks it before the request.
					mgr.signUp(userName, userName, email, birthday);
				}
				
			}
		});
	}
	
	private String getEmailAddress() {
		// Returns null when the intent has no nested extras Bundle or the Bundle lacks the email
		// key.
		Bundle bundle = getIntent().getBundleExtra("co.midalor.sdk.RaveSceneConfiguration.Extra");
		if(bundle == null) {
			return null;
		}
		return bundle.getString(INTENT_KEY_EMAIL_ADDRESS);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Set on every start so session results reach this screen while it is visible.
		MidaLor.getManager().getAuthManager().setSessionCallbackListener(this);
	}
	@Override
	public boolean actionSuccess(final RaveSessionManager.SessionState state, Object result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MidaLor.getProgress().dismiss();
				// CREATE_SESSION means the account exists and a session is open, so only the login
				// account needs updating.
				if(state == RaveSessionManager.SessionState.CREATE_SESSION) {
					// Logged in as well
					MidaLor.getManager().getLoginManager().updateAccount(true, false, null);
				}else {
					Toast.makeText(SignUpActivity.this, getLocalizedString("Registered!"), Toast.LENGTH_LONG).show();
					// user was registered - proceed to create a session
					MidaLor.getProgress().show(getLocalizedString("Creating session"), new RaveProgressDisplay.CancelHandler(){
						@Override
						public void onCancel() {
							// do nothing
						}
						
					});
					// Uses userName from the last continue tap; the progress display stays up
					// until a later session callback dismisses it.
					MidaLor.getManager().getAuthManager().createSession(userName);
				}
				// Runs in both branches, so the screen closes right after the session request,
				// without waiting for it.
				SignUpActivity.this.finish();
				
			}
		});
		return false;
	}

	@Override
	public boolean actionFailed(RaveSessionManager.SessionState state, String message, int code) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MidaLor.getProgress().dismiss();
				// The same message is shown for every failure state and code.
				String msg = getLocalizedString("Error Registering - Username must be between 4 and 64 chars long and not already taken");
				Toast.makeText(SignUpActivity.this, msg, Toast.LENGTH_LONG).show();
			}
		});
		return false;
	}

	/**
	 * Users-manager results are not used here; sign-up progress arrives only through the session
	 * callbacks.
	 */
	@Override
	public void publishResult(int operationCode, Object resultObj) {
	}

	@Override
	public void error(int errorCode, String message) {
	}

}
