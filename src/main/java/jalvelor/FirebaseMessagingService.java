/*
 * Receives Firebase push messages and token refreshes through Leanplum's push service subclass and
 * hands both to managed code: onMessageReceived passes the RemoteMessage, and onNewToken passes
 * the new token string, each to its own native method.
 */
package jalvelor;

public class FirebaseMessagingService
	extends com.leanplum.LeanplumPushFirebaseMessagingService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onMessageReceived:(Lcom/google/firebase/messaging/RemoteMessage;)V:GetOnMessageReceived_Lcom_google_firebase_messaging_RemoteMessage_Handler\n" +
			"n_onNewToken:(Ljava/lang/String;)V:GetOnNewToken_Ljava_lang_String_Handler\n" +
			"";
		mono.android.Runtime.register ("Match.Leanplum.FirebaseMessagingService, TravelMatch", FirebaseMessagingService.class, __md_methods);
	}


	public FirebaseMessagingService ()
	{
		super ();
		if (getClass () == FirebaseMessagingService.class)
			mono.android.TypeManager.Activate ("Match.Leanplum.FirebaseMessagingService, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Only the native call runs here, not super, so base-class handling of the message happens
	 * only if the managed implementation invokes it.
	 */
	public void onMessageReceived (com.google.firebase.messaging.RemoteMessage p0)
	{
		n_onMessageReceived (p0);
	}

	private native void n_onMessageReceived (com.google.firebase.messaging.RemoteMessage p0);


	/**
	 * The token string likewise reaches managed code directly, and nothing on this side passes it
	 * on to the base class.
	 */
	public void onNewToken (java.lang.String p0)
	{
		n_onNewToken (p0);
	}

	private native void n_onNewToken (java.lang.String p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
