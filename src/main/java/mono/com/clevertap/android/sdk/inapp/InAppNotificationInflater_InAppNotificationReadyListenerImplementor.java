/*
 * Java-side peer for a .NET listener: the static block registers this class and its native
 * callback with the Mono runtime, the constructor binds a managed instance, and each
 * onNotificationReady call passes to managed code through a native method. The reference list
 * keeps objects the managed side adds reachable until it clears them.
 */
package mono.com.clevertap.android.sdk.inapp;

public class InAppNotificationInflater_InAppNotificationReadyListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.clevertap.android.sdk.inapp.InAppNotificationInflater.InAppNotificationReadyListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry maps a native method and its JNI signature to a managed
		// handler and invoker type.
		__md_methods = 
			"n_onNotificationReady:(Lcom/clevertap/android/sdk/inapp/CTInAppNotification;)V:GetOnNotificationReady_Lcom_clevertap_android_sdk_inapp_CTInAppNotification_Handler:Com.Clevertap.Android.Sdk.Inapp.InAppNotificationInflater/IInAppNotificationReadyListenerInvoker, CleverTap.DotNet.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Clevertap.Android.Sdk.Inapp.InAppNotificationInflater+IInAppNotificationReadyListenerImplementor, CleverTap.DotNet.Android.Binding", InAppNotificationInflater_InAppNotificationReadyListenerImplementor.class, __md_methods);
	}


	public InAppNotificationInflater_InAppNotificationReadyListenerImplementor ()
	{
		super ();
		// Only an exact instance activates the managed type here; a subclass is left to activate
		// its own.
		if (getClass () == InAppNotificationInflater_InAppNotificationReadyListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Clevertap.Android.Sdk.Inapp.InAppNotificationInflater+IInAppNotificationReadyListenerImplementor, CleverTap.DotNet.Android.Binding", "", this, new java.lang.Object[] {  });
		}
	}


	public void onNotificationReady (com.clevertap.android.sdk.inapp.CTInAppNotification notification)
	{
		n_onNotificationReady (notification);
	}

	private native void n_onNotificationReady (com.clevertap.android.sdk.inapp.CTInAppNotification notification);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first add, and clearing keeps it but drops its entries.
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
