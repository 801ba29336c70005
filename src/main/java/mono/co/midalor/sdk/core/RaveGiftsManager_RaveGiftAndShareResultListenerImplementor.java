/*
 * Relays a gift-and-share result, two lists and an exception, from Java to a managed Mono peer.
 * The static block registers n_onComplete with its managed handler, and the constructor activates
 * the instance's peer. onComplete passes all three arguments in their order.
 */
package mono.co.midalor.sdk.core;

public class RaveGiftsManager_RaveGiftAndShareResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveGiftsManager.RaveGiftAndShareResultListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature lists two List parameters before the exception, and it must stay in step
		// with the declaration of n_onComplete.
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveGiftsManager/IRaveGiftAndShareResultListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveGiftsManager+IRaveGiftAndShareResultListenerImplementor, MidaLor", RaveGiftsManager_RaveGiftAndShareResultListenerImplementor.class, __md_methods);
	}


	public RaveGiftsManager_RaveGiftAndShareResultListenerImplementor ()
	{
		if (getClass () == RaveGiftsManager_RaveGiftAndShareResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveGiftsManager+IRaveGiftAndShareResultListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (java.util.List p0, java.util.List p1, co.midalor.sdk.RaveException p2)
	{
		// Argument order is kept as received, and a null list or null exception is passed on
		// unchanged.
		n_onComplete (p0, p1, p2);
	}

	private native void n_onComplete (java.util.List p0, java.util.List p1, co.midalor.sdk.RaveException p2);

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
