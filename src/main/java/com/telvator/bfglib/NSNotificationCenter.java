package com.telvator.bfglib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.telvator.bfglib.bfgutils.bfgAssert;
import com.telvator.bfglib.bfgutils.bfgLog;
import com.telvator.bfglib.bfgutils.bfgUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * NSNotificationCenter provides a way to send notifications between 
 * code in separate modules.
 * This class has subscriber pattern implementation
 * 
 */
public class NSNotificationCenter {
	
	private static final String TAG = "NSNotificationCenter";
	@NonNull
	private final ConcurrentHashMap<String, bfgObserverList> mEventObservers;
	/**
	 * The default center is created when the class loads. initialize() does nothing, so calling it
	 * only forces that load.
	 */
	private static NSNotificationCenter sDefaultCenter;
	private static Handler sHandler;
	
	/**
	 * NSNotificationCenter constructor
	 */
	private NSNotificationCenter() {
		mEventObservers = new ConcurrentHashMap<>();	
		// sHandler is static, so each new instance replaces it. It runs on the main looper and
		// always routes to defaultCenter(), not to the instance that created it.
		sHandler = new Handler(Looper.getMainLooper())
		{

			@Override
			public void handleMessage(Message msg) {
				if(msg.obj instanceof NSNotification)
				{
					NSNotification notification = (NSNotification) msg.obj;
					defaultCenter().handleNotification(notification);	
				}
			}
			
		};
		
	}
	
	static
	{
		sDefaultCenter = new NSNotificationCenter();
	}
	
	public static void initialize() {}
	
	/** 
	 * Returns the default notification center for the application.
	 * 
	 * @return NSNotificationCenter 
	 */
	public static NSNotificationCenter defaultCenter() {
		return sDefaultCenter;
	}

		
	/**
	 * Directs the NotificationCenter to raise a notification to all registered observers.
	 * The message parameter is used to specify the notification to raise.
	 * 
	 * @param notification
	 */
	public static void dispatchNotification(@NonNull NSNotification notification) {
		// Delivery is immediate here, not queued on the Handler. The observers themselves are
		// invoked through bfgUtils.runOnUiThread.
		if (!bfgAssert.isNotNull(notification, "notification param cannot be null in dispatchNotification")) {
			return;
		}

		// sDefaultCenter is null only after setDefaultCenter(null).
		if (sDefaultCenter != null) {
			sDefaultCenter.handleNotification(notification);
		} else {
			bfgLog.w(TAG, String.format("Unable to raise notification %s because NotificationCenter has not been defined yet", notification.getName()));
		}
	}

	private void logNotification(@NonNull NSNotification notification) {
		String notificationName = notification.getName();
		String notificationObjectType = notification.getObject() != null ? notification.getObject().getClass().getSimpleName() : "null";
		String notificationObjectValue = "null";
		// A payload whose toString() throws is logged as "undefined", and the notification is
		// still raised.
		try {
			if (notification.getObject() != null) {
				notificationObjectValue = notification.getObject().toString();
			}
		} catch (Exception ignored) {
			notificationObjectValue = "undefined";
		}
		bfgLog.debug(TAG, String.format("Raising '%s' notification with (%s) payload: %s", notificationName, notificationObjectType, notificationObjectValue));
	}

	/**
	 * Raises a notification to all registered observers. The notification will be
	 * centered around the name parameter.
	 *
	 * @param notificationName
	 */
	public static void postNotification(@NonNull String notificationName)
	{
		NSNotification notification = NSNotification.notificationWithName(notificationName, null);
		dispatchNotification(notification);
	}


	/**
	 * Raises a notification to all registered observers with the params, and the notification will be
	 * centered around the notification parameter.
	 *
	 * @param notificationName
	 * @param notificationObject
	 */
	public static void postNotificationWithParameter(@NonNull String notificationName, Object notificationObject)
	{
		NSNotification notification = NSNotification.notificationWithName(notificationName, notificationObject);
		dispatchNotification(notification);
	}


	/**
	 * Overrides default built-in notification center with supplied notification center.
	 * For JUnit test of NSNotificationCenter functionality only.
	 *
	 * @param customizedCenter
	 */
	@VisibleForTesting
	public static void setDefaultCenter(NSNotificationCenter customizedCenter)
	{
		sDefaultCenter = customizedCenter;
	}

	/**
	 * Adds an entry comprised of an observer and selector to the notification
	 * center's dispatch table. The observer and selector will be sent a
	 * notification method whenever a notification is raised.
	 *
	 * @param notificationObserver
	 * @param notificationSelector
	 * @param notificationName
	 */
	public void addObserver(@NonNull Object notificationObserver, @NonNull String notificationSelector, @NonNull String notificationName)
	{
		addObserver(notificationObserver, notificationSelector, notificationName, null);
	}


	/**
	 * Adds an entry comprised of an observer, selector, and object to the notification
	 * center's dispatch table. The observer and selector will be sent a
	 * notification method whenever a notification with the notificationName and the notificationObject is raised.
	 * 
	 * @param notificationObserver
	 * @param notificationSelector
	 * @param notificationName
	 * @param notificationObject
	 */
	public void addObserver(@NonNull Object notificationObserver, @NonNull String notificationSelector, @NonNull String notificationName, @Nullable Object notificationObject)
	{
		if (!bfgAssert.isNotNull(notificationObserver, "notificationObserver param cannot be null in addObserver")) {
			return;
		}

		if (!bfgAssert.isNotNull(notificationSelector, "notificationSelector param cannot be null in addObserver")) {
			return;
		}

		if (!bfgAssert.isNotNull(notificationName, "notificationName param cannot be null in addObserver")) {
			return;
		}

		// The selector must name a public method, possibly inherited, that takes exactly one
		// NSNotification. Otherwise getMethod throws, the exception is swallowed, and nothing is
		// registered.
		Class<?>[] parameterTypes = new Class[] { NSNotification.class };
		
    // The lock makes get, create and put atomic, so two concurrent registrations for a new name
    // cannot each create a list and overwrite the other.
    synchronized (mEventObservers) {
      try {
        Method notificationSelMethod = notificationObserver.getClass().getMethod(notificationSelector, parameterTypes);
        if (notificationSelMethod != null) {
          bfgObserverList events = mEventObservers.get(notificationName);
          if (events == null) {
            events = new bfgObserverList();
          }

          // If the same observer instance is already registered under this name, the call is
          // ignored and the first selector is kept.
          events.addObserver(notificationObserver, notificationSelMethod, notificationObject);
          mEventObservers.put(notificationName, events);
        }
      } catch (Exception ex) {
      }
    }
	}
	
	/**
	 * Logs the notification and notifies the observers registered for its name.
	 *
	 * @param notification
	 */
	public void handleNotification(@NonNull NSNotification notification) {
		if (!bfgAssert.isNotNull(notification, "Null notification provided")) {
			return;
		}

		this.logNotification(notification);
		String notificationName = notification.getName();
		if (notificationName != null)
		{
			bfgObserverList events = mEventObservers.get(notificationName);
			if (events != null) {
				events.notifyObservers(notification);
			}
		}
	}
	
	/**
	 * Holds the list of observers registered for a specific notification
	 * 
	 *
	 */
	private static class bfgObserverList {
		
		@NonNull
		private ConcurrentLinkedQueue<bfgObserverRec> mListeners;
		
		private class bfgObserverRec {
			/**
			 * bfgObserverRec constructor
			 * 
			 * @param obj
			 * @param method
			 */
			public bfgObserverRec(Object obj, Method method, Object sender) {
				Observer = obj;
				Method = method;
				Sender = sender;

				// The sender is only stored. notifyObservers never uses it to filter which
				// observers receive a notification.
				if (sender != null) {
					bfgLog.w(TAG, String.format("BUG: Used non-null value for deprecated sender parameter for observer='%s', method='%s'", obj.getClass().getSimpleName(), method.getClass().getSimpleName()));
				}
			}
			
			@NonNull public Object Observer;
			@NonNull public Method Method;
			@Deprecated public Object Sender;
		}
		
		/**
		 * bfgObserverList constructor
		 */
		public bfgObserverList() {
			mListeners = new ConcurrentLinkedQueue<>();
		}
		
		/**
		 * Returns the record registered for the given observer, or null if there is none.
		 *
		 * @param obj
		 * @return
		 */
		private bfgObserverRec findObserver(@Nullable Object obj)
		{
			for(bfgObserverRec rec : mListeners)
			{
				// Observers are matched by identity, not equals().
				if(rec.Observer == obj)
				{
					return rec;
				}
			}
			return null;	
		}
		
		/**
		 * Add an observer and method to the dispatch table. This will never add a 
		 * duplicate entry. Null arguments are rejected and nothing is added.
		 * @param obj
		 * @param method
		 */
        public void addObserver(@NonNull Object obj, @NonNull Method method, @Nullable Object sender) {
		    if (!bfgAssert.isNotNull(obj, "'observer' param cannot be null in addObserver")) {
		        return;
            }

            if (!bfgAssert.isNotNull(method, "'method' param cannot be null in addObserver")) {
		        return;
            }

			bfgObserverRec rec = findObserver(obj);
			if(rec == null)
			{
				rec = new bfgObserverRec(obj, method, sender);
				mListeners.add(rec);
			}
		}

		/**
		 * Adds the messaging runnable to the runnable queue. From there, the dispatch table
		 * will be scanned and all registered observers will be notified.
		 *
		 * @param notification Should not be null. If null, this will quit immediately.
		 */
		public void notifyObservers(@NonNull final NSNotification notification) {
			if (!bfgAssert.isNotNull(notification , "Unable to Notify Observers. Notification instance cannot be null.")) {
				return;
			}

			bfgUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Iterating the concurrent queue never throws on concurrent change. Observers
					// added or removed during dispatch may or may not be called. Exceptions thrown
					// by an observer arrive wrapped in InvocationTargetException and are ignored,
					// so the remaining observers still run.
					for(bfgObserverRec rec : mListeners)
					{
						if (rec != null)
						{
							try
							{
								rec.Method.invoke(rec.Observer, notification);
							}
							catch (IllegalAccessException ignored)
							{
								// Ignore.
							}
							catch (IllegalArgumentException ignored)
							{
								// Ignore.
							}
							catch (InvocationTargetException ignored)
							{
								// Ignore.
							}
						}
					}
				}
			});
        }
		
		/**
		 * Removes the observer from the dispatch table that matches the observer argument
		 * @param obj
		 */
		public void removeObserver(@NonNull Object obj, @Nullable Object notificationObject)
		{
			if (!bfgAssert.isNotNull(obj, "observer param cannot be null in removeObserver")) {
				return;
			}

			bfgObserverRec rec = findObserver(obj);
			// A null notificationObject removes the observer whatever its sender. A non-null one
			// removes it only if it is the same sender instance.
			if(rec != null && (notificationObject == null || rec.Sender == notificationObject) ) {
				mListeners.remove(rec);
			}
		}
	}

	/**
	 * Removes an observer entry matching a given observer
	 * 
	 * @param notificationObserver
	 */
	public void removeObserver(@NonNull Object notificationObserver)
	{
		if (!bfgAssert.isNotNull(notificationObserver, "notificationObserver param cannot be null in removeObserver")) {
			return;
		}

		// ConcurrentHashMap allows removing entries while iterating over them. Lists left empty
		// are dropped here; the per-name removal below leaves them in the map.
		for (Map.Entry<String, bfgObserverList> e : mEventObservers.entrySet()) {
			bfgObserverList events = e.getValue();
			events.removeObserver(notificationObserver, null);

			if (events.mListeners.size() == 0) {
				mEventObservers.remove(e.getKey());
			}
		}
	}

	/**
	 * Removes an entry matching the observer and notification name from the notification centers's dispatch table
	 * 
	 * @param notificationObserver
	 * @param notificationName
	 */
	public void removeObserver(@NonNull Object notificationObserver, @NonNull String notificationName)
	{
		removeObserver(notificationObserver, notificationName, null);
	}

	/**
	 * Removes an entry matching the observer, notification name, and object from the notification centers's dispatch table
	 * 
	 * @param notificationObserver
	 * @param notificationName
	 * @param notificationObject
	 */
	public void removeObserver(@NonNull Object notificationObserver, @NonNull String notificationName, @Nullable Object notificationObject)
	{
		if (!bfgAssert.isNotNull(notificationObserver, "notificationObserver param cannot be null")) {
			return;
		}

		if (!bfgAssert.isNotNull(notificationName, "notificationName param cannot be null in removeObserver")) {
			return;
		}

		bfgObserverList events = mEventObservers.get(notificationName);
		if (events != null) {
			events.removeObserver(notificationObserver, notificationObject);
		}
	}

	/**
	 * Posts a notification and places the notification in a message queue after a time delay
	 * 
	 * @param notification
	 * @param timeDelayInSeconds
	 */
	public void postNotification(@NonNull NSNotification notification, long timeDelayInSeconds)
	{
		if (!bfgAssert.isNotNull(notification, "notification param cannot be null in postNotification")) {
			return;
		}

		// The delay is converted from seconds to milliseconds, so 2 becomes 2000. The
		// notification's own Message is queued, so each NSNotification can be posted once. It is
		// delivered on the main thread through defaultCenter().
		sHandler.sendMessageDelayed(notification.getMessage(), timeDelayInSeconds * 1000);
	}
	

	/**
	 * Post a notification and places it in a message queue
	 * 
	 * @param name
	 * @param object
	 * @param timeDelay delay in seconds
	 */
	public void postNotificationWithName(String name, Object object, long timeDelay)
	{
		NSNotification notification = NSNotification.notificationWithName(name, object);
		postNotification(notification, timeDelay);
	}

	/*
	* Notification string constants
	*/

	/** Notification message sent when the game activity has paused */
	public static final String BFG_NOTIFICATION_ACTIVITY_PAUSE  = "bfg_activity_pause";

	/** Notification message sent when a game activity has started */
	public static final String BFG_NOTIFICATION_ACTIVITY_START  = "bfg_activity_start";

	/** Notification message sent when a game activity has resumed */
	public static final String BFG_NOTIFICATION_ACTIVITY_RESUME  = "bfg_activity_resume";

	/** Notification message sent when the game activity is being created */
	public static final String BFG_NOTIFICATION_ACTIVITY_CREATED  = "bfg_activity_created";

	/** Notification message sent when the game activity is about to be paused */
	public static final String BFG_NOTIFICATION_APP_PAUSE  = "bfg_app_pause";

	/** Notification message sent when the game activity is about to be stopped */
  public static final String BFG_NOTIFICATION_APP_STOP = "bfg_app_stop";

	/** Notification message sent when the game activity is about to resume */
	public static final String BFG_NOTIFICATION_APP_RESUME  = "bfg_app_resume";

	/** Notification message sent when a new play session has started. */
	public static  final String BFG_NOTIFICATION_NEW_PLAY_SESSION  = "bfg_new_play_session";

	public static final String BFG_NOTIFICATION_SESSION_START = "bfg_session_start";

	public static final String BFG_NOTIFICATION_SESSION_AFTER_STARTUP = "bfg_session_after_startup";
}
