/*
 * Implements the SDK gifts API. It reads gifts, gift requests and gift types from local caches,
 * and acts on them through the server. Accept, reject, grant and ignore first drop the item from
 * the me-manager's cache, then queue a PUT or DELETE on a /me path with a persistent retry policy,
 * and pass the outcome to a completion listener. Sending, requesting, key lookup and refresh work
 * differently: each installs a callback on a shared operation manager (me, common or application)
 * and only then starts the operation. The share-and-gift methods chain a share through the sharing
 * manager into attachGiftWithKey, which tracks completion flags for every share request before it
 * reports.
 */
package co.midalor.sdk.internal.core;

import android.content.Context;

import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.MidaLor;
import co.midalor.sdk.core.RaveContact;
import co.midalor.sdk.core.RaveGift;
import co.midalor.sdk.core.RaveGiftRequest;
import co.midalor.sdk.core.RaveGiftType;
import co.midalor.sdk.core.RaveGiftsManager;
import co.midalor.sdk.core.RaveSharingManager;
import co.midalor.sdk.core.RaveUser;
import co.midalor.sdk.core.RaveContactGiftResult;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.RaveMeManager;
import co.midalor.sdk.internal.dao.Gift;
import co.midalor.sdk.internal.dao.GiftRequest;
import co.midalor.sdk.internal.dao.GiftType;
import co.midalor.sdk.internal.net.RaveServerGateway;
import co.midalor.sdk.internal.net.action.v2.me.pojo.ContainerForSendExternalGiftResponseEntity;
import co.midalor.sdk.internal.net.action.v2.me.pojo.ContainerForSendOrRequestGiftResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.ContainerForGetAndDeleteGiftContentResponseEntity;
import co.midalor.util.logger.RaveLog;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method except the constructor calls assertInitialized before doing anything else.
 * Bad input is handled in one of two ways: it is logged and dropped, or, for the recipient limit,
 * it is passed to the listener as an exception.
 */
public class RaveGiftsManagerImpl extends RaveCoreSupport implements RaveGiftsManager {
	protected static final String TAG = "RaveGiftsManager";
	
	/**
	 * Largest recipient list accepted by the send and request methods. A list of 20 goes through,
	 * while 21 becomes an exception handed to the listener, with no server call.
	 */
	private static final int GIFT_LIMIT = 20;
	
	/**
	 * Formatted with a gift id, so "abc" gives /me/gifts/abc. A PUT on this path accepts the gift
	 * and a DELETE rejects it.
	 */
	private static final String PATH_ME_GIFTS = "/me/gifts/%s";
	
	/**
	 * Formatted with a gift request id. A PUT on this path grants the request and a DELETE ignores
	 * it.
	 */
	private static final String PATH_ME_REQUESTS = "/me/requests/%s";
	
	public RaveGiftsManagerImpl(Context context) {
		super(context);
	}

	@Override
	public void acceptGift(RaveGift gift, RaveCompletionListener completionListener) {
		RaveCoreSupport.assertInitialized();
		
		// A null gift is only logged, and the listener is not called in that case.
		if (gift != null) {
			acceptGiftById(gift.getGiftId(), completionListener);
		} else {
			RaveLog.e(TAG, "Required parameter giftRequest is null for acceptGift");
		}
	}

	@Override
	public void acceptGiftById(String giftId, final RaveCompletionListener completionListener) {
		RaveCoreSupport.assertInitialized();
		
		if (giftId != null) {
			// The cached gift is deleted before the PUT is queued, so it is removed locally
			// whatever the server answers.
			MidaLor.getManager().getMeManager().getCache().deleteGift(giftId);
			Request r = RaveCoreSupport.getServerGateway().createJSONPUTRequest(String.format(PATH_ME_GIFTS, giftId), null, new RaveServerGateway.RaveServerJSONResponseHandler() {
				@Override
				public void onResponse(JSONObject result, RaveException exception) {
					// Only the exception reaches the listener; the JSON body of the response is
					// not used.
					callSafely(TAG, completionListener, exception);
				}
			});
			// The gateway's persistent retry policy is set on the request before it is queued.
			r.setRetryPolicy(RaveServerGateway.getPersistentRetryPolicy());
			MidaLor.getManager().getServerGateway().queueRequest(r);
		} else {
			RaveLog.e(TAG, "Required parameter giftId is null for acceptGiftById");
		}
	}

	@Override
	public void attachGiftWithKey(final String giftKey, final List<RaveSharingManager.RaveShareRequest> shareRequests, final RaveCompletionListener listener) {
		RaveCoreSupport.assertInitialized();
		
		// Installs a completion callback for the listener on the me-manager, or clears it when
		// there is no listener. The per-id loop below replaces it again before each attach call.
		if (listener != null) {
			MidaLor.getManager().getMeManager().setOperationCallback(createCompletionCallback(TAG, listener));
		} else {
			MidaLor.getManager().getMeManager().setOperationCallback(null);
		}
		
		// One flag per share request, in list order. The listener is called once every flag is
		// true.
		final List<Boolean> requestsProcessed = new ArrayList<Boolean>();
		for(int i=0; i < shareRequests.size(); i++) {
			requestsProcessed.add(false);
		}
		// An empty list has nothing to wait for, so the listener is called at once with no
		// exception.
		if (shareRequests.isEmpty()) {
			callSafely(TAG, listener, null);
			return;
		}
		
		// Position of the current share request in requestsProcessed. It is copied into idx so the
		// callbacks can capture it.
		int requestsProcessedIndex = 0;
		for(RaveSharingManager.RaveShareRequest request : shareRequests) {
			final int idx = requestsProcessedIndex;
			requestsProcessedIndex++;
			
			final int requestIdsSize = request.getRequestIds().size();
			final int userIdsSize = request.getUserIds().size();
			// Flags for this request's ids. The share request counts as processed when all of its
			// ids have completed.
			final List<Boolean> innerRequestsProcessed = new ArrayList<Boolean>();
			
			for(int i=0; i < requestIdsSize; i++) {
				innerRequestsProcessed.add(false);
			}
			
			// Attaches only when the ids line up: either one request id stands for all users, or
			// each user has its own id. For example, 1 request id with 3 users gives one call with
			// count 3, and 3 ids with 3 users give three calls with count 1 each. With 2 ids and 3
			// users, the request falls to the else branch and is marked done with no attach call.
			if( requestIdsSize > 0 && (requestIdsSize == 1 || requestIdsSize == userIdsSize)) {
				for (int i=0; i < requestIdsSize; i++) {
					final int count = requestIdsSize == 1 ? userIdsSize : 1;
					final int innerIdx = i;
					
					RaveMeManager meManager = MidaLor.getManager().getMeManager();
					// A new callback is installed right before each attach call; when invoked, it
					// marks innerIdx of this share request as done.
					meManager.setOperationCallback(createCompletionCallback(TAG, new RaveCompletionListener() {
						@Override
						public void onComplete(RaveException exception) {
							
							// Both flag lists are updated under one lock on the outer list, so the
							// all-done checks see every earlier update. The exception given to
							// this callback is not passed on, and the listener is called with
							// null.
							synchronized (requestsProcessed) {
								innerRequestsProcessed.set(innerIdx, true);
								if(!innerRequestsProcessed.contains(false)) {
									requestsProcessed.set(idx, true);
									
									if(!requestsProcessed.contains(false)) {							
										callSafely(TAG, listener, null);
									}
								}
							}
						}
					}));
					
					// Sends the gift key, one request id, the number of users that id covers, and
					// the plugin name converted to a server source.
					MidaLor.getManager().getMeManager().attachGiftTypeForExternalIdsWithKey(giftKey, request.getRequestIds().get(i), count, RaveCoreSupport.toServerSource(request.getPluginKeyName()));
				}
			} else {
				// A request that cannot be attached counts as processed at once. If every request
				// is like this, the listener is called synchronously before the method returns.
				synchronized (requestsProcessed) {
					requestsProcessed.set(idx, true);

					if(!requestsProcessed.contains(false)) {							
						callSafely(TAG, listener, null);
					}
				}
			}
		}
	}
	
	/**
	 * Adapts a gift-key listener to the operation callback interface. On error, the operation id
	 * and message become an exception and the key is null. publishResult passes on gift_key only
	 * when the data is a ContainerForGetAndDeleteGiftContentResponseEntity; any other data is
	 * dropped without calling the listener. A null listener makes both methods return at once, and
	 * anything the listener throws is caught and logged.
	 */
	private IOperationManager.IOperationCallback createCallback(final RaveGiftKeyListener listener) {
		return new IOperationManager.IOperationCallback() {

			@Override
			public void error(int oid, String e) {
				if (listener == null) {
					return;
				}
				
				try {
					listener.onComplete(null, RaveCoreSupport.createException(oid, e));
				} catch(Throwable t) {
					RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
				}
			}

			@Override
			public void publishResult(int operationId, Object data) {
				if (listener == null) {
					return;
				}
				if (data instanceof ContainerForGetAndDeleteGiftContentResponseEntity) {
					ContainerForGetAndDeleteGiftContentResponseEntity container = (ContainerForGetAndDeleteGiftContentResponseEntity) data;
					
					try {
						listener.onComplete(container.gift_key, null);
					} catch(Throwable t) {
						RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
					}
				}
			}
			
		};
	}

	@Override
	public void detachGiftKeyForExternalId(
			String externalId, 
			String pluginKeyName,
			RaveGiftKeyListener listener) {
		RaveCoreSupport.assertInitialized();
		
		// Uses the common manager, not the me-manager. The key callback is set before the detach
		// starts, and the plugin name is mapped to a server source.
		MidaLor.getManager().getCommonManager().setOperationCallback(createCallback(listener));
		MidaLor.getManager().getCommonManager().detachGiftTypeForExternalId(externalId, RaveCoreSupport.toServerSource(pluginKeyName));
	}
	
	@Override
	public void fetchGiftContentForShareInstall(String installUrl, final RaveGiftContentListener listener) {
		RaveCoreSupport.assertInitialized();
		
		// The sharing manager derives the external id from the install URL. Without one there is
		// nothing to look up, so the listener gets null content, a null request id and no
		// exception.
		final String requestId = MidaLor.sharingManager.getExternalIdForShareInstall(installUrl);
		
		if (requestId != null) {
			// Goes through the static giftsManager rather than this object. The fetched gift key
			// is handed to the listener as the content, paired with the external id as the request
			// id.
			MidaLor.giftsManager.fetchGiftKeyForExternalId(requestId, RaveSharingManagerImpl.getPluginKeyNameForShareInstall(installUrl), new RaveGiftKeyListener() {
				@Override
				public void onComplete(String giftKey, RaveException exception) {
					callSafely(TAG, giftKey, requestId, listener, exception);
				}
			});
		} else {
			callSafely(TAG, null, null, listener, null);
		}	
	}

	@Override
	public void fetchGiftKeyForExternalId(
			String externalId, 
			String pluginKeyName,
			RaveGiftKeyListener listener) {
		RaveCoreSupport.assertInitialized();
		
		// Same order as detach: set the key callback on the common manager, then start the fetch.
		MidaLor.getManager().getCommonManager().setOperationCallback(createCallback(listener));
		MidaLor.getManager().getCommonManager().fetchGiftTypeForExternalId(externalId, RaveCoreSupport.toServerSource(pluginKeyName));
	}
	
	/**
	 * Each callSafely overload here does nothing for a null listener. It catches any Throwable the
	 * listener throws and logs it under the given tag, so a listener's failure does not propagate
	 * into the network or operation callback that invoked it.
	 */
	protected void callSafely(String tag, String giftContent, String requestId, RaveGiftContentListener listener, RaveException exception) {
		if (listener == null) {
			return;
		}
		
		try {
			listener.onComplete(giftContent, requestId, exception);
		} catch(Throwable t) {
			RaveLog.e(tag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
		}
	}
	
	/**
	 * Used for contact sends, including the recipient-limit error, where results is null.
	 */
	protected void callSafely(String tag, List<RaveContactGiftResult> results, RaveContactsGiftResultListener listener, RaveException exception) {
		if (listener == null) {
			return;
		}
		
		try {
			listener.onComplete(results, exception);
		} catch(Throwable t) {
			RaveLog.e(tag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
		}
	}
	
	/**
	 * Used by both share-and-gift methods, which pass the share requests and a null result list.
	 */
	protected void callSafely(String tag, List<RaveSharingManager.RaveShareRequest> shareRequests, List<RaveContactGiftResult> results, RaveGiftAndShareResultListener listener, RaveException exception) {
		if (listener == null) {
			return;
		}
		
		try {
			listener.onComplete(shareRequests, results, exception);
		} catch(Throwable t) {
			RaveLog.e(tag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
		}
	}
	
	/**
	 * Used for the recipient-limit error in the send and request methods, with all three lists
	 * null.
	 */
	protected void callSafely(String tag, List<String> giftIds, List<String> fail, List<String> reasons, RaveGiftResultListener listener, RaveException exception) {
		if (listener == null) {
			return;
		}
		
		try {
			listener.onComplete(giftIds, fail, reasons, exception);
		} catch(Throwable t) {
			RaveLog.e(tag, "Error calling onComplete for listener " + listener.getClass().getName(), t);
		}
	}

	/**
	 * Adapts a gift-result listener. On error, all three lists are null and only the exception is
	 * set. On a ContainerForSendOrRequestGiftResponseEntity, each failed entry is split into its
	 * uuid and msg in two parallel lists, so index i of one matches index i of the other; two
	 * failures give two ids and two reasons in the same order. The succeeded list is passed
	 * through unchanged, and data of any other type is ignored.
	 */
	private IOperationManager.IOperationCallback createCallback(final RaveGiftResultListener listener) {
		return new IOperationManager.IOperationCallback() {

			@Override
			public void error(int oid, String e) {
				if (listener == null) {
					return;
				}
				
				try {
					listener.onComplete(null, null, null, RaveCoreSupport.createException(oid, e));
				} catch(Throwable t) {
					RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
				}
			}

			@Override
			public void publishResult(int operationId, Object data) {
				if (listener == null) {
					return;
				}
				if (data instanceof ContainerForSendOrRequestGiftResponseEntity) {
					ContainerForSendOrRequestGiftResponseEntity container = (ContainerForSendOrRequestGiftResponseEntity) data;
					
					List<String> failureGiftIds = new ArrayList<String>();
					List<String> failureReasons = new ArrayList<String>();
					
					for(ContainerForSendOrRequestGiftResponseEntity.SendGiftFailure failure : container.failed) {
						failureGiftIds.add(failure.uuid);
						failureReasons.add(failure.msg);
					}
					
					try {
						listener.onComplete(container.succeeded, failureGiftIds, failureReasons, null);
					} catch(Throwable t) {
						RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
					}
				}
			}
			
		};
	}

	/**
	 * Adapts a contacts listener. A success builds two results, one per network, from the
	 * container's two uid lists in fixed order, and passes them with no exception. Errors give a
	 * null list plus the exception, and other data types are ignored.
	 */
	private IOperationManager.IOperationCallback createCallback(final RaveContactsGiftResultListener listener) {
		return new IOperationManager.IOperationCallback() {

			@Override
			public void error(int oid, String e) {
				if (listener == null) {
					return;
				}
				
				try {
					listener.onComplete(null, RaveCoreSupport.createException(oid, e));
				} catch(Throwable t) {
					RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
				}
			}

			@Override
			public void publishResult(int operationId, Object data) {
				if (listener == null) {
					return;
				}
				if (data instanceof ContainerForSendExternalGiftResponseEntity) {
					ContainerForSendExternalGiftResponseEntity container = (ContainerForSendExternalGiftResponseEntity) data;

					List<RaveContactGiftResult> results = new ArrayList<RaveContactGiftResult>();
					results.add(new RaveContactGiftResult("Facebook", container.facebook_uids));
					results.add(new RaveContactGiftResult("Google+", container.gplus_uids));

					try {
						listener.onComplete(results, null);
					} catch(Throwable t) {
						RaveLog.e(TAG, "Error calling onComplete for listener " + listener.getClass().getName(), t);
					}
				}
			}
			
		};
	}
	
	@Override
	public RaveGift getGiftById(String giftId) {
		RaveCoreSupport.assertInitialized();
		
		// Reads only the local cache; a miss returns null without any server call.
		Gift gift = MidaLor.getManager().getMeManager().getCache().loadGiftByUuid(giftId);
		if (gift == null) {
			return null;
		}
		return new RaveGiftImpl(gift);
	}

	@Override
	public RaveGiftRequest getGiftRequestById(String giftRequestId) {
		RaveCoreSupport.assertInitialized();
		
		// Same cache-only lookup as getGiftById, for gift requests, with null on a miss.
		GiftRequest request = MidaLor.getManager().getMeManager().getCache().loadGiftRequestByUuid(giftRequestId);
		if (request == null) {
			return null;
		}
		return new RaveGiftRequestImpl(request);
	}

	@Override
	public List<RaveGiftRequest> getGiftRequests() {
		RaveCoreSupport.assertInitialized();
		
		// Each call builds a new list of wrappers around the cached requests, so changing the
		// returned list does not change the cache.
		List<GiftRequest> requests = MidaLor.getManager().getMeManager().getCache().loadGiftRequests();
		List<RaveGiftRequest> raveGiftRequests = new ArrayList<RaveGiftRequest>();
		for(GiftRequest gr : requests) {
			raveGiftRequests.add(new RaveGiftRequestImpl(gr));
		}
		return raveGiftRequests;
	}

	@Override
	public RaveGiftType getGiftTypeByKey(String key) {
		RaveCoreSupport.assertInitialized();
		
		// Gift types come from the application manager, not the me-manager cache. An unknown key
		// gives null.
		GiftType giftType = MidaLor.getManager().getApplicationManager().getGiftsTypeByKey(key);
		if (giftType != null) {
			return new RaveGiftTypeImpl(giftType);
		} else {
			return null;
		}
	}
	
	@Override
	public RaveGiftType getGiftTypeByName(String name) {
		RaveCoreSupport.assertInitialized();
		
		// Lookup by name on the same application manager, with null when nothing matches.
		GiftType giftType = MidaLor.getManager().getApplicationManager().getGiftsTypeByName(name);
		if (giftType != null) {
			return new RaveGiftTypeImpl(giftType);
		} else {
			return null;
		}
	}

	@Override
	public List<RaveGiftType> getGiftTypes() {
		RaveCoreSupport.assertInitialized();
		
		// Builds a new wrapper list on each call, in the order the application manager returns.
		List<GiftType> types = MidaLor.getManager().getApplicationManager().getGiftsTypeList();
		List<RaveGiftType> list = new ArrayList<RaveGiftType>();
		for(GiftType type : types) {
			list.add(new RaveGiftTypeImpl(type));
		}
		return list;
	}
	
	@Override
	public List<RaveGift> getGifts() {
		RaveCoreSupport.assertInitialized();
		
		// Same cache-to-wrapper copy as getGiftRequests, for gifts.
		List<Gift> gifts = MidaLor.getManager().getMeManager().getCache().loadGifts();
		List<RaveGift> raveGifts = new ArrayList<RaveGift>();
		
		for(Gift g : gifts) {
			raveGifts.add(new RaveGiftImpl(g));
		}
		
		return raveGifts;
	}

	@Override
	public void grantGiftRequest(RaveGiftRequest giftRequest, RaveCompletionListener completionListener) {
		RaveCoreSupport.assertInitialized();
		
		if (giftRequest != null) {
			// A null request is only logged and the listener is not called; otherwise this
			// delegates by the request's id.
			grantGiftRequestById(giftRequest.getRequestId(), completionListener);
		} else {
			RaveLog.e(TAG, "Required parameter giftRequest is null for grantGiftRequest");
		}
	}

	@Override
	public void grantGiftRequestById(String giftRequestId, final RaveCompletionListener completionListener) {
		RaveCoreSupport.assertInitialized();
		
		if (giftRequestId != null) {
			// The cached request is removed before the PUT is queued, so it is gone locally even
			// if the server call fails.
			MidaLor.getManager().getMeManager().getCache().deleteGiftRequest(giftRequestId);
			
			// The setting decides the body: it is {"add_gifts": true} or {"add_gifts": false}.
			boolean automaticallySendGift = RaveSettings.getAsBoolean(RaveSettings.General.AutoSendGiftOnGrantedRequest);
			
			JSONObject requestBody;
			try {
				requestBody = new JSONObject().put("add_gifts", automaticallySendGift);
			} catch (JSONException e) {
				// If building the body throws, the exception is wrapped and passed to the
				// listener, and no request is queued.
				callSafely(TAG, completionListener, new RaveException(e));
				return;
			}
			
			Request r = RaveCoreSupport.getServerGateway().createJSONPUTRequest(String.format(PATH_ME_REQUESTS, giftRequestId), requestBody, new RaveServerGateway.RaveServerJSONResponseHandler() {
				@Override
				public void onResponse(JSONObject result, RaveException exception) {
					callSafely(TAG, completionListener, exception);
				}
			});
			r.setRetryPolicy(RaveServerGateway.getPersistentRetryPolicy());
			MidaLor.getManager().getServerGateway().queueRequest(r);
		} else {
			RaveLog.e(TAG, "Required parameter requestId is null for grantGiftRequestById");
		}
	}

	@Override
	public void ignoreGiftRequest(RaveGiftRequest giftRequest, RaveCompletionListener completionListener) {
		RaveCoreSupport.assertInitialized();
		
		if (giftRequest != null) {
			ignoreGiftRequestById(giftRequest.getRequestId(), completionListener);
		} else {
			RaveLog.e(TAG, "Required parameter giftRequest is null for ignoreGiftRequest");
		}
	}

	@Override
	public void ignoreGiftRequestById(String giftRequestId, final RaveCompletionListener completionListener) {
		RaveCoreSupport.assertInitialized();
		
		if (giftRequestId != null) {
			// Ignoring is a DELETE with no body on the request path, after the same local removal
			// as granting.
			MidaLor.getManager().getMeManager().getCache().deleteGiftRequest(giftRequestId);
			
			Request r = RaveCoreSupport.getServerGateway().createJSONDELETERequest(String.format(PATH_ME_REQUESTS, giftRequestId), null, new RaveServerGateway.RaveServerJSONResponseHandler() {
				@Override
				public void onResponse(JSONObject result, RaveException exception) {
					callSafely(TAG, completionListener, exception);
				}
			});
			r.setRetryPolicy(RaveServerGateway.getPersistentRetryPolicy());
			MidaLor.getManager().getServerGateway().queueRequest(r);
		} else {
			RaveLog.e(TAG, "Required parameter requestId is null for ignoreGiftRequestById");
		}
	}

	@Override
	public void rejectGift(RaveGift gift, RaveCompletionListener completionListener) {
		RaveCoreSupport.assertInitialized();
		
		if (gift != null) {
			// A null gift is only logged; otherwise this delegates by the gift's id.
			rejectGiftById(gift.getGiftId(), completionListener);
		} else {
			RaveLog.e(TAG, "Required parameter giftRequest is null for rejectGift");
		}
	}

	@Override
	public void rejectGiftById(String giftId, final RaveCompletionListener completionListener) {
		RaveCoreSupport.assertInitialized();
		
		if (giftId != null) {
			// Rejecting mirrors accepting, with DELETE instead of PUT on the same gift path.
			MidaLor.getManager().getMeManager().getCache().deleteGift(giftId);
			
			Request r = RaveCoreSupport.getServerGateway().createJSONDELETERequest(String.format(PATH_ME_GIFTS, giftId), null, new RaveServerGateway.RaveServerJSONResponseHandler() {
				@Override
				public void onResponse(JSONObject result, RaveException exception) {
					callSafely(TAG, completionListener, exception);
				}
			});
			r.setRetryPolicy(RaveServerGateway.getPersistentRetryPolicy());
			MidaLor.getManager().getServerGateway().queueRequest(r);
		} else {
			RaveLog.e(TAG, "Required parameter giftId is null for rejectGiftById");
		}
	}

	@Override
	public void requestGiftFromUsers(RaveGiftType giftType, List<RaveUser> userList, RaveGiftResultListener giftResultListener) {
		RaveCoreSupport.assertInitialized();
		
		// A null type, or one whose canRequest is false, is only logged and the listener is not
		// called.
		if (giftType == null) {
			RaveLog.e(TAG, "Required parameter giftType should not be null in requestGiftFromUsers");
			return;
		}
		if (!giftType.canRequest()) {
			RaveLog.e(TAG, "Gift Type " + giftType.getName() + " cannot be requested");
			return;
		}
		if (userList != null) {
			// The limit is checked here before the users are converted, and the by-id method
			// checks it again.
			if (userList.size() > GIFT_LIMIT) {
				callSafely(TAG, null, null, null, giftResultListener, new RaveException("Number of gift recipients is greater than max (" + GIFT_LIMIT + ")"));
				return;
			}
			
			// Converts the users to their ids in list order, then delegates with the type's id.
			List<String> userIds = new ArrayList<String>(userList.size());
			for(RaveUser user : userList) {
				userIds.add(user.getRaveId());
			}
			requestGiftFromUsersById(giftType.getId(), userIds, giftResultListener);
		} else {
			RaveLog.e(TAG, "Require parameter users should not be null in requestGiftFromUsers");
		}
	}

	@Override
	public void requestGiftFromUsersById(String giftTypeId, List<String> userIdList, RaveGiftResultListener giftResultListener) {
		RaveCoreSupport.assertInitialized();
		
		if (giftTypeId == null) {
			RaveLog.e(TAG, "Required parameter giftTypeId null for requestGiftFromUsersById");
			return;
		}
		if (userIdList != null) {
			if (userIdList.size() > GIFT_LIMIT) {
				callSafely(TAG, null, null, null, giftResultListener, new RaveException("Number of gift recipients is greater than max (" + GIFT_LIMIT + ")"));
				return;
			}
			
			// A null listener is passed to createCallback as is; that callback then returns
			// without doing anything.
			MidaLor.getManager().getMeManager().setOperationCallback(createCallback(giftResultListener));
			MidaLor.getManager().getMeManager().requestGiftById(giftTypeId, userIdList);
		} else {
			RaveLog.e(TAG, "Required parameter userIds is null for requestGiftFromUsersById");
		}
	}

	@Override
	public void requestGiftWithKeyFromUsers(String giftTypeKey, List<String> userIdList, RaveGiftResultListener giftResultListener) {
		RaveCoreSupport.assertInitialized();
		
		if (giftTypeKey == null) {
			RaveLog.e(TAG, "Required parameter giftTypeId null for requestWithKeyGiftFromUsers");
			return;
		}
		if (userIdList != null) {
			// The limit check happens before any callback is installed, so an oversized list
			// leaves the me-manager's current callback in place.
			if (userIdList.size() > GIFT_LIMIT) {
				callSafely(TAG, null, null, null, giftResultListener, new RaveException("Number of gift recipients is greater than max (" + GIFT_LIMIT + ")"));
				return;
			}
			
			MidaLor.getManager().getMeManager().setOperationCallback(createCallback(giftResultListener));
			// Requests by gift type key instead of id; otherwise the same as
			// requestGiftFromUsersById.
			MidaLor.getManager().getMeManager().requestGiftByKey(giftTypeKey, userIdList);
		} else {
			RaveLog.e(TAG, "Required parameter userIds is null for requestGiftFromUsersWithKey");
		}
	}

	@Override
	public void sendGiftToUsers(RaveGiftType giftType, List<RaveUser> userList, RaveGiftResultListener giftResultListener) {
		RaveCoreSupport.assertInitialized();
		
		if (giftType == null) {
			RaveLog.e(TAG, "Required parameter giftType should not be null in sendGiftToUsers");
			return;
		}
		// The send path checks canGift, where the request path checks canRequest.
		if (!giftType.canGift()) {
			RaveLog.e(TAG, "Gift type " + giftType.getName() + " cannot be gifted");
			return;
		}
		if (userList != null) {
			if (userList.size() > GIFT_LIMIT) {
				callSafely(TAG, null, null, null, giftResultListener, new RaveException("Number of gift recipients is greater than max (" + GIFT_LIMIT + ")"));
				return;
			}
			
			// Converts the users to their ids in list order before delegating to
			// sendGiftToUsersById.
			List<String> userIds = new ArrayList<String>(userList.size());
			for(RaveUser user : userList) {
				userIds.add(user.getRaveId());
			}
			sendGiftToUsersById(giftType.getId(), userIds, giftResultListener);
		} else {
			RaveLog.e(TAG, "Required parameter users should not be null in sendGiftToUsers");
		}
	}


	@Override
	public void sendGiftToUsersById(String giftTypeId, List<String> userIdList, RaveGiftResultListener giftResultListener) {
		RaveCoreSupport.assertInitialized();
		
		if (giftTypeId == null) {
			RaveLog.e(TAG, "Required parameter giftTypeId null for sendGiftToUsersById");
			return;
		}
		if (userIdList != null) {
			if (userIdList.size() > GIFT_LIMIT) {
				callSafely(TAG, null, null, null, giftResultListener, new RaveException("Number of gift recipients is greater than max (" + GIFT_LIMIT + ")"));
				return;
			}
			
			// With no listener, the me-manager callback is cleared rather than left over from an
			// earlier call.
			if (giftResultListener != null) {
				MidaLor.getManager().getMeManager().setOperationCallback(createCallback(giftResultListener));
			} else {
				MidaLor.getManager().getMeManager().setOperationCallback(null);
			}
			MidaLor.getManager().getMeManager().sendGiftById(giftTypeId, userIdList);
		} else {
			RaveLog.e(TAG, "Required parameter userIds null for sendGiftToUsersById");
		}
	}

	@Override
	public void sendGiftWithKeyToContacts(String giftTypeKey, List<RaveContact> contactList, RaveContactsGiftResultListener contactsResultListener) {
		RaveCoreSupport.assertInitialized();
		
		if (giftTypeKey == null) {
			RaveLog.e(TAG, "Required parameter giftTypeKey null for sendGiftToContactsWithKey");
			return;
		}
		if (contactList != null) {
			// The limit counts contacts, and the error goes through the contact-result overload
			// with a null result list.
			if (contactList.size() > GIFT_LIMIT) {
				callSafely(TAG, null, contactsResultListener, new RaveException("Number of gift recipients is greater than max (" + GIFT_LIMIT + ")"));
				return;
			}
			
			if (contactsResultListener != null) {
				MidaLor.getManager().getMeManager().setOperationCallback(createCallback(contactsResultListener));
			} else {
				MidaLor.getManager().getMeManager().setOperationCallback(null);
			}
			// Contacts are passed as they are; the callback expects a
			// ContainerForSendExternalGiftResponseEntity in return.
			MidaLor.getManager().getMeManager().sendGiftExternalByKey(giftTypeKey, contactList);
		} else {
			RaveLog.e(TAG, "Required parameter userIds null for sendGiftToContactsWithKey");
		}
	}

	@Override
	public void sendGiftWithKeyToContactsAndShare(final String giftKey, List<RaveContact> contactList, String message, String link, final RaveGiftAndShareResultListener giftAndShareResultListener) {
		RaveCoreSupport.assertInitialized();
		
		// Two steps: share to the contacts first, then attach the gift key to the share requests
		// that come back. Both paths give the listener those share requests and a null result
		// list.
		MidaLor.sharingManager.share(contactList, message, link, new RaveSharingManager.RaveShareResultListener() {
			
			@Override
			public void onComplete(final List<RaveSharingManager.RaveShareRequest> shareRequests, RaveException exception) {
				// A share failure stops here, so no gift key is attached.
				if (exception != null) {
					callSafely(TAG, shareRequests, null, giftAndShareResultListener, exception);
					return;
				}
				attachGiftWithKey(giftKey, shareRequests, new RaveCompletionListener() {
					
					@Override
					public void onComplete(RaveException exception) {
						callSafely(TAG, shareRequests, null, giftAndShareResultListener, exception);
					}
				});
			}
		});
	}

	@Override
	public void sendGiftWithKeyToContactsAndShareVia(String pluginKey, final String giftKey, List<RaveContact> contactList, String message, String link, final RaveGiftAndShareResultListener giftAndShareResultListener) {
		RaveCoreSupport.assertInitialized();
		
		// Same chain as sendGiftWithKeyToContactsAndShare, except that sharing goes through the
		// plugin named by pluginKey.
		MidaLor.sharingManager.shareVia(pluginKey, contactList, message, link, new RaveSharingManager.RaveShareResultListener() {
			
			@Override
			public void onComplete(final List<RaveSharingManager.RaveShareRequest> shareRequests, RaveException exception) {
				// A share failure skips attachGiftWithKey and reports the share requests with the
				// exception.
				if (exception != null) {
					callSafely(TAG, shareRequests, null, giftAndShareResultListener, exception);
					return;
				}
				attachGiftWithKey(giftKey, shareRequests, new RaveCompletionListener() {
					
					@Override
					public void onComplete(RaveException exception) {
						callSafely(TAG, shareRequests, null, giftAndShareResultListener, exception);
					}
				});
			}
		});
	}
	
	@Override
	public void sendGiftWithKeyToUsers(String giftTypeKey, List<String> userIdList, RaveGiftResultListener giftResultListener) {
		RaveCoreSupport.assertInitialized();
		
		if (giftTypeKey == null) {
			RaveLog.e(TAG, "Required parameter giftTypeKey null for sendGiftToUsersWithKey");
			return;
		}
		if (userIdList != null) {
			if (userIdList.size() > GIFT_LIMIT) {
				callSafely(TAG, null, null, null, giftResultListener, new RaveException("Number of gift recipients is greater than max (" + GIFT_LIMIT + ")"));
				return;
			}
			
			// The callback is set or cleared before sendGiftByKey starts, as in
			// sendGiftToUsersById.
			if (giftResultListener != null) {
				MidaLor.getManager().getMeManager().setOperationCallback(createCallback(giftResultListener));
			} else {
				MidaLor.getManager().getMeManager().setOperationCallback(null);
			}
			MidaLor.getManager().getMeManager().sendGiftByKey(giftTypeKey, userIdList);
		} else {
			RaveLog.e(TAG, "Required parameter userIds null for sendGiftToUsersWithKey");
		}
	}
	
	@Override
	public void updateGiftRequests(RaveCompletionListener completionListener) {
		RaveCoreSupport.assertInitialized();
		
		// Refreshes gift requests: the completion callback is set on the me-manager, then the
		// fetch starts.
		MidaLor.getManager().getMeManager().setOperationCallback(createCompletionCallback(TAG, completionListener));
		MidaLor.getManager().getMeManager().getGiftRequests();
	}

	@Override
	public void updateGiftTypes(RaveCompletionListener completionListener) {
		RaveCoreSupport.assertInitialized();
		
		// Gift types are refreshed through the application manager, so the callback goes there
		// instead of the me-manager.
		MidaLor.getManager().getApplicationManager().setOperationCallback(createCompletionCallback(TAG, completionListener));
		MidaLor.getManager().getApplicationManager().getGiftTypes();
	}

	@Override
	public void updateGifts(RaveCompletionListener completionListener) {
		RaveCoreSupport.assertInitialized();
		
		// Same set-then-start order as updateGiftRequests, for gifts.
		MidaLor.getManager().getMeManager().setOperationCallback(createCompletionCallback(TAG, completionListener));
		MidaLor.getManager().getMeManager().getGifts();
	}

}
