/*
 * Implements the SDK's user operations: looking up accounts and users, fetching identities and
 * random users, reading and pushing the signed-in user's profile and custom metadata, and
 * reporting users. Some operations run through the shared users and "me" operation managers on
 * MidaLor. Those managers are given a callback first and then started, so the result reaches the
 * adapter installed just before. Other operations build JSON requests and queue them on the server
 * gateway, whose handlers run later. Both paths end in listener calls that catch and log any
 * Throwable. Profile responses update the cached currentUser and go through saveToCurrentUser.
 */
package co.midalor.sdk.internal.core;

import android.content.Context;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.RaveSettings.General;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.core.AccessTokenListener;
import co.midalor.sdk.core.RaveAuthenticationManager.RaveConnectStateListener;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.core.RaveUserReference;
import co.midalor.sdk.core.RaveUsersManager;
import co.midalor.sdk.system.IOperationManager.IOperationCallback;
import co.midalor.sdk.system.RaveAccessTokenManager;
import co.midalor.sdk.internal.core.auth.RaveMetaUser;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.internal.net.RaveServerGateway.RaveJsonObjectRequest;
import co.midalor.sdk.internal.net.RaveServerGateway.RaveServerJSONResponseHandler;
import co.midalor.sdk.internal.util.RaveHashMapUtil;
import co.midalor.sdk.system.net.action.v2.enums.SearchBy;
import co.midalor.sdk.system.net.action.v2.users.pojo.ContainerForUsersListEntity;
import co.midalor.util.logger.RaveLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one RaveUserImpl for the signed-in user and a set of observers that hear which user keys
 * changed.
 */
public class RaveUsersManagerImpl extends RaveCoreSupport implements RaveUsersManager, RaveCoreUsers
{
	protected static final String TAG = RaveUsersManagerImpl.class.getName();

	/**
	 * A HashSet, so adding the same observer twice registers it once, and removing it once
	 * unregisters it.
	 */
	protected Set<RaveCurrentUserObserver> userObservers = new HashSet<RaveCurrentUserObserver>();
	/**
	 * Replaced or refreshed by getCurrent, handleMeResponse and the put/post callback, and read by
	 * pushCurrent; null until one of the first three has found user data.
	 */
	protected RaveUserImpl currentUser = null;

	public RaveUsersManagerImpl(Context context) {
		super(context);
	}

	/**
	 * Each callSafely overload skips a null listener and logs, rather than rethrows, anything
	 * onComplete throws, so a failing listener cannot break the request handler that called it.
	 */
	protected void callSafely(String logTag, RaveIdentitiesListener listener, List<String> identities, RaveException e) {
		if (listener != null) {
			try {
				listener.onComplete(identities, e);
			} catch (Throwable t) {
				RaveLog.e(logTag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
			}
		}
	}

	private void callSafely(String logTag, RaveAccountExistsListener listener, boolean exists, boolean has_password, RaveException e) {
		if (listener != null) {
			try {
				listener.onComplete(exists, has_password, e);
			} catch (Throwable t) {
				RaveLog.e(logTag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
			}
		}

	}
	
	private void callSafely(String logTag, RaveCustomMetadataListener listener, HashMap<String, String> customMetadata, RaveException e) {
		if (listener != null) {
			try {
				listener.onComplete(customMetadata, e);
			} catch (Throwable t) {
				RaveLog.e(logTag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
			}
		}

	}

	/**
	 * Wraps each DAO user in a new RaveUserImpl and keeps the input order; the list is presized to
	 * the input's size.
	 */
	private static List<RaveUser> convertUsers(List<User> users) {
		List<RaveUser> raveUsers = new ArrayList<RaveUser>(users.size());
		for (User user : users) {
			raveUsers.add(new RaveUserImpl(user));
		}
		return raveUsers;
	}

	@Override
	public void addCurrentUserObserver(RaveCurrentUserObserver observer) {
		userObservers.add(observer);
	}

	@Override
	public void checkAccountExists(final String email, final RaveAccountExistsListener listener) {
		// A null email is reported to the listener as an error without starting any lookup.
		assertInitialized();
		if (email == null) {
			callSafely(TAG, listener, false, false, new RaveException("email parameter must not be null"));
			return;
		}
		// The callback must be installed before checkUser starts, because the users manager
		// delivers its result to whichever callback is set at that moment.
		MidaLor.getManager().getUsersManager().setOperationCallback(new IOperationCallback() {
			@Override
			public void publishResult(int operationTag, Object result) {
				// Any non-empty List counts as an existing account, while an empty list or any
				// other result counts as absent; has_password is passed as false on every path of
				// this method.
				if (result instanceof List && ((List<?>)result).size() > 0) {
					callSafely(TAG, listener, true, false, null);
				}
				else {
					callSafely(TAG, listener, false, false, null);
				}
			}

			@Override
			public void error(int operationTag, String error) {
				callSafely(TAG, listener, false, false, createException(operationTag, error));
			}
		});
		MidaLor.getManager().getUsersManager().checkUser(email);
	}

	@Override
	public void checkThirdPartyAccountExists(String email, final RaveAccountExistsListener listener) {
		assertInitialized();
		if (email == null) {
			callSafely(TAG, listener, false, false, new RaveException("email parameter must not be null"));
			return;
		}
		// The third-party source setting becomes the first path segment, so a null setting ends
		// the call with an error before any request is made.
		String source = RaveSettings.get(RaveSettings.General.ThirdPartySource);
		if (source == null) {
			callSafely(TAG, listener, false, false, new RaveException("No RaveThirdPartySource set"));
			return;
		}
		String uri;
		try {
			// The email is URL-encoded as UTF-8, so source "x" and email "a b@c" give
			// "/x/email/verify?email=a+b%40c".
			uri = "/" + source + "/email/verify?email=" + URLEncoder.encode(email, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			callSafely(TAG, listener, false, false, new RaveException(e));
			return;
		}
		RaveJsonObjectRequest request = getServerGateway().createJSONGETRequest(uri, null, new RaveServerJSONResponseHandler() {
			@Override
			public void onResponse(JSONObject json, RaveException e) {
				if (e != null) {
					callSafely(TAG, listener, false, false, e);
					return;
				}

				try {
					// Both keys must be booleans in the response; if either is missing or of
					// another type, the JSONException becomes the listener's error and the result
					// is false, false.
					boolean exists = json.getBoolean("exists");
					boolean has_password = json.getBoolean("has_password");
					callSafely(TAG, listener, exists, has_password, e);
				} catch (JSONException exception) {
					callSafely(TAG, listener, false, false, new RaveException(exception));
				}
			}
		});
		getServerGateway().queueRequest(request);
	}

	/**
	 * Adapts an operation callback to an identities listener; errors become RaveExceptions built
	 * from the operation tag and message.
	 */
	protected IOperationCallback createIdentitiesListenerCallbackAdapter(final RaveIdentitiesListener listener) {
		return new IOperationCallback()
		{
			@Override
			public void publishResult(int operationTag, Object result) {
				if (listener != null && result instanceof List) {
					List<?> l = (List<?>) result;
					// Only an empty list or one whose first element is a String is passed on; only
					// the first element is checked, and any other result leads to no listener call
					// at all.
					if (l.size() == 0 || l.get(0) instanceof String) {
						List<String> uuids = null;
						@SuppressWarnings("unchecked")
						List<String> ul = (List<String>)l;
						uuids = ul;
						
						callSafely(TAG, listener, uuids, null);
					}
				}				
			}

			@Override
			public void error(int operationTag, String error) {
				if (listener != null) {
					RaveException e = createException(operationTag, error);
					callSafely(TAG, listener, null, e);
				}
			}
		};
	}

	
	/**
	 * Same shape as the identities adapter, but the DAO users are converted into RaveUser objects
	 * before the listener sees them.
	 */
	protected IOperationCallback createUsersListenerCallbackAdapter(final RaveUsersListener listener) {
		return new IOperationCallback()
		{
			@Override
			public void publishResult(int operationTag, Object result) {
				if (listener != null && result instanceof List) {
					List<?> l = (List<?>) result;
					// An empty list passes this check and reaches the listener as an empty user
					// list.
					if (l.size() == 0 || l.get(0) instanceof User) {
						@SuppressWarnings("unchecked")
						List<User> ul = (List<User>)l;
						List<RaveUser> raveUsers = convertUsers(ul);
						
						callSafely(TAG, listener, raveUsers, null);
					}
				}
			}

			@Override
			public void error(int operationTag, String error) {
				if (listener != null) {
					RaveException e = createException(operationTag, error);
					callSafely(TAG, listener, null, e);
				}
			}
		};
	}

	@Override
	public void fetchAccessToken(AccessTokenListener listener) {
		assertInitialized();
		RaveAccessTokenManager.fetchAccessToken(getContext(), listener);
	}
	
	@Override
	public void fetchCustomMetadata(final RaveCustomMetadataListener listener) {
		// The relative path "me/metadata" is resolved by the gateway; the response's
		// custom_metadata field is a string that RaveHashMapUtil turns into a map.
		RaveJsonObjectRequest request = getServerGateway().createJSONGETRequest("me/metadata", null, new RaveServerJSONResponseHandler() {
			@Override
			public void onResponse(JSONObject json, RaveException e) 
			{
				if (e != null) {
					callSafely(TAG, listener, null, e);
				}
				else
				{
					try {
						String custom_metadata = json.getString("custom_metadata");
						HashMap<String, String> response = RaveHashMapUtil.rs_mapFromMetadataString(custom_metadata);
						callSafely(TAG, listener, response, null);
					} catch (JSONException exception) {
						RaveLog.e(TAG, "Error fetching custom metadata");
						callSafely(TAG, listener, null, new RaveException(exception));
					}
				}
			}
		});
		getServerGateway().queueRequest(request);
	}
	
	@Override
	public void fetchIdentities(RaveIdentitiesListener listener) {
		assertInitialized();

		// Each fetch below first installs its adapter on the me manager and then starts the
		// operation, so the result goes to this call's listener.
		MidaLor.getManager().getMeManager().setOperationCallback(createIdentitiesListenerCallbackAdapter(listener));
		MidaLor.getManager().getMeManager().getIdentities();		
	}

	@Override
	public void fetchIdentitiesForApplication(RaveIdentitiesListener listener) {
		assertInitialized();

		MidaLor.getManager().getMeManager().setOperationCallback(createIdentitiesListenerCallbackAdapter(listener));
		MidaLor.getManager().getMeManager().getIdentitiesForApplication();		
	}

	@Override
	public void fetchRandomUsersForApplication(RaveUsersListener listener) {
		assertInitialized();

		MidaLor.getManager().getMeManager().setOperationCallback(createUsersListenerCallbackAdapter(listener));
		MidaLor.getManager().getMeManager().getRandomUsersForApplication();		
	}

	@Override
	public void fetchRandomUsersForApplication(String applicationScope, RaveUsersListener listener) {
		assertInitialized();

		MidaLor.getManager().getMeManager().setOperationCallback(createUsersListenerCallbackAdapter(listener));
		MidaLor.getManager().getMeManager().getRandomUsersForApplication(applicationScope);		
	}

	@Override
	public void fetchRandomUsersForApplication(String applicationScope, boolean avoidFriends, int limit, RaveUsersListener listener) {
		assertInitialized();

		// The scope, avoidFriends flag and limit are passed to the me manager unchanged.
		MidaLor.getManager().getMeManager().setOperationCallback(createUsersListenerCallbackAdapter(listener));
		MidaLor.getManager().getMeManager().getRandomUsersForApplication(applicationScope, avoidFriends, limit);		
	}

	@Override
	public void fireUserDataChanged(Collection<String> changedKeys) {
		// Use a copy to protect against concurrent modification
		Set<RaveCurrentUserObserver> observers = new HashSet<RaveCurrentUserObserver>(userObservers);
		// Iterating a snapshot lets an observer add or remove observers from inside userChanged,
		// and each observer's exception is logged so the rest are still notified.
		for (RaveCurrentUserObserver observer : observers) {
			try {
				observer.userChanged(changedKeys);
			} catch (Throwable t) {
				RaveLog.e(TAG, "There was an exception calling RaveUserObserver [" + observer + "]", t);
			}
		}
	}

	/**
	 * Rebuilds the current user from the authentication manager's meta user and the me manager's
	 * cache: with no rave id the result is null; when the id differs from the held user's, the
	 * held user is dropped; the cached record then either refreshes the held user or creates a new
	 * one.
	 */
	@Override
	public RaveUserImpl getCurrent() {
		assertInitialized();
        
        // The authentication manager is cast to the core interface to reach getMetaUser, which the
        // public type does not offer.
        RaveCoreAuthentication authenticationManager = (RaveCoreAuthentication) MidaLor.authenticationManager;
		RaveMetaUser metaUser = authenticationManager.getMetaUser();
        
        String metaUserRaveId = null;
        if (metaUser != null) {
        	metaUserRaveId = metaUser.getRaveId();
        }

        String uuid = metaUserRaveId;

        if (uuid == null) {
            RaveLog.d(TAG, "uuid is null");
            currentUser = null;
        }

        if (uuid != null) {
            // For example, if currentUser holds id A and the meta user now reports id B,
            // currentUser is cleared, and if the cache has no record for B the method returns
            // null.
            if (currentUser != null && !uuid.equals(currentUser.getRaveId())) {
                currentUser = null;
            }
        }

        if (uuid != null) {
            User cachedUser = MidaLor.getManager().getMeManager().getCache().loadUserByUuid(uuid);

            if (cachedUser == null) {
                RaveLog.i(TAG, "No cached user for uuid [" + uuid + "]");
            }

            if (cachedUser != null) {
                if (currentUser == null) {
                    currentUser = new RaveUserImpl(cachedUser);
                } else {
                    currentUser.setUserData(cachedUser);
                }
            }
        }
		
		return currentUser;
	}

	@Override
	public RaveUser getUserById(String raveId) {
		assertInitialized();

        User userData = MidaLor.getManager().getMeManager().getCache().loadUserByUuid(raveId);
        // Reads only the local cache; an uncached id returns null with no server request.
        if (userData == null) return null;

        return new RaveUserImpl(userData);
	}

	@Override
	public void pushCurrent(RaveCompletionListener listener) {
		assertInitialized();
		// The update callback must be installed on the me manager before putMe starts, so the
		// returned User refreshes currentUser and reaches the listener.
		setUpdateCurrentUserListener(listener);
		// currentUser must already be set, by getCurrent or an earlier update, because its DAO
		// user is what gets sent.
		MidaLor.getManager().getMeManager().putMe(currentUser.getDaoUser());
	}

	@Override
	public void pushProfilePicture(String imageUrl, RaveCompletionListener listener) {
		assertInitialized();
		setUpdateCurrentUserListener(listener);
		MidaLor.getManager().getMeManager().postProfileImage(imageUrl);
	}

	@Override
	public void pushUserChanges(RaveUserChanges changes, final RaveCompletionListener listener) {
		// Push it up to the server
		JSONObject payload;
		try {
			// If building the payload fails, the listener gets the error and no request is queued.
			payload = userChangesPayload(changes);
		} catch (JSONException e) {
			callSafely(TAG, listener, new RaveException(e));
			return;
		}
		
		RaveJsonObjectRequest request = getServerGateway().createJSONPUTRequest("/me", payload, new RaveServerJSONResponseHandler()
		{
			@Override
			public void onResponse(JSONObject json, RaveException e) {
				handleMeResponse(json, e, listener);
			}
			
		});
		getServerGateway().queueRequest(request);
	}

	/** As above; the listener hears which of the user's keys changed. */
	@Override
	public void pushUserChanges(RaveUserChanges changes, final RaveUserUpdateListener listener) {
		JSONObject payload;
		try {
			payload = userChangesPayload(changes);
		} catch (JSONException e) {
			listener.onComplete(null, new RaveException(e));
			return;
		}
		RaveJsonObjectRequest request = getServerGateway().createJSONPUTRequest("/me", payload, (json, e) -> {
			// A one-slot array lets handleMeResponse hand the change set back out of the lambda;
			// it is filled before the completion lambda runs.
			final Collection<String>[] changed = new Collection[1];
			handleMeResponse(json, e, exception -> {
				try {
					// On success the listener receives a new ArrayList copy of the changed keys;
					// on error it receives null keys and the exception.
					listener.onComplete(exception == null ? new ArrayList<String>(changed[0]) : null, exception);
				} catch (Throwable t) {
					RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
				}
			}, changed);
		});
		getServerGateway().queueRequest(request);
	}

	/** Looks the user up on the server by the reference (its e-mail). */
	@Override
	public void fetchUser(RaveUserReference reference, final RaveUserListener listener) {
		assertInitialized();
		MidaLor.getManager().getUsersManager().setOperationCallback(new IOperationCallback() {
			@Override
			public void publishResult(int operationTag, Object result) {
				// The result is cast to ContainerForUsersListEntity; only its first user is
				// returned, and an empty or null list becomes a "No user with this e-mail" error.
				List<User> users = ((ContainerForUsersListEntity) result).getUsers();
				RaveUser user = users == null || users.isEmpty() ? null : new RaveUserImpl(users.get(0));
				try {
					listener.onComplete(user, user == null ? new RaveException("No user with this e-mail") : null);
				} catch (Throwable t) {
					RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
				}
			}

			@Override
			public void error(int operationTag, String error) {
				try {
					listener.onComplete(null, createException(operationTag, error));
				} catch (Throwable t) {
					RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
				}
			}
		});
		// The reference's e-mail is the search value, with SearchBy.EMAIL as the field.
		MidaLor.getManager().getUsersManager().getUsersByField(SearchBy.EMAIL, reference.getEmail());
	}

	/**
	 * putOpt leaves out any field whose change value is null, so only the fields set in changes
	 * are sent under "user".
	 */
	private JSONObject userChangesPayload(RaveUserChanges changes) throws JSONException {
		JSONObject payload = new JSONObject();
		JSONObject userObject = new JSONObject();
		userObject.putOpt("display_name", changes.displayName);
		userObject.putOpt("name",  changes.realName);
		userObject.putOpt("email",  changes.email);
		userObject.putOpt("gender",  changes.gender);
		// The birthdate is converted to the server's date format only when present.
		userObject.putOpt("birthdate", changes.birthdate == null ? null : RaveCoreSupport.toServerDate(changes.birthdate));
		payload.put("user", userObject);
		return payload;
	}

	@Override
	public void removeCurrentUserObserver(RaveCurrentUserObserver observer) {
		userObservers.remove(observer);
	}

	@Override
	public void reportUser(String uuid, RaveCompletionListener listener)
	{
		reportUser(uuid, null, listener);
	}

	@Override
	public void reportUser(String uuid, String data, final RaveCompletionListener listener)
	{
		// Validation failures are reported through the listener by the validate helpers, and the
		// method returns without sending.
		if (!validateNotNull("raveId", uuid, listener)) return;
		if (!validateRaveId("raveId", uuid, listener)) return;

		JSONObject payload = new JSONObject();
		JSONObject userObject = new JSONObject();
		
		// Report data is limited to 64 characters
		if (data != null && data.length() > 64) {
			// A 100-character report text is sent as its first 64 characters; shorter text and
			// null pass through unchanged.
			data = data.substring(0, 64);
		}
		
		try {
			userObject.putOpt("uuid", uuid);
			payload.put("user", userObject);
			if (data != null) {
				payload.put("data", data);
			}
		} catch (JSONException e) {
			callSafely(TAG, listener, new RaveException(e));
			return;
		}
		
		RaveJsonObjectRequest request = getServerGateway().createJSONPOSTRequest("/me/report_user", payload, new RaveServerJSONResponseHandler()
		{
			@Override
			public void onResponse(JSONObject json, RaveException e) {
				callSafely(TAG, listener, e);
			}
			
		});
		getServerGateway().queueRequest(request);
	}
	
	@Override
	public void setCustomMetadata(HashMap<String, String> metadata, final RaveCompletionListener listener) {
		
		// The metadata map becomes a JSON object nested under "custom_metadata" in the POST body.
		JSONObject dictionary = new JSONObject(metadata);
		
		JSONObject payload = new JSONObject();
		try {
			payload.put("custom_metadata", dictionary);
		} catch (JSONException e) {
			RaveLog.e(TAG, "Error setting metadata paylaod");
		}
		RaveJsonObjectRequest request = getServerGateway().createJSONPOSTRequest("me/metadata", payload, new RaveServerJSONResponseHandler(){

			@Override
			public void onResponse(JSONObject json, RaveException e) 
			{
				callSafely(TAG, listener, e);
			}
			
		});
		getServerGateway().queueRequest(request);
	}

	/**
	 * Builds the callback shared by pushCurrent and pushProfilePicture and installs it on the me
	 * manager.
	 */
	private void setUpdateCurrentUserListener(final RaveCompletionListener listener) {
		IOperationCallback callback = new IOperationCallback()
		{
			@Override
			public void publishResult(int operationTag, Object result) {
				// Only a User result updates the current user and calls the listener; any other
				// result type leads to no listener call.
				if (result instanceof User) {
					User cached = (User) result;
					if (currentUser != null) {
						currentUser.setUserData(cached);
					} else {
						currentUser = new RaveUserImpl(cached);
					}
					// The saved data is passed with a null change set and false.
					saveToCurrentUser(cached, null, false);
					callSafely(TAG, listener, null);
				}
			}
			@Override
			public void error(int operationTag, String error) {
				callSafely(TAG, listener, createException(operationTag, error));				
			}
		};

		MidaLor.getManager().getMeManager().setOperationCallback(callback);
	}

	@Override
	public void updateCurrent(final RaveCompletionListener listener) {
		assertInitialized();

		String source = RaveSettings.get(General.ThirdPartySource);
		// A non-empty third-party source means the third-party info is fetched first and /me is
		// read only after that succeeds; an empty or null source goes straight to /me.
		if (source != null && !"".equals(source)) {
			MidaLor.authenticationManager.fetchThirdPartyInfo(source, new RaveConnectStateListener() {
				@Override
				public void onComplete(boolean connected, String source, RaveException e) {
					// An error from the third-party fetch ends the update without reading /me.
					if (e != null) {
						callSafely(TAG, listener, e);
						return;
					}
					updateMe(listener);					
				}});
		} else {
			updateMe(listener);
		}
	}
	
	private void updateMe(final RaveCompletionListener listener) {
		RaveJsonObjectRequest request = getServerGateway().createJSONGETRequest("/me", null, new RaveServerJSONResponseHandler()
		{
			@Override
			public void onResponse(JSONObject json, RaveException e) {
				handleMeResponse(json, e, listener);
			}	
		});
		getServerGateway().queueRequest(request);
	}

	private void handleMeResponse(JSONObject json, RaveException e, RaveCompletionListener listener) {
		handleMeResponse(json, e, listener, null);
	}

	/** changed[0], when given, gets the keys of the user that changed. */
	private void handleMeResponse(JSONObject json, RaveException e, RaveCompletionListener listener, Collection<String>[] changed) {
		// A transport error goes straight to the listener; otherwise the "user" object is parsed,
		// stored in currentUser, saved with its change set, and only then reported as success.
		if (e != null) {
			callSafely(TAG, listener, e);
		} else {
			try {
				JSONObject userObject = json.getJSONObject("user");
				// parseIntoCurrentUser yields both the parsed user and the set of changed keys,
				// and the change set is what pushUserChanges reports to its listener.
				UserParseResult result = parseIntoCurrentUser(userObject);
				
				if (currentUser != null) {
					currentUser.setUserData(result.user);
				} else {
					currentUser = new RaveUserImpl(result.user);
				}
				saveToCurrentUser(result.user, result.changeSet, false);
				if (changed != null) {
					// The slot is filled before the listener is called, so a listener that reads
					// it already sees the change set.
					changed[0] = result.changeSet;
				}
				callSafely(TAG, listener, e);
			} catch (JSONException e1) {
				callSafely(TAG, listener, new RaveException(e1));
			}
		}
	}

	@Override
	public void updateUserById(String uuid, final RaveCompletionListener listener) {
		assertInitialized();

		// Fetches users by uuid through the users manager; the completion callback only reports
		// success or failure and does not change currentUser.
		MidaLor.getManager().getUsersManager().setOperationCallback(createCompletionCallback(TAG, listener));
		MidaLor.getManager().getUsersManager().getUsersByUuid(uuid);		
	}
}
