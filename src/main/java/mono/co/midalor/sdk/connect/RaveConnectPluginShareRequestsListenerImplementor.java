/*
 * Carries the result of a share-requests operation from Java to managed code through the Mono
 * runtime. The static block registers n_onComplete with a three-argument signature, the
 * constructor activates the managed peer, and onComplete forwards two Lists and a RaveException in
 * the same order.
 */
package mono.co.midalor.sdk.connect;

public class RaveConnectPluginShareRequestsListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.connect.RaveConnectPluginShareRequestsListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// Both List parameters have the same type, so their position is the only thing that tells
		// them apart on the managed side.
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Connect.IRaveConnectPluginShareRequestsListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Connect.IRaveConnectPluginShareRequestsListenerImplementor, MidaLor", RaveConnectPluginShareRequestsListenerImplementor.class, __md_methods);
	}


	public RaveConnectPluginShareRequestsListenerImplementor ()
	{
		super ();
		// Activation passes an empty argument array, which matches this no-argument constructor.
		if (getClass () == RaveConnectPluginShareRequestsListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Connect.IRaveConnectPluginShareRequestsListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onComplete (java.util.List p0, java.util.List p1, co.midalor.sdk.RaveException p2)
	{
		n_onComplete (p0, p1, p2);
	}

	private native void n_onComplete (java.util.List p0, java.util.List p1, co.midalor.sdk.RaveException p2);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
