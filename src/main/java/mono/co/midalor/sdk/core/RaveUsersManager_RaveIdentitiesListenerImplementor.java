/*
 * Forwards identity-list results from Java to .NET. Loading the class registers the native method
 * with the Mono runtime, each direct construction activates a managed peer, and onComplete hands
 * the list and exception to that peer without inspecting them.
 */
package mono.co.midalor.sdk.core;

public class RaveUsersManager_RaveIdentitiesListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveUsersManager.RaveIdentitiesListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveUsersManager/IRaveIdentitiesListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveUsersManager+IRaveIdentitiesListenerImplementor, MidaLor", RaveUsersManager_RaveIdentitiesListenerImplementor.class, __md_methods);
	}
	
	
	public RaveUsersManager_RaveIdentitiesListenerImplementor ()
	{
		super ();
		if (getClass () == RaveUsersManager_RaveIdentitiesListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveUsersManager+IRaveIdentitiesListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	public void onComplete (java.util.List p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}
	
	private native void n_onComplete (java.util.List p0, co.midalor.sdk.RaveException p1);
	
	/**
	 * Stores references handed in by monodroidAddReference. Anything in this list stays reachable
	 * until monodroidClearReferences runs or this object itself becomes unreachable.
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
