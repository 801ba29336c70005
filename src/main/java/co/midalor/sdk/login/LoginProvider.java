package co.midalor.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import co.midalor.sdk.RaveActivity;
import co.midalor.sdk.RaveAssetsContext;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveFragmentActivity;
import co.midalor.sdk.RaveSceneContext;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.core.RaveContactsManager;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.core.RaveUsersManager;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.net.NetworkUtils;
import co.midalor.sdk.system.net.action.v2.enums.EnterType;
import co.midalor.sdk.ui.ProxyResultListener;
import co.midalor.sdk.ui.RaveProgressDisplay;
import co.midalor.sdk.ui.SceneContextView;
import co.midalor.util.logger.RaveLog;

import java.util.ArrayList;
import java.util.List;

public abstract class LoginProvider {
	private static final String TAG = "LoginProvider";

	/**
	 * Defines actions to be performed after a user logs into this login provider
	 */
	public enum PostLoginAction {
		/**
		 * Do nothing beyond reporting the login result
		 */
		NONE, 

		/**
		 * Call connectToExistingRaveAccount
		 */
		CONNECT_TO_EXISTING_RAVE_ACCOUNT, 

		/**
		 * Call createNewRaveSession
		 */
		CREATE_NEW_RAVE_SESSION, 

		/**
		 * Call connectToExistingRaveAccount, createNewRaveSession on failure
		 */
		CONNECT_FALLBACK_CREATE,

		/**
		 * Call createNewRaveSession, connectToExistingRaveAccount on failure
		 */
		CREATE_FALLBACK_CONNECT;
	}

	/**
	 * The result of a login attempt.
	 */
	public enum LoginResult {

		/**
		 * The user logged in successfully.
		 */
		LOGGED_IN, 

		/**
		 * The user attempted to log in, but it failed.
		 */
		LOGIN_FAILED, 

		/**
		 * The user logged out.
		 */
		LOGGED_OUT, 

		/**
		 * No login has occured, and the user must sign up to continue.
		 */
		RAVE_SIGNUP_REQUIRED, 

		/**
		 * The user granted the "publish" permission.
		 */
		PUBLISH_PERMISSION_GRANTED, 

		/**
		 * The user revoked the "publish" permission.
		 */
		PUBLISH_PERMISSION_REVOKED, 

		/**
		 * Login failed because no network is available.
		 */
		NO_NETWORK, 

		/**
		 * The user canceled the login process before it completed.
		 */
		CANCELED, 

		/**
		 * Some other error occurred.
		 */
		ERROR;
	}

	public enum PostLoginResult {
		NONE, 
		CONNECTED_TO_EXISTING_RAVE_ACCOUNT, 
		UNABLE_TO_CONNECT_TO_EXISTING_RAVE_ACCOUNT, 
		CREATED_NEW_RAVE_SESSION, 
		UNABLE_TO_CREATE_NEW_RAVE_SESSION, 
		UNABLE_TO_CONNECT_USER_ALREADY_ASSOCIATED, 
		UNABLE_TO_CONNECT_RAVE_ALREADY_ASSOCIATED;
	}

	/**
	 * Whether the login provider is ready or not
	 */
	public enum RaveReadyStatus {
		/**
		 * The login provider is fully ready to be used
		 */
		READY, 

		/**
		 * The login provider doesn't have a valid token
		 */
		NOT_READY_MISSING_TOKEN, 
		NOT_READY_INVALID_TOKEN, 
		NOT_READY_UID_MISMATCH, 

		/**
		 * The login provider has a valid token, but it isn't connected to a Rave account
		 */
		NOT_READY_NOT_RAVE_CONNECTED, 
		NOT_READY_NO_NETWORK, 
		NOT_READY_UNKNOWN;
	}

	/**
	 * The list is also the lock for every add, remove, clear and fire operation.
	 */
	protected ArrayList<LoginProviderCallbackListener> listeners = 
			new ArrayList<LoginProviderCallbackListener>();
	protected PostLoginAction postLoginAction;
	protected Runnable fallbackRunnable = null;
	protected boolean isReady = false;
	/**
	 * Only stored and returned here. It is never set or read by the login flow in this class.
	 */
	protected boolean wasUidMismatchPopupShown;

	/**
	 * Adds a callback listener that will listen for user and profile data
	 * from the login provider
	 * @param listener
	 */
	public void addListener(LoginProviderCallbackListener listener) {
		synchronized (listeners) {
			// Duplicates are ignored, so a listener added twice still receives each callback only
			// once.
			if (listeners.contains(listener) == false) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * Removes a listener that had been added via {@link #addListener(LoginProviderCallbackListener)}
	 * @param listener
	 */
	public void removeListener(LoginProviderCallbackListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Clears all listeners that had been added via {@link #addListener(LoginProviderCallbackListener)}
	 */
	public void clearListeners() {
		synchronized (listeners) {
			listeners.clear();
		}
	}

	/**
	 * Initializes anything required for a user specific session.
	 * @param sessionData A Bundle holding session data for this login provider
	 */
	public abstract void initSession(Bundle sessionData);

	/**
	 * Whether the user is currently logged in or not
	 * @return
	 */
	public abstract boolean isLoggedIn();
	/**
	 * An internal, unique type string for this login provider.
	 */
	public abstract String getType();

	/**
	 * Log out of this login provider platform.
	 */
	public abstract void logOut();

	/**
	 * Whether the user has granted this application permission to publish (post) on this login 
	 * provider platform.
	 * @return
	 */
	public boolean hasPublishPermission() {
		// By default publishing counts as permitted, so providers without a permission model need
		// not override this.
		return true;
	}

	/**
	 * Requests permission to publish (post) on this login provider platform.
	 */
	public boolean requestPublishPermission() {
		return requestPublishPermission(null);
	}

	/**
	 * Requests permission to publish (post) on this login provider platform.  The default
	 * implementation does nothing and returns false.
	 * @param runAfterPermissionGranted A runnable that will be executed after the
	 * permission request has been successfully granted
	 * @return
	 */
	public boolean requestPublishPermission(Runnable runAfterPermissionGranted) {
		// The default never runs runAfterPermissionGranted.
		return false;
	}

	/**
	 * Requests a profile for the user from the login provider
	 */
	public abstract void requestProfile();


	public abstract void onStop();

	/**
	 * Updates the friends of the current user from this login provider
	 */
	public abstract void addFriends();

	/**
	 * Gets the display name for this login provider, used to show the user what platform
	 * is being used
	 * @return
	 */
	public abstract String getDisplayName();

	/**
	 * Used to execute anything that requires MidaLor has been initialized
	 */
	public void onRaveInit() {
		// Friends are updated only when the readiness check reports READY; any other status is
		// only logged.
		checkReadiness(new RaveReadinessListener() {
			@Override
			public void onComplete(RaveReadyStatus readyStatus) {
				RaveLog.i(TAG, getType() + " " + readyStatus);
				if (readyStatus == RaveReadyStatus.READY) {
					RaveLog.i(TAG, "Updating " + getType() + " friends");
					addFriends();
				}
			}
		});
	}

	/**
	 * Whether this login provider is both logged-in and ready to be queried
	 * @return
	 */
	public boolean isReady() {
		return isReady;
	}

	public void login() {
		// The default tries to connect to an existing Rave account and creates a new session if
		// that fails.
		login(PostLoginAction.CONNECT_FALLBACK_CREATE);
	}

	public void login(PostLoginAction action) {

		// Without a current activity, listeners get ERROR and doLogin is never reached.
		Activity currentActivity = MidaLor.getManager().getCurrentActivity();
		if(currentActivity == null) {
			// Should Never Happen - Check to make sure that MidaLor.onStart() has been called.
			RaveLog.e(TAG, "No activity is available - are you sure you called MidaLor.onStart(activity)?");
			fireActionResultCallback(LoginResult.ERROR);
			return;
		}

		// Offline logins report NO_NETWORK before any progress is shown or doLogin is called.
		if (!NetworkUtils.isNetworkConnected(MidaLor.getManager().getCurrentActivity())) {
			fireActionResultCallback(LoginResult.NO_NETWORK);
			return;
		}

		// Progress is shown only when the provider is not ready. Cancelling it calls cancel(), and
		// fireActionResultCallback dismisses it.
		if (!isReady()) {
			String message = RaveAssetsContext.getInstance().getString(
							MidaLor.getManager().getMediator().getContext(),
							"Signing in with ");
			MidaLor.getProgress().show(
					message + getType(), 
					getCancelHandler());
		}

		doLogin(action);
	}

	/**
	 * Fetches a list of contacts for this login provider user
	 * @param listener
	 */
	public void fetchContacts(RaveContactsManager.RaveContactsListener listener) {
		// The default reports an unsupported-operation error through the listener instead of
		// throwing. Exceptions thrown by the listener are logged.
		try {
			listener.onComplete(null, RaveException.exception("Unsupported Operation for this login provider"));
		}
		catch(Throwable t) {
			RaveLog.e(TAG, "An error occured in completion callback for " + listener.getClass().getName(), t);
		}
	}

	public void shareWithContacts(List<String> contactIds, String message, String link, RaveProviderShareRequestsListener listener) {

		try {
			listener.onComplete(null, null, RaveException.exception("Unsupported Operation for this login provider"));
		}
		catch(Throwable t) {
			RaveLog.e(TAG, "An error occured in completion callback for " + listener.getClass().getName(), t);
		}
	}

	/**
	 * Whether this login provider supports contact queries.
	 * @return
	 */
	public boolean supportsContactsQuery()
	{
		return false;
	}

	/**
	 * Whether this login provider supports sharing.
	 * @return
	 */
	public boolean supportsSharing() {
		return false;
	}

	/**
	 * If the platform supports sharing, this value contains the externalId we should
	 * be using on the next (re)login to this platform.
	 * @return
	 */
	public String getExternalIdForShareInstall() {
		// A null return means no share-install id is pending, and onSuccessfulConnection then does
		// nothing.
		return null;
	}

	/**
	 * Removes a previously set externalId
	 */
	public void clearExternalIdForShareInstall() {
	}


	protected void fireActionResultCallback(LoginResult result) {
		fireActionResultCallback(result, PostLoginResult.NONE);
	}

	protected void fireActionResultCallback(LoginResult result, PostLoginResult postLoginResult) {

		// The external id is detached only when the login actually connected or created a session.
		// This runs before the progress display is dismissed and before listeners hear the result.
		if(result == LoginResult.LOGGED_IN) {
			if(postLoginResult == PostLoginResult.CREATED_NEW_RAVE_SESSION ||
					postLoginResult == PostLoginResult.CONNECTED_TO_EXISTING_RAVE_ACCOUNT) {
				onSuccessfulConnection();
			}
		}
		MidaLor.getProgress().dismiss();
		// copy the listeners, in case the listener is the one that calls removeListener, which
		// would otherwise cause a concurrent mod exception
		synchronized (listeners) {
			// Callbacks run on a copy while the lock is held. A listener calling removeListener on
			// this thread re-enters the lock and is not skipped mid-loop. Other threads adding or
			// removing wait until every callback returns.
			ArrayList<LoginProviderCallbackListener> listenersClone = new ArrayList<LoginProviderCallbackListener>(listeners);
			for (LoginProviderCallbackListener listener : listenersClone) {
				listener.onLoginResult(this, result, postLoginResult);
			}
		}
	}

	protected void fireProfileCallback(LoginProviderProfile profile) {
		// copy the listeners, in case the listener is the one that calls removeListener, which
		// would otherwise cause a concurrent mod exception
		synchronized (listeners) {
			ArrayList<LoginProviderCallbackListener> listenersClone = new ArrayList<LoginProviderCallbackListener>(listeners);
			for (LoginProviderCallbackListener listener : listenersClone) {
				listener.onProfileRetrieved(profile);
			}
		}
	}


	/**
	 * Called with the result of an activity started by this login provider
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return
	 */
	public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onStart(Activity activity);

	/**
	 * 
	 * @param outState
	 */
	public abstract void onSaveInstanceState(Bundle outState);

	/**
	 * 
	 * @param showProgress
	 */
	public abstract void connectToExistingRaveAccount(boolean showProgress);

	protected abstract void createNewRaveSession();

	protected abstract void doLogin(PostLoginAction action);

	public PostLoginAction getPostLoginAction() {
		return postLoginAction;
	}

	public void setPostLoginAction(PostLoginAction postLoginAction) {
		this.postLoginAction = postLoginAction;
	}

	protected String generateUserName(EnterType type) {
		// The enum constant name plus the current epoch millis, e.g. a constant named X at
		// 1700000000000 gives "X1700000000000". Two calls within the same millisecond return the
		// same name.
		return type.name() + System.currentTimeMillis();
	}

	public abstract void disconnectFromExistingRaveAccount(RaveCompletionListener listener);

	protected abstract void cancel();

	/**
	 * The id is cleared right after detaching, so a later successful connection does not detach it
	 * again.
	 */
	protected void onSuccessfulConnection() {
		// check for an externalId and if we have one, detach its gift key and clear it
		String externalId = getExternalIdForShareInstall();
		if(externalId != null) {
			MidaLor.giftsManager.detachGiftKeyForExternalId(externalId, getType(), null);
			clearExternalIdForShareInstall();
		}
	}

	/**
	 * The fallback is cleared first so one left over from an earlier login cannot fire for this
	 * one. A NONE or null action reports LOGGED_IN with PostLoginResult.NONE straight away.
	 */
	protected void doPostLoginAction() {
		PostLoginAction action = getPostLoginAction();
		fallbackRunnable = null;
		if (action == PostLoginAction.CREATE_NEW_RAVE_SESSION) {

			createNewRaveSession();

		} else if (action == PostLoginAction.CONNECT_TO_EXISTING_RAVE_ACCOUNT) {

			connectToExistingRaveAccount(false);

		} else if (action == PostLoginAction.CONNECT_FALLBACK_CREATE) {

			// The fallback clears itself before calling createNewRaveSession, so a failure there
			// cannot trigger the fallback a second time.
			fallbackRunnable = new Runnable() {

				@Override
				public void run() {
					fallbackRunnable = null;
					createNewRaveSession();
				}
			};

			connectToExistingRaveAccount(false);

		} else if (action == PostLoginAction.CREATE_FALLBACK_CONNECT) {

			fallbackRunnable = new Runnable() {

				@Override
				public void run() {
					fallbackRunnable = null;
					connectToExistingRaveAccount(false);
				}
			};

			createNewRaveSession();

		} else {
			fireActionResultCallback(LoginResult.LOGGED_IN, PostLoginResult.NONE);
		}
	}

	protected boolean hasFallback() {
		return fallbackRunnable != null;
	}

	/**
	 * The field is nulled before run(), so a failure path inside the fallback that calls
	 * attemptFallback again does nothing. At most one fallback runs per doPostLoginAction.
	 */
	protected void attemptFallback() {
		if (fallbackRunnable != null) {
			Runnable r = fallbackRunnable;
			fallbackRunnable = null;
			r.run();
		}
	}

	public void checkReadiness(final RaveReadinessListener listener) {

		RaveReadinessListener readinessWrapper = new RaveReadinessListener() {
			@Override
			public void onComplete(RaveReadyStatus readyStatus) {
				// isReady is updated before the caller's listener runs, so isReady() already
				// reflects the new status inside the callback. Exceptions thrown by the listener
				// are logged and never propagate.
				isReady = readyStatus == RaveReadyStatus.READY;
				try {
					listener.onComplete(readyStatus);
				}
				catch(Throwable t) {
					RaveLog.e(TAG, "An error occured inside the onReadyStatus() callback of " + listener.getClass().getName(), t);
				}
			}
		};
		startReadinessCheck(readinessWrapper);
	}

	public RaveProgressDisplay.CancelHandler getCancelHandler() {
		return new RaveProgressDisplay.CancelHandler() {
			@Override
			public void onCancel() {
				cancel();
			}
		};
	}

	/**
	 * Invites the given contacts to this application.  Not supported by default.
	 * @param invitees
	 * @param invitationMessage
	 */
	public void inviteContactsToApp(List<RaveContact> invitees, String invitationMessage, RaveCompletionListener listener) {
		try {
			listener.onComplete(RaveException.exception("Unsupported Operation for this login provider"));
		}
		catch(Throwable t) {
			RaveLog.e(TAG, "An error occured in completion callback for " + listener.getClass().getName(), t);
		}
	}
	
	public static interface RaveReadinessListener {
		
		public void onComplete(RaveReadyStatus readyStatus);
	}
	
	/**
	 * Exceptions from the readiness listener are logged rather than propagated to the readiness
	 * check.
	 */
	protected void safelyCallReadinessListener(RaveReadinessListener listener, RaveReadyStatus readyStatus) {
		try {
			listener.onComplete(readyStatus);
		}
		catch(Throwable t) {
			RaveLog.e(TAG, "Error calling onComplete callback for check" + this.getType() + "Readiness for callback " + listener.getClass().getName(), t);
		}
	}
	
	public void setWasUidMismatchToastShown(boolean wasShown) {
		wasUidMismatchPopupShown = wasShown;
	}
	
	public boolean wasUidMismatchToastShown() {
		return wasUidMismatchPopupShown;
	}
	
	protected abstract void startReadinessCheck(RaveReadinessListener listener);
	
	public void removeScheduledTasks() {}
	
	/**
	 * Launch order is the topmost non-dialog scene view, then a RaveActivity or
	 * RaveFragmentActivity host, then a proxy activity. With no current activity this throws a
	 * RuntimeException instead of dropping the request.
	 */
	protected void startActivityForResult (Intent intent, int requestCode) {
		Activity activity = MidaLor.getManager().getCurrentActivity();
		SceneContextView sceneView = MidaLor.getManager().getSceneViewManager().getTopNonDialogView();

		if(sceneView != null) {
			// topmost scene view is available according to scene manager, use that
			sceneView.getSceneContext().startActivityForResult(intent, requestCode);
		}
		else if(activity != null && (activity instanceof RaveActivity || activity instanceof RaveFragmentActivity)) {
			// use RaveActivity/RaveFragmentActivity default scene context for now
			activity.startActivityForResult(intent, requestCode);
		}
		else {
			// otherwise, if the host activity is available, use a proxy application context 
			if(activity != null) {
				// The proxy listener forwards every result it receives to onActivityResult,
				// including other request codes. It unregisters itself only when a result with the
				// matching request code arrives.
				RaveSceneContext.addProxyResultListener(new ProxyResultListener() {

					@Override
					public void onActivityResult(int requestCode2, int resultCode, Intent data) {
						LoginProvider.this.onActivityResult(requestCode2, resultCode, data);
						if(requestCode == requestCode2) {
							RaveSceneContext.removeProxyResultListener(this);
						}
					}
				});
				RaveSceneContext.startProxyActivityForResult(activity, intent, requestCode);
			}
			else {
				// no context available - just needs to throw an exception
				throw new RuntimeException("No context available!");
			}
		}
	}

	public void startIntentSenderForResult (IntentSender intent, int requestCode,
			Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags)
					throws IntentSender.SendIntentException {
		Activity activity = MidaLor.getManager().getCurrentActivity();
		SceneContextView sceneView = MidaLor.getManager().getSceneViewManager().getTopNonDialogView();

		if(sceneView != null) {
			// topmost scene view is available according to scene manager, use that
			sceneView.getSceneContext().startIntentSenderForResult(intent, requestCode,
					fillInIntent, flagsMask, flagsValues, extraFlags);
		}
		else if(activity != null && (activity instanceof RaveActivity || activity instanceof RaveFragmentActivity)) {
			// use RaveActivity/RaveFragmentActivity default scene context for now
			activity.startIntentSenderForResult(intent, requestCode,
					fillInIntent, flagsMask, flagsValues, extraFlags);
		}
		else {
			// otherwise, if the host activity is available, use a proxy application context 
			if(activity != null) {
				// Same proxy rule as startActivityForResult: all results are forwarded, and the
				// listener is removed only on the matching request code.
				RaveSceneContext.addProxyResultListener(new ProxyResultListener() {

					@Override
					public void onActivityResult(int requestCode2, int resultCode, Intent data) {
						LoginProvider.this.onActivityResult(requestCode2, resultCode, data);
						if(requestCode == requestCode2) {
							RaveSceneContext.removeProxyResultListener(this);
						}
					}
				});
				// The proxy launch reads the current activity again instead of reusing the local
				// activity checked above.
				RaveSceneContext.startProxyIntentSenderForResult(MidaLor.getManager().getCurrentActivity(),  intent, requestCode,
						fillInIntent, flagsMask, flagsValues, extraFlags);
			}
			else {
				// no context available - just needs to throw an exception
				throw new RuntimeException("No context available!");
			}
		}
	}
	
	/**
	 * Success maps to a null exception, and errors become a RaveException built from the code and
	 * text. A null listener is skipped.
	 */
	protected IOperationManager.IOperationCallback createCompletionCallback(final String tag, final RaveCompletionListener listener) {
		return new IOperationManager.IOperationCallback() {

			@Override
			public void publishResult(int operationType, Object value) {
				callSafely(tag, listener, null);
			}

			@Override
			public void error(int errorCode, String errorText) {
				callSafely(tag, listener, RaveException.exception(errorCode, errorText));
			}
		};
	}
	
	/**
	 * Listener failures are logged under the caller's tag and swallowed.
	 */
	protected void callSafely(String tag, RaveCompletionListener listener, RaveException exception) {
		if(listener != null) {
			try {
				listener.onComplete(exception);
			}
			catch(Throwable t) {
				RaveLog.e(tag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
			}
		}
	}
	
	protected void callSafely(String tag, RaveUsersManager.RaveUsersListener listener, List<RaveUser> users, RaveException exception) {
		if(listener != null) {
			try {
				listener.onComplete(users, exception);
			}
			catch(Throwable t) {
				RaveLog.e(tag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
			}
		}
	}
	
	protected void callSafely(String tag, RaveContactsManager.RaveContactsListener listener, List<RaveContact> contacts, RaveException exception) {
		if(listener != null) {
			try {
				listener.onComplete(contacts, exception);
			}
			catch(Throwable t) {
				RaveLog.e(tag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
			}
		}
	}

}
