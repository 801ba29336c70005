/*
 * Bridges a friends request result, a list and an exception, from Java to a managed Mono object.
 * The class registers its single native method when loaded and binds each instance in the
 * constructor. onComplete then passes both arguments straight through.
 */
package mono.co.midalor.sdk.core;

public class RaveFriendsManager_RaveFriendsRequestListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveFriendsManager.RaveFriendsRequestListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// A single entry naming n_onComplete, its JNI signature taking a List and the exception,
		// the managed handler getter and the invoker type.
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveFriendsManager/IRaveFriendsRequestListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveFriendsManager+IRaveFriendsRequestListenerImplementor, MidaLor", RaveFriendsManager_RaveFriendsRequestListenerImplementor.class, __md_methods);
	}


	public RaveFriendsManager_RaveFriendsRequestListenerImplementor ()
	{
		if (getClass () == RaveFriendsManager_RaveFriendsRequestListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveFriendsManager+IRaveFriendsRequestListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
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
	 * Empties the list without dropping it, so a later add reuses it; this does nothing before any
	 * add.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
