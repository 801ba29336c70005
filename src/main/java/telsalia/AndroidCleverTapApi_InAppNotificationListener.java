/*
 * Relays CleverTap in-app notification callbacks from Java into a managed .NET peer object.
 * Loading the class runs the static block, which registers the native method table with the Mono
 * runtime. The constructor then binds each new instance to its managed peer. Each interface method
 * passes its arguments unchanged to the matching native method, and refList holds Java objects the
 * managed side asks it to keep.
 */
package telsalia;


public class AndroidCleverTapApi_InAppNotificationListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.clevertap.android.sdk.InAppNotificationListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry reads native name, JNI signature, handler getter and invoker
		// type; the trailing empty string only closes the concatenation.
		__md_methods = 
			"n_beforeShow:(Ljava/util/Map;)Z:GetBeforeShow_Ljava_util_Map_Handler:Com.Clevertap.Android.Sdk.IInAppNotificationListenerInvoker, CleverTap.DotNet.Android.Binding\n" +
			"n_onDismissed:(Ljava/util/Map;Ljava/util/Map;)V:GetOnDismissed_Ljava_util_Map_Ljava_util_Map_Handler:Com.Clevertap.Android.Sdk.IInAppNotificationListenerInvoker, CleverTap.DotNet.Android.Binding\n" +
			"n_onShow:(Lcom/clevertap/android/sdk/inapp/CTInAppNotification;)V:GetOnShow_Lcom_clevertap_android_sdk_inapp_CTInAppNotification_Handler:Com.Clevertap.Android.Sdk.IInAppNotificationListenerInvoker, CleverTap.DotNet.Android.Binding\n" +
			"";
		// Class initialization runs this registration before any instance exists, so the native
		// methods are bound before their first call.
		mono.android.Runtime.register ("Match.CleverTap.PlatformApi.AndroidCleverTapApi+InAppNotificationListener, TravelMatch", AndroidCleverTapApi_InAppNotificationListener.class, __md_methods);
	}
	
	
	public AndroidCleverTapApi_InAppNotificationListener ()
	{
		super ();
		// A Java subclass fails this check and is left to activate its own managed type, rather
		// than being bound to this class's peer.
		if (getClass () == AndroidCleverTapApi_InAppNotificationListener.class)
			mono.android.TypeManager.Activate ("Match.CleverTap.PlatformApi.AndroidCleverTapApi+InAppNotificationListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}
	
	public boolean beforeShow (java.util.Map extras)
	{
		// Whatever boolean the managed handler returns goes straight back to the SDK; this side
		// adds no default or check.
		return n_beforeShow (extras);
	}
	
	private native boolean n_beforeShow (java.util.Map extras);
	
	
	public void onDismissed (java.util.Map extras, java.util.Map actionExtras)
	{
		n_onDismissed (extras, actionExtras);
	}
	
	private native void n_onDismissed (java.util.Map extras, java.util.Map actionExtras);
	
	
	public void onShow (com.clevertap.android.sdk.inapp.CTInAppNotification notification)
	{
		n_onShow (notification);
	}
	
	private native void n_onShow (com.clevertap.android.sdk.inapp.CTInAppNotification notification);
	
	/**
	 * Stays null until the first monodroidAddReference call; entries are never deduplicated, so
	 * adding the same object twice stores it twice.
	 */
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
