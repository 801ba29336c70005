/*
 * Forwards a contacts gift result, a list and an exception, from Java to a managed Mono peer.
 * Class loading registers the native method, and the constructor activates the peer. onComplete
 * relays its two arguments unchanged.
 */
package mono.co.midalor.sdk.core;

public class RaveGiftsManager_RaveContactsGiftResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveGiftsManager.RaveContactsGiftResultListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveGiftsManager/IRaveContactsGiftResultListenerInvoker, MidaLor\n" +
			"";
		// Registers this class under the managed type name that is also passed to Activate,
		// together with the method list built above.
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveGiftsManager+IRaveContactsGiftResultListenerImplementor, MidaLor", RaveGiftsManager_RaveContactsGiftResultListenerImplementor.class, __md_methods);
	}


	public RaveGiftsManager_RaveContactsGiftResultListenerImplementor ()
	{
		if (getClass () == RaveGiftsManager_RaveContactsGiftResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveGiftsManager+IRaveContactsGiftResultListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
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
		// ArrayList accepts repeats and null, so the same object added twice is held twice until
		// cleared.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
