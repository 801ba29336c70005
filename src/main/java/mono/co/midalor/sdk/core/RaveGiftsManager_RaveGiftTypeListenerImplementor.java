/*
 * Carries a gift type result, a list and an exception, from Java to a managed Mono peer. The
 * static block registers the native method, and the constructor activates direct instances.
 * onComplete forwards both arguments.
 */
package mono.co.midalor.sdk.core;

public class RaveGiftsManager_RaveGiftTypeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveGiftsManager.RaveGiftTypeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveGiftsManager/IRaveGiftTypeListenerInvoker, MidaLor\n" +
			"";
		// Runs once when the class is loaded, before any instance exists for the constructor to
		// activate.
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveGiftsManager+IRaveGiftTypeListenerImplementor, MidaLor", RaveGiftsManager_RaveGiftTypeListenerImplementor.class, __md_methods);
	}


	public RaveGiftsManager_RaveGiftTypeListenerImplementor ()
	{
		if (getClass () == RaveGiftsManager_RaveGiftTypeListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveGiftsManager+IRaveGiftTypeListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (java.util.List p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}

	private native void n_onComplete (java.util.List p0, co.midalor.sdk.RaveException p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clears the list but keeps it allocated, and does nothing while it is still null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
