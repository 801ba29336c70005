/*
 * Relays CleverTap inbox lifecycle callbacks to a managed .NET peer. The static block registers
 * two no-argument native methods when the class loads. The constructor activates the peer, and
 * each callback forwards directly to its native counterpart. refList keeps Java objects referenced
 * for the managed side until they are cleared.
 */
package telsalia;


public class AndroidCleverTapApi_NotificationInboxListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.clevertap.android.sdk.CTInboxListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Both signatures are ()V, so the managed handlers receive no inbox data from this call
		// and must query it themselves.
		__md_methods = 
			"n_inboxDidInitialize:()V:GetInboxDidInitializeHandler:Com.Clevertap.Android.Sdk.ICTInboxListenerInvoker, CleverTap.DotNet.Android.Binding\n" +
			"n_inboxMessagesDidUpdate:()V:GetInboxMessagesDidUpdateHandler:Com.Clevertap.Android.Sdk.ICTInboxListenerInvoker, CleverTap.DotNet.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Match.CleverTap.PlatformApi.AndroidCleverTapApi+NotificationInboxListener, TravelMatch", AndroidCleverTapApi_NotificationInboxListener.class, __md_methods);
	}
	
	
	public AndroidCleverTapApi_NotificationInboxListener ()
	{
		super ();
		// Activation runs only for this exact class; the empty signature string selects the
		// managed parameterless constructor.
		if (getClass () == AndroidCleverTapApi_NotificationInboxListener.class)
			mono.android.TypeManager.Activate ("Match.CleverTap.PlatformApi.AndroidCleverTapApi+NotificationInboxListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}
	
	public void inboxDidInitialize ()
	{
		n_inboxDidInitialize ();
	}
	
	private native void n_inboxDidInitialize ();
	
	
	public void inboxMessagesDidUpdate ()
	{
		n_inboxMessagesDidUpdate ();
	}
	
	private native void n_inboxMessagesDidUpdate ();
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		// Clearing keeps the list object, and the null check covers an instance that never had a
		// reference added.
		if (refList != null)
			refList.clear ();
	}
}
