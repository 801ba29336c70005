/*
 * Bundles a notification name and an optional payload, and attaches a pooled android Message whose
 * obj points back to the notification, so a Handler can deliver it later.
 */
package com.telvator.bfglib;

import android.os.Message;

public class NSNotification {

	public static NSNotification notificationWithName(String name, Object object){
		NSNotification notification = new NSNotification();
		notification.mName = name;
		notification.mObject = object;
		
		Message message = android.os.Message.obtain();
		message.obj = notification;
		
		notification.mMessage = message;
		return notification;
	}
	
	public Message getMessage(){
		return mMessage;
	}
	
	
	public String getName(){
		return mName;
	}
	
	public Object getObject(){
		return mObject;
	}
	
	
	private Message mMessage;
	private String mName;
	private Object mObject;
}
