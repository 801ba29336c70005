/*
 * Deprecated login screen that pre-fills the email field from the last used address or else the
 * first device account that looks like an email. Logging in looks the email up through the users
 * manager: a match starts a session for the first user's name, and no match opens the sign-up
 * scene. The sign-up button looks up the device email, toasts if it is already registered, and
 * otherwise opens sign-up. The flags set before each lookup tell the shared publishResult and
 * error callbacks which flow a result belongs to.
 */
package co.midalor.sdk.ui.scenes;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import co.midalor.sdk.RaveActivity;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.RaveSessionManager;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.sdk.ui.RaveSceneConfiguration;
import co.midalor.util.logger.RaveLog;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Login screen
 */
@Deprecated
public class LoginActivity extends RaveActivity implements IOperationManager.IOperationCallback,
		RaveSessionManager.SessionsOperationCallback {

	private final static String TAG = "LoginActivity";
	/**
	 * True from the start of a user lookup until its result or error is handled; results arriving
	 * while it is false are ignored.
	 */
	private boolean searchingForLogins = false;
	/**
	 * Set only by the sign-up button; a match then gives a "registered" toast instead of creating
	 * a session.
	 */
	private boolean justCheckingForExistance = false;
	/**
	 * Limits the "Logged In!" toast to one per start; onStart clears it.
	 */
	private boolean postLoginDone = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewGroup root = createDefaultRootView();
		
		addOnTapListeners();
		// Load the scene file
		loadSceneXML("LoginScene.xml", root);
		
		applyCSS("LoginScene.css", root);
		
		setContentView(root);
		
		// Prefers the stored last address and falls back to the device account; the field is left
		// with null text if neither exists.
		EditText loginField = (EditText)findViewByXMLId("login-email");
		if(loginField != null) {
			String email = getLastUsedEmailAddress();
			if(email == null) {
				email = getDefaultEmailAddress();
			}
			loginField.setText(email);
		}
		
		
	}
	
	private void addOnTapListeners() {
		addOnTapListener("loginWithEmail", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RaveLog.i(TAG, "Logging in with email");
				EditText loginField = (EditText)findViewByXMLId("login-email");
				if(loginField == null) {
					RaveLog.e(TAG, "No email field with XML ID login-email found");
				}else {
					String email = loginField.getText().toString();
					// Saved before the lookup, so the next onCreate pre-fills this address whether
					// or not the login succeeds.
					setLastUsedEmailAddress(email);
					MidaLor.getProgress().show(getLocalizedString("Checking user"), new RaveProgressDisplay.CancelHandler(){
						@Override
						public void onCancel() {
							// do nothing
						}
						
					});
					
					// The callback is set just before checkUser so the lookup result comes back to
					// this activity.
					MidaLor.getManager().getUsersManager().setOperationCallback(LoginActivity.this);
					searchingForLogins  = true;
					MidaLor.getManager().getUsersManager().checkUser(email);
				}
			}
		});
		addOnTapListener("signUp", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				searchingForLogins = true;
				justCheckingForExistance = true;
				MidaLor.getProgress().show(getLocalizedString("Checking user"), new RaveProgressDisplay.CancelHandler(){
					@Override
					public void onCancel() {
						// do nothing
					}
					
				});
				
				MidaLor.getManager().getUsersManager().setOperationCallback(LoginActivity.this);
				// Checks the device account's address, not the text typed in the field.
				MidaLor.getManager().getUsersManager().checkUser(getDefaultEmailAddress());
			}
		});
	}
	@Override
	public void onStart() {
		super.onStart();
		postLoginDone = false;
		
	}
	@Override
	public boolean actionSuccess(RaveSessionManager.SessionState state, Object result) {
		RaveLog.d(TAG, "actionSuccess state:"+state+" result:"+result);
		MidaLor.getProgress().dismiss();
		// Only CREATE_SESSION leads anywhere; other states just dismiss the progress display.
		if(state == RaveSessionManager.SessionState.CREATE_SESSION) {
			// The new session becomes the SDK's login: its user, the login message and the caches.
			MidaLor.getManager().getLoginManager().updateAccount(true, false, null);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					// OK - we have logged in
					doPostLogin();
					
				}
			});
		}
		
		return false;
	}

	@Override
	public boolean actionFailed(RaveSessionManager.SessionState state, String message, int code) {
		RaveLog.d(TAG, "actionFailed state:"+state+" message:"+message);
		MidaLor.getProgress().dismiss();
		if(state == RaveSessionManager.SessionState.CREATE_SESSION) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// TODO show error to user
				}
			});
		}
		
		return false;
	}

	@Override
	public void error(int errorCode, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MidaLor.getProgress().dismiss();
				
				// Errors from lookups this screen did not start are only used to dismiss the
				// progress display.
				if(searchingForLogins) {
					// we were looking for logins and the lookup failed
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LoginActivity.this, getLocalizedString("Error") + " - " + message, Toast.LENGTH_SHORT).show();				
						}
					});
	
					// Cleared so a later result is not mistaken for this lookup.
					searchingForLogins = false;
					
				}
				
			}
		});
	}

	@Override
	public void publishResult(int operationCode, final Object resultObj) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MidaLor.getProgress().dismiss();
				
				if(searchingForLogins) {
				
					// we are looking for logins
					List<User> users = null;
					
					// A non-list result shows nothing but still clears both flags below.
					if(resultObj instanceof List<?>) {
						users = (List<User>)resultObj;
						if(users.size() > 0) {
							// With several matches only the first user's name is used to create
							// the session.
							String username = users.get(0).getUsername();
							if(justCheckingForExistance){
								Toast.makeText(LoginActivity.this, getLocalizedString("You are already registered") + ": "+getDefaultEmailAddress()+"!", Toast.LENGTH_SHORT).show();
						
							}else {
								RaveLog.i(TAG, "Logging in as "+username);
								MidaLor.getProgress().show(getLocalizedString("Creating session"), new RaveProgressDisplay.CancelHandler(){
									@Override
									public void onCancel() {
										// do nothing
									}
									
								});
								// The session listener is set before createSession so
								// actionSuccess and actionFailed reach this activity.
								MidaLor.getManager().getAuthManager().setSessionCallbackListener(LoginActivity.this);
								MidaLor.getManager().getAuthManager().createSession(username);
							}
						}else {
							// Both flows pass the typed field text when the field exists, so the
							// sign-up button can open sign-up with an address other than the one
							// it looked up.
							EditText loginField = (EditText)findViewByXMLId("login-email");
							if(loginField != null) {
								beginSignUp(loginField.getText().toString());
							}else {
								beginSignUp(getDefaultEmailAddress());
							}
						}
					}
			
					searchingForLogins  = false;
					justCheckingForExistance = false;
				}
				
			}
			
		});
		
	}
	
	
	
	/**
	 * Returns the first account name matching Patterns.EMAIL_ADDRESS, in AccountManager's order,
	 * or null when no account matches or there are none.
	 */
	private String getDefaultEmailAddress() {
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(this).getAccounts();
		String result = null;
		for(Account account : accounts) {
			if(emailPattern.matcher(account.name).matches()) {
				result = account.name;
				break;
			}
		}
		
		return result;
	}
	
	private String getLastUsedEmailAddress() {
		return PreferenceManager.getDefaultSharedPreferences(this).getString("LastUsedEmail", null);
	}
	
	private void setLastUsedEmailAddress(String addr) {
		// commit writes the preference synchronously before returning.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("LastUsedEmail", addr).commit();
		
	}
	
	private void beginSignUp(String email) {
		Bundle extras = new Bundle();
		extras.putString(SignUpActivity.INTENT_KEY_EMAIL_ADDRESS, email);
		// The email travels in an extras Bundle that SignUpActivity reads back under the same key.
		new RaveSceneConfiguration(SignUpActivity.class).showScene(this, this, -1, extras);
	}
	
	private void doPostLogin() {
		// The flag is set after the check, so only the first call after onStart shows the toast.
		if(!postLoginDone) {
			String msg = getLocalizedString("Logged In!");
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
		postLoginDone = true;
	}
	
}
