/*
 * Passes a contacts result, a list and an exception, from Java to a managed Mono peer. The static
 * block registers the class and its native method, and the constructor activates the peer.
 * onComplete hands both arguments to the peer unchanged, null included.
 */
package mono.co.midalor.sdk.core;

public class RaveContactsManager_RaveContactsListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveContactsManager.RaveContactsListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveContactsManager/IRaveContactsListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveContactsManager+IRaveContactsListenerImplementor, MidaLor", RaveContactsManager_RaveContactsListenerImplementor.class, __md_methods);
	}


	public RaveContactsManager_RaveContactsListenerImplementor ()
	{
		// Activation happens only when the object is exactly this class; a subclass fails this
		// check and skips it here.
		if (getClass () == RaveContactsManager_RaveContactsListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveContactsManager+IRaveContactsListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (java.util.List p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}

	private native void n_onComplete (java.util.List p0, co.midalor.sdk.RaveException p1);

	/**
	 * Created on the first add, and clearing keeps the list allocated; an object added twice is
	 * held twice.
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
