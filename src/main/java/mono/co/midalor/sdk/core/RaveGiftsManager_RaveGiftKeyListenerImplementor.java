/*
 * Hands a gift key result, a string and an exception, from Java to a managed Mono peer. The class
 * registers its native method when loaded, and the constructor activates the peer for direct
 * instances. onComplete forwards both arguments.
 */
package mono.co.midalor.sdk.core;

public class RaveGiftsManager_RaveGiftKeyListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveGiftsManager.RaveGiftKeyListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_lang_String_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveGiftsManager/IRaveGiftKeyListenerInvoker, MidaLor\n" +
			"";
		// Uses the same managed type name as the Activate call in the constructor, along with the
		// method list built just above, so that list must be assigned first.
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveGiftsManager+IRaveGiftKeyListenerImplementor, MidaLor", RaveGiftsManager_RaveGiftKeyListenerImplementor.class, __md_methods);
	}


	public RaveGiftsManager_RaveGiftKeyListenerImplementor ()
	{
		if (getClass () == RaveGiftsManager_RaveGiftKeyListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveGiftsManager+IRaveGiftKeyListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}

	private native void n_onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1);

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
