/*
 * Base class for managers that hold an Android Context and turn operation outcomes into listener
 * callbacks. createCompletionCallback adapts an IOperationCallback. On success it calls the
 * listener with a null exception, and on error it passes a RaveException built from the operation
 * code and details. Each callSafely overload skips a null listener and logs any Throwable the
 * listener throws instead of letting it propagate. Two static maps translate social provider names
 * to server source identifiers and back.
 */
package co.midalor.sdk.core;

import android.content.Context;

import co.midalor.sdk.Constants;
import co.midalor.sdk.RaveCompletionListener;
import co.midalor.sdk.RaveException;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.util.logger.RaveLog;

import java.util.HashMap;
import java.util.List;

/**
 * Base class for manager classes providing callback-level support
 */
public abstract class RaveCoreManager {

	private Context context;
	
	/**
	 * Only the Facebook and Google+ names are mapped. Any other name, such as the Twitter
	 * constant, maps to null.
	 */
	private static HashMap<String, String> clientToServerSources = new HashMap<String, String>();
	
	static {
		clientToServerSources.put(Constants.SOCIAL_PROVIDER_FACEBOOK, "facebook");
		clientToServerSources.put(Constants.SOCIAL_PROVIDER_GPLUS, "gplus");
	}
	
	/**
	 * This is the inverse of clientToServerSources, so both maps must be kept in step when a
	 * provider is added.
	 */
	private static HashMap<String, String> serverToClientSources = new HashMap<String, String>();
	
	static {
		serverToClientSources.put("facebook", Constants.SOCIAL_PROVIDER_FACEBOOK);
		serverToClientSources.put("gplus", Constants.SOCIAL_PROVIDER_GPLUS);
	}
	
	public RaveCoreManager(Context context) {
		this.context = context;
	}
	
	protected Context getContext() {
		return context;
	}
	
	protected IOperationManager.IOperationCallback createCompletionCallback(final String tag, final RaveCompletionListener completionListener) {
		return new IOperationManager.IOperationCallback() {
			@Override
			public void publishResult(int operation, Object bean) {
				// The bean is ignored here, so success reaches the listener only as a null
				// exception.
				callSafely(tag, completionListener, null);
			}
			
			@Override
			public void error(int operation, String errorDetails) {
				callSafely(tag, completionListener, RaveException.exception(operation, errorDetails));
			}
		};
	}

    protected void assertMe() {
    }

    protected void assertMeFullUser() {
    }
	
	/**
	 * With a null listener nothing is called. A Throwable from onComplete is logged under the
	 * given tag and swallowed, so a faulty listener cannot break the caller.
	 */
	protected void callSafely(String tag, RaveCompletionListener l, RaveException e) {
		if (l!=null) {
			try {
				l.onComplete(e);
			} catch (Throwable t) {
				RaveLog.e(tag, "Error calling onComplete for listener " + l.getClass().getName(), t);
			}
		}
	}
	
	protected void callSafely(String tag, RaveUsersManager.RaveUsersListener l, List<RaveUser> u, RaveException e) {
		if (l!=null) {
			try {
				l.onComplete(u, e);
			} catch (Throwable t) {
				RaveLog.e(tag, "Error calling onComplete for listener " + l.getClass().getName(), t);
			}
		}
	}
	
	protected void callSafely(String tag, List<RaveSharingManager.RaveShareRequest> shareRequests,
			RaveSharingManager.RaveShareRequestsListener l, RaveException e) {
		if (l!=null) {
			try {
				l.onComplete(shareRequests, e);
			} catch (Throwable t) {
				RaveLog.e(tag, "Error calling onComplete for listener " + l.getClass().getName(), t);
			}
		}
	}
	
	/**
	 * This returns null for unmapped names. For example, toServerSource("Twitter") gives null.
	 */
	protected String toServerSource(String clientSource) {
		return clientToServerSources.get(clientSource);
	}
	
	protected String fromServerSource(String serverSource) {
		return serverToClientSources.get(serverSource);
	}
}
