/*
 * Moves a gift content result, two strings and an exception, from Java into a managed Mono peer.
 * Registration at load binds the native method, and each constructed instance is activated as the
 * managed implementor. onComplete forwards the three values.
 */
package mono.co.midalor.sdk.core;

public class RaveGiftsManager_RaveGiftContentListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveGiftsManager.RaveGiftContentListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;Ljava/lang/String;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_lang_String_Ljava_lang_String_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveGiftsManager/IRaveGiftContentListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveGiftsManager+IRaveGiftContentListenerImplementor, MidaLor", RaveGiftsManager_RaveGiftContentListenerImplementor.class, __md_methods);
	}


	public RaveGiftsManager_RaveGiftContentListenerImplementor ()
	{
		// getClass() differs for a subclass, so only direct instances of this class are activated
		// here.
		if (getClass () == RaveGiftsManager_RaveGiftContentListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveGiftsManager+IRaveGiftContentListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (java.lang.String p0, java.lang.String p1, co.midalor.sdk.RaveException p2)
	{
		n_onComplete (p0, p1, p2);
	}

	private native void n_onComplete (java.lang.String p0, java.lang.String p1, co.midalor.sdk.RaveException p2);

	/**
	 * Created lazily, so an instance that never receives a reference allocates no list.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
