/*
 * Runs the SDK's account sign-in, guest login, email auth, plugin connect/disconnect, account
 * merge and third-party credential flows. It sits on a login system, a REST client and a host of
 * connect plugins, all created in the constructor and kept on the same Context by setContext.
 * onRaveInit must run first: it initializes the plugins and the login system and sets
 * isInitialized, and until then onStart and didNetworkChange do nothing. Plugin login and connect
 * show a cancellable progress, get a plugin token, call the REST client, and hand the new session
 * id or user to the login system before the post-login or post-connect actions run. Account
 * conflicts, disconnects and token imports go through per-key policies that fall back to defaults.
 * A two-factor challenge replays the same call with the entered code.
 */
package co.midalor.sdk.internal.core;

import android.content.Context;
import android.os.Build;

import co.midalor.sdk.RaveAlreadyAuthenticatedException;
import co.midalor.sdk.RaveAssetsContext;
import co.midalor.sdk.RaveCanceledException;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveNoNetworkException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.connect.RaveConnectPlugin;
import co.midalor.sdk.core.RaveAuthenticationManager;
import co.midalor.sdk.core.RaveMergePolicy;
import co.midalor.sdk.core.RaveMergeUser;
import co.midalor.sdk.core.RaveToast;
import co.midalor.sdk.core.RaveTwoFactorAuthentication;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.core.RaveUserReference;
import co.midalor.sdk.internal.RaveSafeCallbackExecutor;
import co.midalor.sdk.internal.core.auth.RaveAuthRESTAPI;
import co.midalor.sdk.internal.core.auth.RaveCALState;
import co.midalor.sdk.internal.core.auth.RaveConnectPluginHost;
import co.midalor.sdk.internal.core.auth.RaveLoginSystem;
import co.midalor.sdk.internal.core.auth.RaveMetaUser;
import co.midalor.sdk.internal.core.auth.RavePluginPersistenceManager;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.login.RaveLoginStatusListener;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.RaveSessionManager;
import co.midalor.sdk.system.net.action.v2.users.pojo.ContainerForUserEntity;
import co.midalor.util.logger.RaveLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the public authentication manager and as the RaveCoreAuthentication that the
 * constructor passes as owner to the REST client and to the login system.
 */
public class RaveAuthenticationManagerImpl extends RaveCoreSupport implements RaveAuthenticationManager,
	RaveCoreAuthentication {

	private static final String TAG = "RaveAuthenticationManager";

	private RaveAuthRESTAPI restAPI;
	private RaveLoginSystem loginSystem;
	private RavePluginPersistenceManager pluginTokenManager;
	/**
	 * Created with the instance, so registerConnectPlugin and getConnectPlugin work before
	 * onRaveInit; plugins added before then are initialized together in onRaveInit.
	 */
	private RaveConnectPluginHost pluginHost = new RaveConnectPluginHost();
	/**
	 * Per-plugin-key policy maps. A key with no entry, or with a null value, falls back to the
	 * matching default field through getConflictResolutionPolicyFor, getDisconnectPolicyFor or
	 * getTokenImportPolicyFor.
	 */
	private HashMap<String, RaveConflictResolutionPolicy> conflictResolutionPolicies;
	private HashMap<String, RaveDisconnectPolicy> disconnectPolicies;
	private HashMap<String, RaveTokenImportPolicy> tokenImportPolicies;

	/**
	 * Can be set to null through the setter. getDefaultConflictResolutionPolicy then rebuilds the
	 * built-in policy, but getConflictResolutionPolicyFor returns the null, and attemptConnect
	 * then passes conflicts straight to the listener.
	 */
	private RaveConflictResolutionPolicy defaultConflictResolutionPolicy;
	/**
	 * A null value makes disconnectFromInternal disconnect without asking any policy.
	 */
	private RaveDisconnectPolicy defaultDisconnectPolicy;
	private RaveTokenImportPolicy defaultTokenImportPolicy;
	private RaveLoginStatusListener loginStatusListener;
	/**
	 * Told the exception of every finished login-system pass: initialization, start and network
	 * change.
	 */
	private RaveCompletionListener loginSystemRunListener;
	/**
	 * Null unless set. When set, the default conflict policy asks it whether to merge into the
	 * existing account instead of showing a conflict dialog.
	 */
	private RaveMergePolicy mergePolicy;
	/**
	 * Set once onRaveInit has initialized the plugins; registerConnectPlugin then initializes each
	 * newly added plugin itself.
	 */
	private boolean pluginsInitialized;

	/**
	 * Set only in the completion of onRaveInit. It guards onStart and didNetworkChange, so neither
	 * runs a login-system pass before initialization has finished.
	 */
	private boolean isInitialized;

	/**
	 * The REST client is built before the login system because the login system takes it as a
	 * constructor argument. The policy maps start empty and every default is the built-in policy.
	 */
	public RaveAuthenticationManagerImpl(Context context) {
		super(context);

		restAPI = new RaveAuthRESTAPI(context, this);
		loginSystem = new RaveLoginSystem(context, this, restAPI);
		pluginTokenManager = new RavePluginPersistenceManager(context);

		conflictResolutionPolicies = new HashMap<String, RaveAuthenticationManager.RaveConflictResolutionPolicy>();
		defaultConflictResolutionPolicy = createDefaultConflictResolutionPolicy();

		disconnectPolicies = new HashMap<String, RaveAuthenticationManager.RaveDisconnectPolicy>();
		defaultDisconnectPolicy = createDefaultDisconnectPolicy();

		tokenImportPolicies = new HashMap<String, RaveAuthenticationManager.RaveTokenImportPolicy>();
		defaultTokenImportPolicy = createDefaultTokenImportPolicy();

		isInitialized = false;
	}

	/**
	 * Passes the new Context to each collaborator that took the old one in the constructor. The
	 * plugin host receives its Context only through initPlugins.
	 */
	public void setContext(Context context) {
		super.setContext(context);
		loginSystem.setContext(context);
		restAPI.setContext(context);
		pluginTokenManager.setContext(context);
	}

	@Override
	public void onRaveInit(final RaveCompletionListener ravealmereadyinitializedListener) {
		// Plugins are initialized with the current Context before the login system starts.
		pluginHost.initPlugins(getContext());
		pluginsInitialized = true;

		loginSystem.didInitialize(new RaveCompletionListener() {
			@Override
			public void onComplete(RaveException exception) {
				// The init listener always receives null, even when the login system reported an
				// error; that error reaches only loginSystemRunListener.
				isInitialized = true;
				ravealmereadyinitializedListener.onComplete(null);

				if (loginSystemRunListener != null) {
					loginSystemRunListener.onComplete(exception);
				}
			}
		});
	}

	@Override
	public void didNetworkChange(RaveCompletionListener listener) {
		// Before initialization this returns at once, and the passed listener is never called.
		if (!isInitialized) {
			return;
		}

		loginSystem.didNetworkChange(new RaveCompletionListener() {

			@Override
			public void onComplete(RaveException exception) {
				// Friends are re-synced after every network pass, whatever its result, with the
				// same false flag that onStart passes as syncOnlyIfConnectedElsewhere.
				pluginHost.syncFriends(false);
				if (listener != null) {
					listener.onComplete(exception);
				}

				if (loginSystemRunListener != null) {
					loginSystemRunListener.onComplete(exception);
				}
			}

		});
	}

	@Override
	public void setLoginSystemRunListener(RaveCompletionListener listener) {
		loginSystemRunListener = listener;
	}

	@Override
	public void invalidSID(RaveCompletionListener completion) {
		loginSystem.invalidSID(completion);
	}

	@Override
	public void onStart(final RaveCompletionListener listener) {
		// Same initialization guard as didNetworkChange: an early call never answers its listener.
		if (!isInitialized) {
			return;
		}

		// Chain: the login-system start, then the plugin readiness update, then the friends sync
		// and the cache-policy login, then the listeners. The listeners receive the start's
		// exception; the readiness exception is not passed on.
		loginSystem.onStart(new RaveCompletionListener() {

			@Override
			public void onComplete(RaveException exception) {
				pluginHost.updateReadiness(new RaveCompletionListener() {

					@Override
					public void onComplete(RaveException readinessException) {
						// TODO - this flag may need to be tracked / passed around?
						boolean syncOnlyIfConnectedElsewhere = false;
						pluginHost.syncFriends(syncOnlyIfConnectedElsewhere);

						// TODO - eventually this should move to RaveLoginSystem and only
						// condition on successful CAL, here for now while CAL saves SID
						if (getMetaUser().getSid() != null) {
							MidaLor.getManager().getCachePolicy().onLogin();
						}

						if (listener != null) {
							listener.onComplete(exception);
						}
						if (loginSystemRunListener != null) {
							loginSystemRunListener.onComplete(exception);
						}
					}
				});
			}
		});
	}

	/**
	 * Null whenever the login system holds no session for the current user.
	 */
	public String getSessionID() {
		return getMetaUser().getSid();
	}

	/**
	 * @return true if the user has a Rave ID
	 */
	public boolean isLoggedIn() {
		// Counts a guest as logged in, because only the presence of a Rave id is checked;
		// isAnonymous adds the state check.
		RaveMetaUser user = getMetaUser();
		return user.getRaveId() != null;
	}

	@Override
	public boolean isAnonymous() {
		// Returns true when there is no Rave id or when the state is ANONYMOUS. It returns false
		// only for a user with a Rave id in any other state.
		RaveMetaUser me = getMetaUser();

		if (me.getRaveId() == null || me.getState() == RaveUser.RaveUserState.ANONYMOUS) {
			return true;
		}

		return false;
	}

	@Override
	public RaveMetaUser getMetaUser() {
		return loginSystem.getMetaUser();
	}

	@Override
	public RavePluginPersistenceManager getPluginPersistenceManager() {
		return pluginTokenManager;
	}

	@Override
	public void initVolatileRaveId() {
		loginSystem.initVolatileRaveId();

	}

	@Override
	public String getVolatileRaveId() {
		return loginSystem.getVolatileRaveId();
	}

	@Override
	public void onUserUpdated(User user, RaveCompletionListener listener) {
		loginSystem.onUserUpdated(user, listener);
	}

	@Override
	public void registerDeviceId(String applicationId, RaveCompletionListener listener) {
		// Goes straight to the REST client: there is no startup assertion and the listener is not
		// wrapped.
		restAPI.registerDeviceId(applicationId, listener);

	}

	@Override
	public Collection<?> getConnectPlugins() {
		return pluginHost.getPlugins();
	}

	@Override
	public Object getConnectPlugin(String keyName) {
		// "Google" (as createPlugin and the find-friends screen name it) is the Google+ plugin.
		return pluginHost.getPlugin("Google".equals(keyName) ? "Google+" : keyName);
	}

	/**
	 * Creates a known plugin by key only when nothing is registered under that key. A null key, an
	 * unknown key or a failed instantiation leaves the host unchanged.
	 */
	public void registerConnectPlugin(String keyName) {
		if (keyName != null && pluginHost.getPlugin(keyName) == null) {
			RaveConnectPlugin plugin = createPlugin(keyName);
			if (plugin != null) {
				registerConnectPlugin(plugin);
			}
		}
	}

	private RaveConnectPlugin createPlugin(String keyName) {
		// A switch on a null String throws NullPointerException, and the null check in the caller
		// keeps that from happening. Each known key maps to a plugin class named by string.
		switch (keyName) {
		case "Google":
			return instantiatePlugin("co.midalor.sdk.internal.plugin.RaveGplusConnectPlugin");
		case "Facebook":
			return instantiatePlugin("co.midalor.sdk.internal.plugin.RaveFacebookConnectPlugin");
		case "Phonebook":
			return instantiatePlugin("co.midalor.sdk.internal.plugin.RavePhonebookConnectPlugin");
		}

		RaveLog.e(TAG, "Unknown plugin " + keyName);
		return null;
	}

	/**
	 * Plugin classes are named only as strings and loaded through this class's loader. If a plugin
	 * class is absent, the result is a logged ClassNotFoundException and a null return.
	 */
	private RaveConnectPlugin instantiatePlugin(String className) {
		RaveConnectPlugin plugin = null;

		ClassLoader classLoader = getClass().getClassLoader();
		try {
			Class<?> pluginClass = classLoader.loadClass(className);
			// getConstructor finds only a public no-argument constructor; a plugin without one
			// ends in NoSuchMethodException and null.
			Constructor<?> ctor = pluginClass.getConstructor();
			plugin = (RaveConnectPlugin) ctor.newInstance();
		} catch (ClassNotFoundException ex) {
			RaveLog.e(TAG, "Class not found - " + className, ex);
		} catch (NoSuchMethodException ex) {
			RaveLog.e(TAG, "No suitable constructor found - " + className, ex);
		} catch (InvocationTargetException | IllegalAccessException | InstantiationException ex) {
			RaveLog.e(TAG, "Error creating instance of " + className, ex);
		}

		return plugin;
	}

	@Override
	public void registerConnectPlugin(RaveConnectPlugin plugin) {
		pluginHost.addPlugin(plugin);
		// A plugin registered once the start initialized the others is initialized here.
		if (pluginsInitialized) {
			// initialize runs only after addPlugin has made the plugin findable by its key.
			plugin.initialize(getContext());
		}
	}

	/**
	 * Requires a started system. The flow registers an anonymous user, saves it as current, opens
	 * a session for its uuid and gives the sid to the login system. A failure at registration or
	 * at session creation ends the flow with that exception.
	 */
	@Override
	public void loginAsGuest(String displayName, RaveCompletionListener listener) {
		assertSystemStarted();

		final RaveCompletionListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);
		// The device-side identifier is a fresh dashless UUID from createUUID.
		restAPI.registerAnonymous(createUUID(), displayName, (user, exception) -> {
			if (exception != null) {
				finalListener.onComplete(exception);
			} else {
				saveToCurrentUser(user, null, true);

				// TODO - likely need to fire SID available notification as network operation
				restAPI.createSession(null, user.getUuid(), new RaveAuthRESTAPI.AuthSidListener() {

					@Override
					public void onComplete(String new_sid, RaveException exception) {
						if (exception != null) {
							finalListener.onComplete(exception);
						} else {
							// The sid reaches the login system with no plugin key and with partial
							// login off.
							loginSystem.onNewSID(new_sid, null, false, finalListener);
						}
					}
				});
			}
		});
	}

	@Override
	public void loginWith(String keyName, RaveCompletionListener listener) {
		loginWith(keyName, null, listener);
	}

	/**
	 * Throws RaveAlreadyAuthenticatedException synchronously rather than calling the listener.
	 * With a session it first tries to connect the plugin to the current user. With no session, or
	 * when the connect fails, it signs in with the plugin and registers a new user if the sign-in
	 * fails.
	 */
	public void loginWith(final String keyName, final String twoFactorToken, RaveCompletionListener listener) {
		assertSystemStarted();

		final RaveCompletionListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);

		if (MidaLor.isAuthenticated()) {
			throw new RaveAlreadyAuthenticatedException();
		}

		final RaveConnectPlugin plugin = pluginHost.getPlugin(keyName);
		if (plugin == null) {
			finalListener.onComplete(new RaveException("No connect plugin registered by name " + keyName));
			return;
		}

		// One-element array so the cancel lambda and the token callback share a flag. After a
		// cancel the listener has already had a RaveCanceledException, so a later token result is
		// dropped.
		final boolean[] canceled = { false };

		MidaLor.getProgress().show("Signing in with " + plugin.getDisplayName() + "...", () -> {
			canceled[0] = true;
			MidaLor.getProgress().dismiss();
			finalListener.onComplete(new RaveCanceledException("User canceled"));
		});

		acquireToken(plugin, new RaveCompletionListener() {

			@Override
			public void onComplete(RaveException exception) {
				if (canceled[0] == true) {
					return;
				}

				if (exception != null) {
					MidaLor.getProgress().dismiss();
					finalListener.onComplete(exception);
				} else {
					RaveLog.d(TAG, "Token acquired for plugin [" + keyName + "]");

					// State captured before the connect. A user who was ANONYMOUS then gets the
					// welcome toast after a successful connect.
					final RaveUser.RaveUserState initState = getMetaUser().getState();

					RaveAuthRESTAPI.AuthConnectStateListener connectListener = (user, notifications, connectState,
							connectException) -> {
						// Any connect error, or a reply saying the plugin is not connected,
						// switches to session-or-register. Checking connectException first means
						// connectState is never read when it is null, which covers the no-session
						// call below.
						if (connectException != null || !connectState.isConnected) {
							RaveLog.d(TAG, "Falling back to login");
							attemptCreateSessionWithRegisterFallback(plugin, false, twoFactorToken,
									new RaveCompletionListener() {

										@Override
										public void onComplete(RaveException exception) {
											MidaLor.getProgress().dismiss();
											finalListener.onComplete(exception);
										}
									});
						} else {
							boolean showWelcome = initState == RaveUser.RaveUserState.ANONYMOUS;
							RaveMetaUser meta = getMetaUser();
							// The returned user is saved only when it is the current Rave user.
							if (user.getUuid() != null && user.getUuid().equals(meta.getRaveId())) {
								saveToCurrentUser(user, notifications, false);
							}

							MidaLor.getProgress().dismiss();
							runPostConnectAction(keyName, showWelcome, finalListener);
						}
					};

					// check if a session has been created
					String sid = getMetaUser().getSid();
					if (sid != null) {
						restAPI.connectViaPlugin(plugin, false, twoFactorToken, connectListener);
					} else {
						// Without a session there is nothing to connect to. This synthetic error
						// sends the flow straight into the session-or-register fallback.
						connectListener.onComplete(null, null, null, new RaveException("No session"));
					}
				}
			}
		});
	}

	/**
	 * Tries to open a session with the plugin's credentials, and on any error registers a new user
	 * with it instead. The session-creation error itself is dropped. showWelcome is used only on
	 * the register path; a sign-in always runs the post-login action with false.
	 */
	public void attemptCreateSessionWithRegisterFallback(final RaveConnectPlugin plugin, final boolean showWelcome,
			String twoFactorToken, final RaveCompletionListener listener) {
		final String keyName = plugin.getKeyName();
		attemptCreateSession(plugin, twoFactorToken, new RaveCompletionListener() {

			@Override
			public void onComplete(RaveException exception) {
				if (exception == null) {
					runPostLoginAction(keyName, false, listener);
				} else {
					RaveLog.d(TAG, "Falling back to register");
					// fall back to register
					attemptRegisterNewUser(plugin, new RaveCompletionListener() {

						@Override
						public void onComplete(RaveException exception) {
							if (exception == null) {
								runPostLoginAction(keyName, showWelcome, listener);
							} else {
								listener.onComplete(exception);
							}
						}
					});
				}
			}
		});
	}

	@Override
	public void signInWithEmail(String emailAddress, String password, final RaveCompletionListener listener) {
		// Same as attemptCreateSession with no two-factor token, including the merge into a
		// not-yet-authenticated current user.
		attemptCreateSession(emailAddress, password, listener);
	}

	@Override
	public void signUpWithEmail(String emailAddress, String password, final RaveCompletionListener listener) {
		// Posts only the registration request. No session is opened and the login state is left as
		// it is. A JSON build error is reported through the listener.
		final RaveCompletionListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);
		try {
			JSONObject payload = buildAuthPayload(emailAddress, password);
			Request.Builder requestBuilder = getServerGateway().createJSONPOSTRequest("auth/register", payload);
			getServerGateway().queueRequest(requestBuilder,
					(serverResponse, exception) -> finalListener.onComplete(exception));
		} catch (JSONException ex) {
			finalListener.onComplete(new RaveException(ex));
		}

	}

	@Override
	public void sendResetPasswordToEmail(String emailAddress, final RaveCompletionListener listener) {
		final RaveCompletionListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);
		try {
			// JSON inner most first
			JSONObject inner = new JSONObject();
			inner.put("email", emailAddress);

			JSONObject payload = new JSONObject();
			payload.put("user", inner);

			Request.Builder request = getServerGateway().createJSONPOSTRequest("auth/sessions/password/forgot",
					payload);

			getServerGateway().queueRequest(request,
					(serverResponse, exception) -> finalListener.onComplete(exception));
		} catch (JSONException ex) {
			finalListener.onComplete(new RaveException(ex));
		}
	}

	@Override
	public void submitEmailConfirmationCode(final String emailAddress, final String code,
			final RaveCompletionListener listener) {
		final RaveCompletionListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);

		// get the rave ID from email
		RaveUserReference reference = RaveUserReference.byEmail(emailAddress);
		MidaLor.usersManager.fetchUser(reference, (user, exception) -> {
			if (exception != null) {
				finalListener.onComplete(exception);
				return;
			}

			String raveId = user.getRaveId();

			fulfillEmailConfirmation(raveId, code, finalListener);
		});
	}

	/**
	 * Posts {"otp":code,"user":{"uuid":uuid}}. The listener comes already wrapped from
	 * submitEmailConfirmationCode.
	 */
	private void fulfillEmailConfirmation(String uuid, String code, final RaveCompletionListener listener) {
		try {
			JSONObject payload = new JSONObject();

			JSONObject user = new JSONObject();
			user.put("uuid", uuid);

			payload.put("otp", code);
			payload.put("user", user);

			Request.Builder request = getServerGateway().createJSONPOSTRequest("auth/email/confirm", payload);

			getServerGateway().queueRequest(request, (serverResponse, exception) -> listener.onComplete(exception));

		} catch (JSONException ex) {
			listener.onComplete(new RaveException(ex));
		}
	}

	/**
	 * email must be non-null, because indexOf is called on it. The result nests "user"
	 * (credentials and an optional display name), "app" (the application id from settings) and
	 * "device" (the device id and Build.MODEL).
	 */
	private JSONObject buildAuthPayload(String email, String password) throws JSONException {
		JSONObject userObj = new JSONObject().put("email", email).put("password", password);

		int index = email.indexOf("@");
		if (index != -1) {
			userObj.put("display_name", email.substring(0, index));
		}

		JSONObject appObj = new JSONObject().put("uuid", RaveSettings.get(RaveSettings.General.ApplicationID));

		JSONObject deviceObj = new JSONObject().put("identifier", MidaLor.getDeviceId()).put("name", Build.MODEL);

		return new JSONObject().put("user", userObj).put("app", appObj).put("device", deviceObj);
	}

	@Override
	public void connectTo(String keyName, RaveCompletionListener listener) {
		RaveLog.d(TAG, "connectTo");
		// Uses the key's conflict policy or the default one. forceConnectTo differs only in
		// passing force as true.
		connectToInternal(keyName, false, null, getConflictResolutionPolicyFor(keyName), listener);
	}

	@Override
	public void connectTo(String keyName, RaveConflictResolutionPolicy policy, RaveCompletionListener listener) {
		RaveLog.d(TAG, "connectTo");
		// The caller's policy may be null, in which case conflicts come back to the listener
		// unhandled.
		connectToInternal(keyName, false, null, policy, listener);
	}

	@Override
	public void forceConnectTo(String keyName, RaveCompletionListener listener) {
		RaveLog.d(TAG, "forceConnectTo");
		connectToInternal(keyName, true, null, getConflictResolutionPolicyFor(keyName), listener);
	}

	private void connectToInternal(final String keyName, final boolean force, final String twoFactorToken,
			final RaveConflictResolutionPolicy policy, RaveCompletionListener listener) {
		// Asserts initialization rather than a started system. The session check below comes
		// before the plugin lookup and the token step.
		assertInitialized();

		final RaveCompletionListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);

		// check if we have a session _first_, to avoid creating token and then bombing out
		String sid = getMetaUser().getSid();
		if (sid == null) {
			finalListener.onComplete(new RaveException("No session"));
			return;
		}

		final RaveConnectPlugin plugin = pluginHost.getPlugin(keyName);
		if (plugin == null) {
			finalListener.onComplete(new RaveException("No connect plugin registered by name " + keyName));
			return;
		}

		// Shared cancel flag with the same role as in loginWith.
		final boolean[] canceled = { false };

		MidaLor.getProgress().show("Connecting with " + plugin.getDisplayName() + "...", () -> {
			canceled[0] = true;
			MidaLor.getProgress().dismiss();
			finalListener.onComplete(new RaveCanceledException("User canceled"));
		});

		acquireToken(plugin, new RaveCompletionListener() {

			@Override
			public void onComplete(RaveException exception) {
				if (canceled[0] == true) {
					return;
				}

				if (exception != null) {
					MidaLor.getProgress().dismiss();
					finalListener.onComplete(exception);
				} else {
					// TODO - some of this logic could get a better home
					final RaveUser.RaveUserState initState = getMetaUser().getState();
					RaveCompletionListener connectListener = new RaveCompletionListener() {

						@Override
						public void onComplete(RaveException exception) {
							if (exception == null) {
								// The welcome toast needs ANONYMOUS both before and after the
								// connect, unlike loginWith, which checks only the earlier state.
								boolean showWelcome = initState == RaveUser.RaveUserState.ANONYMOUS
										&& getMetaUser().getState() == RaveUser.RaveUserState.ANONYMOUS;
								runPostConnectAction(keyName, showWelcome, new RaveCompletionListener() {

									@Override
									public void onComplete(RaveException exception) {
										MidaLor.getProgress().dismiss();

										finalListener.onComplete(exception);
									}
								});
							} else if (exception.getErrorCode() == 207) {
								// For error 207 the progress stays shown and the two-factor
								// challenge policy is asked for a code. The whole connect is then
								// replayed with that code and the same force flag and policy. The
								// token step in the replay finishes at once if a token is held.
								RaveTwoFactorAuthentication.getChallengePolicy().onPresentChallenge(code -> {
									RaveTwoFactorAuthenticationManagerImpl.lastUsedToken = code;
									connectToInternal(keyName, force, code, policy, finalListener);
								});
							} else {
								MidaLor.getProgress().dismiss();
								finalListener.onComplete(exception);
							}

						}
					};

					// Runs the server connect and conflict handling, then calls connectListener.
					attemptConnect(plugin, force, twoFactorToken, policy, connectListener);
				}
			}
		});
	}

	@Override
	public void disconnectFrom(final String keyName, RaveCompletionListener listener) {
		assertInitialized();

		// The public disconnect always logs out of the plugin. The conflict dialog calls the
		// internal method with false instead, to keep the plugin token.
		disconnectFromInternal(keyName, true, listener);
	}

	@Override
	public boolean lastKnownReadinessOf(String keyName) {
		assertSystemStarted();

		// An unknown key gives false rather than an error.
		boolean readiness = false;
		RaveConnectPlugin plugin = pluginHost.getPlugin(keyName);
		if (plugin != null) {
			readiness = plugin.getLastKnownReadiness();
		}

		return readiness;
	}

	@Override
	public void checkReadinessOf(String keyName, final RaveReadinessListener listener) {
		assertSystemStarted();

		final RaveReadinessListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);
		RaveConnectPlugin plugin = pluginHost.getPlugin(keyName);
		if (plugin == null) {
			finalListener.onComplete(false, new RaveException("No connect plugin registered by name " + keyName));
			return;
		}

		// The listener is wrapped before being handed to the plugin, which answers it directly.
		plugin.checkReadiness(finalListener);
	}

	@Override
	public String getCurrentTokenFrom(String keyName, RaveConnectPlugin.RaveTokenType tokenType) {
		assertInitialized();

		// An unknown key gives null.
		String token = null;
		RaveConnectPlugin plugin = pluginHost.getPlugin(keyName);
		if (plugin != null) {
			token = plugin.getCurrentToken(tokenType);
		}

		return token;
	}

	@Override
	public String getCurrentTokenFrom(String keyName) {
		assertInitialized();

		String token = null;
		RaveConnectPlugin plugin = pluginHost.getPlugin(keyName);
		if (plugin != null) {
			token = plugin.getCurrentToken();
		}

		return token;
	}

	@Override
	public void useTokenForRaveUpgradeWith(String keyName, String accessToken) {
		// Stores the token on the plugin host only; there is no assertion and no call to the
		// server.
		pluginHost.putUpgradeToken(keyName, accessToken);

	}

	/**
	 * Requires a logged-in user. With network, the server session is deleted first and the local
	 * logout runs whatever that call returns. Offline, only the local logout runs.
	 */
	public void logOut(RaveCompletionListener listener) {
		assertSystemStarted();

		final RaveCompletionListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);

		if (!MidaLor.isLoggedIn()) {
			finalListener.onComplete(new RaveException("Not logged in"));
			return;
		}

		if (MidaLor.isNetworkAvailable()) {
			// notify backend session is no longer needed
			restAPI.deleteSession(new RaveCompletionListener() {

				@Override
				public void onComplete(RaveException exception) {
					// The deletion error is ignored, so a failed server call still logs the device
					// out.
					performLogout(finalListener);
				}
			});
		} else {
			performLogout(finalListener);
		}
	}

	private void performLogout(RaveCompletionListener listener) {
		// Plugins are logged out before the login system clears its state and cache; the login
		// system then answers the listener.
		pluginHost.logOut();

		loginSystem.logOutAndClearCache(listener);
	}

	@Override
	public void fetchConnectStateOf(String keyName, RaveConnectStateListener listener) {
		assertInitialized();

		final RaveConnectStateListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);

		final RaveConnectPlugin plugin = pluginHost.getPlugin(keyName);
		if (plugin == null) {
			finalListener.onComplete(false, null, new RaveException("No connect plugin registered by name " + keyName));
			return;
		}

		// On success the user from the reply is saved, with the flag set only for plugins that
		// have a third-party source. The listener gets the connected flag and the plugin-side user
		// id from the connect state.
		restAPI.fetchConnectStateOf(plugin, (user, notifications, connectState, exception) -> {
			if (exception != null) {
				finalListener.onComplete(false, null, exception);
			} else {
				saveToCurrentUser(user, notifications, plugin.getThirdPartySource() != null ? true : false);

				finalListener.onComplete(connectState.isConnected, connectState.userId, null);
			}
		});

	}

	@Override
	public void fetchThirdPartyInfo(String thirdPartySource, RaveConnectStateListener listener) {
		assertInitialized();

		final RaveConnectStateListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);

		// Searches for the first plugin whose third-party source equals the argument. A null
		// thirdPartySource throws NullPointerException at equals.
		Collection<RaveConnectPlugin> plugins = pluginHost.getPlugins();
		for (RaveConnectPlugin plugin : plugins) {
			String identifier = plugin.getThirdPartySource();
			if (thirdPartySource.equals(identifier)) {
				fetchConnectStateOf(plugin.getKeyName(), finalListener);
				return;
			}
		}

		RaveException error = new RaveException("No connect plugin found for third party key " + thirdPartySource);
		finalListener.onComplete(false, null, error);
	}

	@Override
	public void mergeAccountWith(final String keyName, final RaveCompletionListener listener) {
		mergeAccountWith(keyName, null, listener);
	}

	/**
	 * Merges into the account already linked to the plugin. It needs network and a plugin that has
	 * both a Rave auth key and an auth dictionary. On success the old session and cache are
	 * dropped and loginWith signs in again. Plugin token groups are backed up before that login
	 * and restored when it finishes, whether it failed or not.
	 */
	public void mergeAccountWith(final String keyName, final String twoFactorToken, final RaveCompletionListener listener) {
		assertInitialized();

		final RaveCompletionListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);

		if (!MidaLor.isNetworkAvailable()) {
			finalListener.onComplete(new RaveNoNetworkException("RSNoInternetConnectionErrorStr"));
			return;
		}

		final RaveConnectPlugin plugin = pluginHost.getPlugin(keyName);
		if (plugin == null) {
			finalListener.onComplete(new RaveException("Login provider [" + keyName + "] not registered"));
			return;
		} else if (plugin.getRaveAuthKey() == null || plugin.getRaveAuthDictionary() == null) {
			finalListener.onComplete(new RaveException("Login provider [" + keyName + "] does not support merge"));
			return;
		}

		restAPI.mergeAccountWith(plugin, twoFactorToken, (id, exception) -> {
			if (exception != null) {
				// For error 207 a code is asked for and the merge is replayed with it.
				if (exception.getErrorCode() == 207) {
					// The replay answers the listener.
					RaveTwoFactorAuthentication.getChallengePolicy().onPresentChallenge(code -> {
						RaveTwoFactorAuthenticationManagerImpl.lastUsedToken = code;
						mergeAccountWith(keyName, code, finalListener);
					});
				} else {
					finalListener.onComplete(exception);
				}
			} else {
				RaveLog.d(TAG, "Successfully merged into user " + id);

				// since plugin state changed and SIDs have been created, clear caches
				loginSystem.onSIDDeleted(null);
				loginSystem.clearCache(true);

				// The backup is taken after the cache clear, so it holds the token groups left
				// after clearCache(true).
				Map tokensBackup = getPluginPersistenceManager().getTokenGroupsBackup();

				// The re-login reuses the two-factor token that got the merge through.
				loginWith(plugin.getKeyName(), twoFactorToken, new RaveCompletionListener() {

					@Override
					public void onComplete(RaveException exception) {
						getPluginPersistenceManager().restoreTokenGroupsFromBackup(tokensBackup);
						finalListener.onComplete(exception);
						//TODO remove hack for app data keys and user manager
						((RaveCoreAppDataKeys) MidaLor.appDataKeysManager).updateStatus(null);
					}

				});
			}
		});
	}

	/**
	 * Passes showWelcome to the toast helper and fires LOGGED_IN. It then checks the plugin's
	 * readiness, answers the listener, tells the cache policy, and starts a friends sync that
	 * keeps its update interval. The listener always receives null; readiness results and errors
	 * are not passed on.
	 */
	public void runPostLoginAction(final String keyName, final boolean showWelcome,
			final RaveCompletionListener listener) {
		RaveToast.showWelcomeToast(getContext(), showWelcome); // FIXME we should move this out of here

		fireLoginStatusUpdated(RaveLoginStatusListener.RaveLoginStatus.LOGGED_IN);

		checkReadinessOf(keyName, new RaveReadinessListener() {

			@Override
			public void onComplete(boolean readiness, RaveException exception) {
				// The listener is answered before the cache-policy and friends work.
				listener.onComplete(null);

				// TODO - eventually this should move to RaveLoginSystem and allow more
				// validation of SID through eventual rev of getSessionId API
				// for now, just check rave entity ID
				MidaLor.getManager().getCachePolicy().onLogin();

				// The friends sync keeps its update interval.
				((RaveCoreContacts)MidaLor.contactsManager).tryFriendsSync(keyName, false, null);
			}
		});
	}

	/**
	 * Refreshes the current user first and records on the login system whether the refresh worked.
	 * A refresh error is only logged and does not fail the connect. The toast and the cache-policy
	 * login happen only when showWelcome is set. The readiness check, null answer and friends sync
	 * then follow as in runPostLoginAction.
	 */
	public void runPostConnectAction(final String keyName, final boolean showWelcome,
			final RaveCompletionListener listener) {
		MidaLor.usersManager.updateCurrent(exception -> {
			if (exception != null) {
				//TODO: this shouldn't call the login system!!
				loginSystem.setHasCurrentUserData(false);
				RaveLog.w(TAG, exception.getLocalizedMessage(), exception);
			} else {
				loginSystem.setHasCurrentUserData(true);
			}

			if (showWelcome) {
				RaveToast.showWelcomeToast(getContext(), true); // FIXME we should move this out of here

				// TODO - eventually this should move to RaveLoginSystem and allow more
				// validation of SID through eventual rev of getSessionId API
				// for now, just check rave entity ID
				MidaLor.getManager().getCachePolicy().onLogin();
			}

			checkReadinessOf(keyName, new RaveReadinessListener() {

				@Override
				public void onComplete(boolean readiness, RaveException exception) {
					listener.onComplete(null);

					((RaveCoreContacts)MidaLor.contactsManager).tryFriendsSync(keyName, false, null);
				}
			});
		});
	}

	@Override
	public void setDefaultConflictResolutionPolicy(RaveConflictResolutionPolicy policy) {
		defaultConflictResolutionPolicy = policy;
	}

	@Override
	public RaveConflictResolutionPolicy getDefaultConflictResolutionPolicy() {
		// Rebuilds the built-in policy when the field was set to null; only this getter does that.
		if (defaultConflictResolutionPolicy == null) {
			defaultConflictResolutionPolicy = createDefaultConflictResolutionPolicy();
		}

		return defaultConflictResolutionPolicy;
	}

	@Override
	public void setConflictResolutionPolicyFor(String keyName, RaveConflictResolutionPolicy policy) {
		// A null policy stored here makes lookups for the key fall back to the default.
		conflictResolutionPolicies.put(keyName, policy);
	}

	@Override
	public void setDisconnectPolicyFor(String keyName, RaveDisconnectPolicy policy) {
		disconnectPolicies.put(keyName, policy);
	}

	@Override
	public void setDefaultDisconnectPolicy(RaveDisconnectPolicy policy) {
		defaultDisconnectPolicy = policy;
	}

	@Override
	public void setLoginStatusListener(RaveLoginStatusListener listener) {
		// Wrapped once here, so every later fireLoginStatusUpdated call goes through the wrapper.
		this.loginStatusListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);
	}

	@Override
	public void fireLoginStatusUpdated(RaveLoginStatusListener.RaveLoginStatus newStatus) {
		RaveLog.d(TAG, "Firing login status " + newStatus);
		if (loginStatusListener != null) {
			// The second argument is always null here.
			loginStatusListener.onLoginStatusChanged(newStatus, null);
		}
	}

	@Override
	public void setDefaultTokenImportPolicy(RaveTokenImportPolicy policy) {
		defaultTokenImportPolicy = policy;
	}

	@Override
	public void setTokenImportPolicyFor(String keyName, RaveTokenImportPolicy policy) {
		tokenImportPolicies.put(keyName, policy);
	}

	@Override
	public void setMergePolicy(RaveMergePolicy policy) {
		mergePolicy = policy;
	}

	@Override
	public RaveMergePolicy getMergePolicy() {
		return mergePolicy;
	}

	@Override
	public void setDefaultInvalidTokenPolicy(RaveInvalidTokenPolicy policy) {
		// TODO implement invalid token policy
	}

	@Override
	public void setInvalidTokenPolicyFor(String keyName, RaveInvalidTokenPolicy policy) {
		// TODO implement invalid token policy
	}

	public void checkCrossAppLogin(RaveCompletionListener listener) {
		assertInitialized();

		// The listener is wrapped before being handed to the login system.
		loginSystem.checkCAL(RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener));
	}

	public RaveCALState getCALState() {
		assertInitialized();

		return loginSystem.getCALState();
	}

	public void setCALOptOut(boolean optOutState) {
		assertInitialized();

		loginSystem.setCALOptOut(optOutState);
	}

	/**
	 * Random UUID without its four dashes: "123e4567-e89b-12d3-a456-426614174000" becomes the
	 * 32-character "123e4567e89b12d3a456426614174000".
	 */
	public static String createUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * Any token the plugin already holds counts, and the listener gets null at once. Otherwise the
	 * plugin fetches a new token, and an exception thrown while starting that fetch is wrapped for
	 * the listener. The listener is not wrapped here; callers do that.
	 */
	@Override
	public void acquireToken(RaveConnectPlugin plugin, RaveCompletionListener listener) {
		// TODO - check for validity of token?
		if (plugin.getCurrentToken() != null) {
			listener.onComplete(null);
			return;
		}

		try {
			plugin.getNewToken(listener);
		} catch (Exception ex) {
			listener.onComplete(new RaveException(ex));
		}
	}

	private void attemptConnect(final RaveConnectPlugin plugin, boolean force, final String twoFactorToken,
			final RaveConflictResolutionPolicy policy,
			final RaveCompletionListener listener) {
		RaveLog.d(TAG, "Attempting connect");
		// A plugin with neither a Rave auth key nor a third-party source has nothing to link on
		// the server, so the connect counts as done with null.
		if (plugin.getRaveAuthKey() == null && plugin.getThirdPartySource() == null) {
			RaveLog.d(TAG, "Plugin does not have Rave Auth Key or Third Party Source");
			listener.onComplete(null);
		} else {
			RaveLog.d(TAG, "Connecting via plugin");
			restAPI.connectViaPlugin(plugin, force, twoFactorToken, (user, notifications, connectState, exception) -> {

				if (exception != null) {
					// Errors 442, 443 and 445 are conflicts: 445 maps to the plugin account
					// already in use, and the other two to it already being tied to a Rave
					// account. Any other error goes straight to the listener.
					if (exception.getErrorCode() == 442
							|| exception.getErrorCode() == 443
							|| exception.getErrorCode() == 445) {

						if (!MidaLor.isLoggedIn()) {
							// can't handle conflict because there is no logged in user
							listener.onComplete(exception);
							return;
						}

						final RaveConflictResolutionPolicy.ConflictType conflictType;
						if (exception.getErrorCode() == 445) {
							conflictType = RaveConflictResolutionPolicy.ConflictType.PluginAccountAlreadyInUse;
						} else {
							conflictType = RaveConflictResolutionPolicy.ConflictType.PluginAccountAlreadyAssociatedWithRaveAccount;
						}

						// An already-associated conflict for a guest or a personalized user is
						// settled by merging into the other account, without asking the policy.
						if (conflictType == RaveConflictResolutionPolicy.ConflictType.PluginAccountAlreadyAssociatedWithRaveAccount
								&& (MidaLor.isLoggedInAsGuest() || MidaLor.isPersonalized())) {
							mergeAccountWith(plugin.getKeyName(), twoFactorToken, new RaveCompletionListener() {

								@Override
								public void onComplete(RaveException exception) {
									// eat canceled here, as it just means connect will proceed later
									if (exception != null && exception.getErrorCode() == 459) {
										listener.onComplete(null);
									} else {
										listener.onComplete(exception);
									}
								}
							});
						} else {
							// policy can either continue connect on same thread from same main thread
							// or trigger user intervention and later replay connect
							if (policy != null) {
								try {
									// The policy's callback may carry any Throwable: null means
									// resolved, a RaveException passes unchanged, and anything
									// else is wrapped.
									policy.onConnectConflict(plugin.getKeyName(),
											conflictType, exception,
											callbackError -> listener.onComplete(callbackError == null ? null
													: ((callbackError instanceof RaveException) ? ((RaveException) callbackError)
															: new RaveException(callbackError))));
								} catch (Throwable throwable) {
									// Covers only exceptions thrown synchronously from
									// onConnectConflict, not ones raised later inside the policy's
									// own callbacks.
									RaveLog.e(TAG, throwable.getLocalizedMessage(), throwable);
									listener.onComplete(new RaveException(
											"There was an error handling the account conflict: "
													+ throwable.getLocalizedMessage()));
								}
							} else {
								listener.onComplete(exception);
							}
						}
					} else {
						listener.onComplete(exception);
					}
				} else {
					RaveMetaUser meta = getMetaUser();
					// The returned user is saved only when it matches the current Rave id; a reply
					// for another account leaves local data as it was.
					if (user.getUuid() != null && user.getUuid().equals(meta.getRaveId())) {
						saveToCurrentUser(user, notifications, plugin.getThirdPartySource() != null ? true
								: false);
					}

					listener.onComplete(exception);
				}
			});
		}
	}

	public void attemptCreateSession(String email, String password, RaveCompletionListener listener) {
		attemptCreateSession(email, password, null, listener);
	}

	/**
	 * When shouldMergeBeforeCreatingSession holds, the password account is merged into the current
	 * user first. Merge errors 201 and 203 end the flow, and 207 asks for a code and restarts. Any
	 * other merge error is logged and the session is created anyway.
	 */
	public void attemptCreateSession(final String email, final String password, final String twoFactorToken, RaveCompletionListener listener) {

		final RaveCompletionListener finalComplete = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);

		// set when the account was merged before the session is created
		final boolean[] processPartialLogin = { false };

		RaveAuthRESTAPI.AuthSidListener realListener = new RaveAuthRESTAPI.AuthSidListener() {

			@Override
			public void onComplete(String new_sid, RaveException exception) {
				if (exception != null) {
					finalComplete.onComplete(exception);
				} else {
					// processPartialLogin is read only when the sid arrives, so it reflects the
					// merge result set earlier in the chain.
					loginSystem.onNewSID(new_sid, null, processPartialLogin[0],
							new RaveCompletionListener() {

								@Override
								public void onComplete(RaveException exception) {
									// The toast is always shown with false on this path, and only
									// after the login system has handled the sid.
									RaveToast.showWelcomeToast(getContext(), false); // FIXME we should move this out of here

									finalComplete.onComplete(exception);
								}
							});
				}
			}
		};

		if (shouldMergeBeforeCreatingSession()) {
			restAPI.mergePasswordAccountWith(email, password, twoFactorToken, (id, exception) -> {
				if (exception != null) {
					RaveLog.d(TAG, "Got an exception while trying to merge " + exception.getMessage(), exception);

					if (exception.getErrorCode() == 201
							|| exception.getErrorCode() == 203) {
						finalComplete.onComplete(exception);

						return;
					} else if (exception.getErrorCode() == 207) {
						// The replay with the code creates the session.
						RaveTwoFactorAuthentication.getChallengePolicy().onPresentChallenge(code -> {
							RaveTwoFactorAuthenticationManagerImpl.lastUsedToken = code;
							attemptCreateSession(email, password, code, finalComplete);
						});
						// Returning here stops this attempt from also creating a session without
						// the code; the replay creates it.
						return;
					}
				} else {
					RaveLog.d(TAG, "Merged into uuid " + id);
					processPartialLogin[0] = true;
				}

				// Reached after a successful merge, or after any merge error other than 201, 203
				// and 207.
				restAPI.createPasswordSession(email, password, twoFactorToken, realListener);

			});
		} else {
			restAPI.createPasswordSession(email, password, twoFactorToken, realListener);
		}
	}

	/**
	 * Same merge-then-session shape as the password version, except that any merge error is only
	 * logged before the session is requested. The new sid reaches the login system tagged with the
	 * plugin's key.
	 */
	private void attemptCreateSession(RaveConnectPlugin plugin, String twoFactorToken, final RaveCompletionListener listener) {
		RaveLog.d(TAG, "Attempting create session");
		// Rejects plugins that have neither a Rave auth key nor a third-party source, since
		// neither a merge nor a session can use them.
		if (plugin.getRaveAuthKey() == null && plugin.getThirdPartySource() == null) {
			listener.onComplete(new RaveException("Can not create a session using plugin ["
					+ plugin.getDisplayName() + "]"));
		} else {
			// set when the account was merged before the session is created
			final boolean[] processPartialLogin = { false };

			RaveAuthRESTAPI.AuthSidListener realListener = new RaveAuthRESTAPI.AuthSidListener() {

				@Override
				public void onComplete(String new_sid, RaveException exception) {
					if (exception != null) {
						listener.onComplete(exception);
					} else {
						loginSystem.onNewSID(new_sid, plugin.getKeyName(), processPartialLogin[0],
								listener);
					}
				}
			};

			// merge into the current not yet authenticated user first
			if (shouldMergeBeforeCreatingSession()) {
				restAPI.mergeAccountWith(plugin, twoFactorToken, (id, exception) -> {
					if (exception != null) {
						RaveLog.d(TAG, "Got an exception while trying to merge " + exception.getMessage(), exception);
						// TODO - what are problems we need to handle?
					} else {
						RaveLog.d(TAG, "Merged into uuid " + id);
						processPartialLogin[0] = true;
					}

					// try to create session using social media creds
					restAPI.createSessionUsingConnectPlugin(plugin, twoFactorToken, realListener);
				});
			} else {
				restAPI.createSessionUsingConnectPlugin(plugin, twoFactorToken, realListener);
			}
		}
	}

	/**
	 * Example: a user with both a sid and a Rave id in state ANONYMOUS gives true. A missing sid,
	 * a missing Rave id or the state AUTHENTICATED gives false.
	 */
	private boolean shouldMergeBeforeCreatingSession() {
		RaveMetaUser meta = getMetaUser();
		String raveId = meta.getRaveId();
		return meta.getSid() != null && raveId != null && meta.getState() != RaveUser.RaveUserState.AUTHENTICATED;
	}

	private void attemptRegisterNewUser(RaveConnectPlugin plugin, final RaveCompletionListener listener) {
		if (plugin.getRaveAuthKey() == null && plugin.getThirdPartySource() == null) {
			listener.onComplete(new RaveException("Can not register a user using plugin ["
					+ plugin.getDisplayName() + "]"));
		} else {
			// On success doPostRegister stores the user and opens the session.
			restAPI.registerUsingConnectPlugin(plugin, (user, exception) -> {
				if (exception != null) {
					listener.onComplete(exception);
				} else {
					doPostRegister(user, plugin, listener);
				}
			});
		}
	}

	/**
	 * The new user is saved locally before the session request. The request carries no two-factor
	 * token, and onNewSID gets partial login off.
	 */
	private void doPostRegister(User user, RaveConnectPlugin plugin, final RaveCompletionListener listener) {
		saveToCurrentUser(user, null, true);

		restAPI.createSessionUsingConnectPlugin(plugin, null, new RaveAuthRESTAPI.AuthSidListener() {

			@Override
			public void onComplete(String new_sid, RaveException exception) {
				if (exception != null) {
					listener.onComplete(exception);
				} else {
					loginSystem.onNewSID(new_sid, plugin.getKeyName(), false, listener);
				}
			}
		});
	}

	/**
	 * Requires a logged-in user and a registered plugin. A plugin with neither a Rave auth key nor
	 * a third-party source is only logged out locally. Other plugins go through the disconnect
	 * policy, and if it proceeds the server unlinks the plugin.
	 */
	private void disconnectFromInternal(final String keyName, final boolean logoutPlugin,
			RaveCompletionListener listener) {
		final RaveCompletionListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);

		if (!MidaLor.isLoggedIn()) {
			finalListener.onComplete(new RaveException("Not logged in"));
			return;
		}

		RaveLog.d(TAG, "disconnectFrom");

		final RaveConnectPlugin plugin = pluginHost.getPlugin(keyName);
		if (plugin == null) {
			finalListener.onComplete(new RaveException("No connect plugin registered by name " + keyName));
			return;
		}

		if (plugin.getRaveAuthKey() == null && plugin.getThirdPartySource() == null) {
			plugin.logOut();
			finalListener.onComplete(null);
		} else {
			final RaveCompletionListener performDisconnect = new RaveCompletionListener() {

				@Override
				public void onComplete(RaveException exception) {
					restAPI.disconnectViaPlugin(plugin, (user, notifications, connectState, disconnectException) -> {
						// Error 432 is not passed on as a failure: the listener gets null and the
						// plugin is still logged out when asked to be. The user is saved only when
						// there was no error at all.
						if (disconnectException != null && disconnectException.getErrorCode() != 432) {
							finalListener.onComplete(disconnectException);
						} else {
							// note that even though the disconnect failed, we will log out of the plugin
							// since there is a "zombie token" that is valid, yet not connected
							if (logoutPlugin) {
								plugin.logOut();
							}

							if (disconnectException == null) {
								saveToCurrentUser(user, notifications, plugin.getThirdPartySource() != null ? true : false);
							}

							finalListener.onComplete(null);
						}
					});
				}

			};

			// A null policy, possible after setting the default to null, disconnects without
			// asking.
			RaveDisconnectPolicy localPolicy = getDisconnectPolicyFor(keyName);
			if (localPolicy == null) {
				performDisconnect.onComplete(null);
			} else {
				// A policy error wins over shouldProceed. Declining ends the flow with a
				// RaveCanceledException.
				localPolicy.onDisconnect(keyName, (shouldProceed, userError) -> {
					if (userError != null) {
						finalListener.onComplete(new RaveException(userError));
					} else if (shouldProceed) {
						performDisconnect.onComplete(null);
					} else {
						finalListener.onComplete(new RaveCanceledException("Canceled"));
					}
				});
			}
		}
	}

	private RaveConflictResolutionPolicy getConflictResolutionPolicyFor(String keyName) {
		// Returns the stored value itself, so a default set to null stays null here, unlike in
		// getDefaultConflictResolutionPolicy.
		RaveConflictResolutionPolicy policy = conflictResolutionPolicies.get(keyName);
		if (policy == null) {
			policy = defaultConflictResolutionPolicy;
		}

		return policy;
	}

	/**
	 * Asks the server for the user that owns the plugin account. The body is
	 * {"app":{"uuid":appId}, authKey:{...auth dictionary...}}, posted to /users/external_auth. A
	 * non-empty auth key is required, and the listener is called directly, without wrapping.
	 */
	@Override
	public void fetchConflictUserInfo(RaveConnectPlugin plugin, final RaveConflictUserInfoListener listener) {

		String raveAuthKey = plugin.getRaveAuthKey();
		if (raveAuthKey != null && raveAuthKey.length() > 0) {
			Map<String, ?> raveAuthDict = plugin.getRaveAuthDictionary();
			try {
				// build app block
				String appID = RaveSettings.get(RaveSettings.General.ApplicationID);
				JSONObject appJson = new JSONObject();
				appJson.put("uuid", appID);

				JSONObject payload = new JSONObject();
				payload.put("app", appJson);

				JSONObject providerData = new JSONObject();
				// Copies the dictionary entry by entry. A null dictionary throws here and is
				// reported through the catch below.
				for (String key : raveAuthDict.keySet()) {
					Object value = raveAuthDict.get(key);
					providerData.put(key, value);
				}
				payload.put(raveAuthKey, providerData);

				// build request
				String api = "/users/external_auth";
				Request.Builder request = getServerGateway().createJSONPOSTRequest(api, payload);
				getServerGateway().queueRequest(request, (serverResponse, exception) -> {
					// When the response is missing and there is no exception, the listener
					// receives two nulls.
					if (exception != null || serverResponse == null) {
						listener.onComplete(null, exception);
						return;
					}

					JSONObject userData = serverResponse.optJSONObject("user");
					if (userData != null) {
						// The reply's "user" object becomes the merge user that a merge policy
						// judges.
						listener.onComplete(new RaveJSONBackedMergeUser(userData), null);
					} else {
						listener.onComplete(null, new RaveException("Error fetching conflict user"));
					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
				listener.onComplete(null, new RaveException(ex));
			}
		} else {
			listener.onComplete(null, new RaveException("Plugin " + plugin.getDisplayName()
					+ " Doesn't support external user info"));
		}

	}

	/**
	 * Merge-user view over the server's user JSON that adds the selected app save key.
	 */
	private static class RaveJSONBackedMergeUser extends RaveJSONBackedUser implements RaveMergeUser {

		RaveJSONBackedMergeUser(JSONObject userData) {
			super(userData);
		}

		@Override
		public String getSelectedAppDataKey() {
			// optString yields an empty string, not null, when the key is missing.
			return userData.optString("selected_app_save_key");
		}

	}

	/**
	 * With no logged-in user the conflict is handed back unchanged. For already-associated
	 * conflicts, a set merge policy decides about merging; without one, the AllowForceDisconnect
	 * setting picks between a force-connect dialog and an informational dialog. An in-use conflict
	 * goes to the disassociation dialog.
	 */
	private RaveConflictResolutionPolicy createDefaultConflictResolutionPolicy() {
		return (keyName, conflictType, exception, callback) -> {
			if (!MidaLor.isLoggedIn() && callback != null) {
				callback.conflictHandlingComplete(exception);
				return;
			}

			if (conflictType == RaveConflictResolutionPolicy.ConflictType.PluginAccountAlreadyAssociatedWithRaveAccount) {
				// The connect progress is dismissed before any merge decision or dialog is shown.
				MidaLor.getProgress().dismiss();

				if (mergePolicy != null) {
					RaveConnectPlugin plugin = (RaveConnectPlugin) getConnectPlugin(keyName);
					fetchConflictUserInfo(plugin, new RaveConflictUserInfoListener() {

						@Override
						public void onComplete(RaveMergeUser user, RaveException fetchException) {
							if (user != null) {
								// Declining the merge hands back the original conflict exception.
								mergePolicy.makeUserMergeDecision(user, decision -> {
									if (decision) {
										mergeAccountWith(keyName, new RaveCompletionListener() {

											@Override
											public void onComplete(RaveException exception) {
												// A 459 from the merge is reported as resolved, as
												// in attemptConnect.
												if (exception != null
														&& exception.getErrorCode() == 459
														&& callback != null) {
													callback.conflictHandlingComplete(null);
													return;
												}

												if (callback != null) {
													callback.conflictHandlingComplete(exception);
												}
											}
										});
									} else if (callback != null) {
										callback.conflictHandlingComplete(exception);
									}
								});
							} else {
								if (callback != null) {
									// A failed user lookup is passed on; with no merge user there
									// is nothing to decide.
									callback.conflictHandlingComplete(fetchException);
								}
							}
						}
					});
				} else {
					if (RaveSettings.getAsBoolean(RaveSettings.General.AllowForceDisconnect)) {
						// this is a "soft" conflict where one account is already connected elsewhere
						// however, the developer has indicated that it is OK to simply severe that
						// connection then associate this plugin account with the current rave account
						forceUserConnection(pluginHost.getPlugin(keyName), new RaveCompletionListener() {

							@Override
							public void onComplete(RaveException exception) {
								if (callback != null) {
									callback.conflictHandlingComplete(exception);
								}
							}
						});

					} else {
						// this policy means we notify the user per 'developer choice to deny'
						// they can then use other accounts to login, etc. if they like
						showForceDisconnectIsNotAllowedDialog(pluginHost.getPlugin(keyName),
								new RaveCompletionListener() {

									@Override
									public void onComplete(RaveException exception) {
										if (callback != null) {
											callback.conflictHandlingComplete(exception);
										}
									}
								});
					}
				}
			} else {
				disassociateRaveConnection(pluginHost.getPlugin(keyName), new RaveCompletionListener() {

					@Override
					public void onComplete(RaveException exception) {
						if (callback != null) {
							callback.conflictHandlingComplete(exception);
						}
					}
				});
			}
		};
	}

	/**
	 * Builds and shows the dialog on the current activity's UI thread. Change disconnects the
	 * plugin on the server while keeping its token, then connects again with the same listener.
	 * Cancel logs the plugin out and reports null.
	 */
	private void disassociateRaveConnection(final RaveConnectPlugin plugin, final RaveCompletionListener listener) {
		// this is a "hard" conflict where there is a rave user logged in on this device
		// connected to either a new social account -or- the social account for the new user
		// is already in use by another rave user

		RaveLog.d(TAG, "Showing disassociation conflict dialog");

		// Show platform-specific ui dialog
		MidaLor.getManager().getCurrentActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The plugin's localized display name is filled into the localized template.
				CharSequence message = String.format(getLocalizedString("RSAccountSwitchUser").toString(),
						getLocalizedString(plugin.getDisplayName()));
				MidaLor.getMessageDisplay().showPositiveNegativeMessage(getLocalizedString("Account conflict"),
						message, new CharSequence[]{getLocalizedString("Change"), getLocalizedString("Cancel")},
						index -> {
							if (index == 0) {
								// The progress cancel only logs; the listener is answered by the
								// disconnect and connect chain.
								MidaLor.getProgress().show(getLocalizedString("Connecting your account"),
										() -> RaveLog.i(TAG, "Unhandled cancel"));

								disconnectFromInternal(plugin.getKeyName(), false, new RaveCompletionListener() {

									@Override
									public void onComplete(RaveException exception) {
										if (exception != null) {
											RaveLog.e(TAG, "Error - " + exception.getMessage(), exception);
											MidaLor.getProgress().dismiss();
											listener.onComplete(exception);
										} else {
											// Under the default policy, a further in-use conflict
											// on this connect can lead back to this dialog.
											connectTo(plugin.getKeyName(), listener);
										}
									}
								});
							} else if (index == 1) {
								// TODO - more intelligently handled
								// assume disconnect, but leave connect plugin token in place
								// will be reconnected later on
								plugin.logOut();

								listener.onComplete(null);
							}
						});
			}
		});
	}

	/**
	 * Change retries through forceConnectTo with the same listener; Cancel logs the plugin out and
	 * reports null.
	 */
	private void forceUserConnection(final RaveConnectPlugin plugin, final RaveCompletionListener listener) {
		RaveLog.d(TAG, "Showing force conflict dialog");
		// Show platform-specific ui dialog
		CharSequence message = String.format(getLocalizedString("RSAccountChangeAssociation").toString(),
				getLocalizedString(plugin.getDisplayName()));
		MidaLor.getMessageDisplay().showPositiveNegativeMessage(getLocalizedString("Account conflict"), message,
				new CharSequence[]{getLocalizedString("Change"), getLocalizedString("Cancel")},
				index -> {
					if (index == 0) {
						forceConnectTo(plugin.getKeyName(), listener);
					} else if (index == 1) {
						// TODO - more intelligently handled
						// assume disconnect, but leave connect plugin token in place
						// will be reconnected later on
						plugin.logOut();

						listener.onComplete(null);
					}
				});
	}

	private void showForceDisconnectIsNotAllowedDialog(final RaveConnectPlugin plugin,
			final RaveCompletionListener listener) {
		String pluginName = getLocalizedString(plugin.getDisplayName()).toString();
		// The localized template receives the plugin name three times.
		String message = String.format(getLocalizedString("RSAccountAlreadyConnectedToAnotherRaveAccount").toString(),
				pluginName, pluginName, pluginName);
		CharSequence title = getLocalizedString("Account conflict");
		MidaLor.getMessageDisplay().showConfirmationMessage(title, message, () -> {
			// TODO - more intelligently handled
			// assume disconnect, but leave connect plugin token in place
			// will be reconnected later on
			plugin.logOut();

			// Confirming is the only way out of this dialog, and it always fails the listener with
			// a cancellation.
			listener.onComplete(new RaveCanceledException("Cancelled due to account conflict"));
		});
	}

	private CharSequence getLocalizedString(CharSequence string) {
		// Plain texts such as "Change" and keys such as "RSAccountSwitchUser" alike are looked up
		// against the current activity.
		return RaveAssetsContext.getInstance().getString(MidaLor.getManager().getCurrentActivity(), string);
	}

	private RaveDisconnectPolicy getDisconnectPolicyFor(String keyName) {
		RaveDisconnectPolicy policy = disconnectPolicies.get(keyName);
		if (policy == null) {
			policy = defaultDisconnectPolicy;
		}

		return policy;
	}

	private RaveDisconnectPolicy createDefaultDisconnectPolicy() {
		// Always proceeds, with no error.
		return (keyName, callback) -> {
			// no special handling in base default policy
			callback.finishDisconnectHandling(true, null);
		};
	}

	public RaveTokenImportPolicy getTokenImportPolicyFor(String keyName) {
		RaveTokenImportPolicy policy = tokenImportPolicies.get(keyName);
		if (policy == null) {
			policy = defaultTokenImportPolicy;
		}

		return policy;
	}

	private RaveTokenImportPolicy createDefaultTokenImportPolicy() {
		return new RaveTokenImportPolicy() {

			// Import is allowed when nobody is logged in, or when someone is logged in but not
			// authenticated. An authenticated user is refused.
			@Override
			public boolean shouldImportToken(String keyName) {
				// for anonymous / new user the policy allows import
				if (!MidaLor.isLoggedIn()) {
					return true;
				}

				// user is currently logged in, but just with a token..no sid
				if (MidaLor.isLoggedIn() && !MidaLor.isAuthenticated()) {
					return true;
				}

				// person is logged in, with some kind of account, so don't allow by default
				return false;
			}

			@Override
			public void performPostImportAction(String keyName, RaveCompletionListener listener) {
				// Without a login, the account is created through loginWith. Otherwise connectTo
				// runs with a null policy, so conflicts come back to the listener unhandled.
				if (!MidaLor.isLoggedIn()) {
					// create a new user
					loginWith(keyName, listener);
				} else {
					// log the user in with whatever token was imported
					connectTo(keyName, null, listener);
				}
			}
		};
	}

	@Override
	public void fetchThirdPartyInfo(String thirdPartySource, final RaveThirdPartyListener listener) {
		// Through the source's connect plugin, not the me manager: its one callback may be waiting
		// for another answer (the start's account update).
		fetchThirdPartyInfo(thirdPartySource, (isConnected, thirdPartyId, exception) -> listener.onComplete(isConnected,
				MidaLor.getManager().getLoginManager().getCachedRaveID(), thirdPartyId, exception));
	}

	@Override
	public void connectWithThirdPartyCredentials(String thirdPartySource, Object entity, boolean force,
			RaveThirdPartyListener listener) {
		assertInitialized();

		// The callback is set before connectThirdParty starts, so it is in place when the answer
		// arrives.
		MidaLor.getManager().getMeManager().setOperationCallback(createThirdPartyCallback(listener));
		MidaLor.getManager().getMeManager().connectThirdParty(thirdPartySource, entity, force);
	}

	/** The me manager's answer (the user) as connected or not, its rave id and its third-party id. */
	private IOperationManager.IOperationCallback createThirdPartyCallback(final RaveThirdPartyListener listener) {
		return new IOperationManager.IOperationCallback() {
			@Override
			public void publishResult(int operationID, Object result) {
				// The me manager hands every answer to the one callback: a refresh's list is not this one's.
				if (!(result instanceof ContainerForUserEntity)) {
					return;
				}
				User user = ((ContainerForUserEntity) result).getUser();
				try {
					// Connected means the returned user carries a third-party id.
					listener.onComplete(user.getThirdPartyId() != null, user.getUuid(), user.getThirdPartyId(), null);
				} catch (Throwable t) {
					// An exception from the listener is logged and not passed back into the me
					// manager.
					RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
				}
			}

			@Override
			public void error(int operationID, String error) {
				try {
					// createException builds the error from the operation id and the message.
					listener.onComplete(false, null, null, createException(operationID, error));
				} catch (Throwable t) {
					RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
				}
			}
		};
	}

	/**
	 * Registers a new account with the third-party service's credentials; the session comes with
	 * signInWithThirdPartyCredentials.
	 */
	@Override
	public void registerWithThirdPartyCredentials(String thirdPartySource, Object entity, RaveCompletionListener listener) {
		assertInitialized();

		// The session callback is set before the sign-up starts, so it receives that operation's
		// result.
		RaveSessionManager sessions = MidaLor.getManager().getAuthManager();
		sessions.setSessionCallbackListener(createSessionCallback(listener));
		sessions.signUpForThirdPartyService(thirdPartySource, entity);
	}

	/** Opens a session (its id goes into the login state) for the third-party service's account. */
	@Override
	public void signInWithThirdPartyCredentials(String thirdPartySource, Object entity, RaveCompletionListener listener) {
		assertInitialized();

		RaveSessionManager sessions = MidaLor.getManager().getAuthManager();
		sessions.setSessionCallbackListener(createSessionCallback(listener));
		// The session request also carries the application id from settings.
		sessions.createSessionForThirdPartyService(thirdPartySource, entity, RaveSettings.get(RaveSettings.General.ApplicationID));
	}

	private RaveSessionManager.SessionsOperationCallback createSessionCallback(RaveCompletionListener listener) {
		// Both outcomes answer the wrapped listener and return false. A success passes no session
		// data to the listener.
		final RaveCompletionListener finalListener = RaveSafeCallbackExecutor.safeExecuteOnSameThread(TAG, listener);
		return new RaveSessionManager.SessionsOperationCallback() {
			@Override
			public boolean actionSuccess(RaveSessionManager.SessionState state, Object response) {
				finalListener.onComplete(null);
				return false;
			}

			@Override
			public boolean actionFailed(RaveSessionManager.SessionState state, String error, int code) {
				finalListener.onComplete(createException(code, error));
				return false;
			}
		};
	}

	@Override
	public void disconnectThirdParty(String thirdPartySource, RaveCompletionListener listener) {
		assertInitialized();

		// Uses the shared completion callback, set before the disconnect starts.
		MidaLor.getManager().getMeManager().setOperationCallback(createCompletionCallback(TAG, listener));
		MidaLor.getManager().getMeManager().disconnectThirdParty(thirdPartySource);
	}
}
