/*
 * Conveys a gift result, three lists and an exception, from Java to a managed Mono peer. Loading
 * the class registers n_onComplete, and the constructor activates each direct instance. onComplete
 * passes all four arguments through in order.
 */
package mono.co.midalor.sdk.core;

public class RaveGiftsManager_RaveGiftResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveGiftsManager.RaveGiftResultListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The JNI signature has three List parameters and then the exception, matching the
		// four-argument n_onComplete below.
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Ljava/util/List;Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Ljava_util_List_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveGiftsManager/IRaveGiftResultListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveGiftsManager+IRaveGiftResultListenerImplementor, MidaLor", RaveGiftsManager_RaveGiftResultListenerImplementor.class, __md_methods);
	}


	public RaveGiftsManager_RaveGiftResultListenerImplementor ()
	{
		if (getClass () == RaveGiftsManager_RaveGiftResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveGiftsManager+IRaveGiftResultListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (java.util.List p0, java.util.List p1, java.util.List p2, co.midalor.sdk.RaveException p3)
	{
		// There is no copying or checking, so each argument reaches the native method as given.
		n_onComplete (p0, p1, p2, p3);
	}

	private native void n_onComplete (java.util.List p0, java.util.List p1, java.util.List p2, co.midalor.sdk.RaveException p3);

	/**
	 * Keeps added objects reachable from this instance until monodroidClearReferences empties it.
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
