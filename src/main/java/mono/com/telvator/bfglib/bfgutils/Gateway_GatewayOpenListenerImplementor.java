/*
 * Java peer for Gateway.GatewayOpenListener. Each onOpen event is passed, with no data, to native
 * n_onOpen and so reaches the managed implementation registered when the class loads.
 */
package mono.com.telvator.bfglib.bfgutils;

public class Gateway_GatewayOpenListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.bfgutils.Gateway.GatewayOpenListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onOpen:()V:GetOnOpenHandler:Com.Telvator.Bfglib.Bfgutils.Gateway/IGatewayOpenListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Bfgutils.Gateway+IGatewayOpenListenerImplementor, BFGSDKmkII", Gateway_GatewayOpenListenerImplementor.class, __md_methods);
	}


	public Gateway_GatewayOpenListenerImplementor ()
	{
		super ();
		if (getClass () == Gateway_GatewayOpenListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Telvator.Bfglib.Bfgutils.Gateway+IGatewayOpenListenerImplementor, BFGSDKmkII", "", this, new java.lang.Object[] {  });
	}

	public void onOpen ()
	{
		n_onOpen ();
	}

	private native void n_onOpen ();

	/**
	 * The list is created on the first add, so an instance that never receives a reference
	 * allocates no list; clearing empties the list but keeps it.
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
