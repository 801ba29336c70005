/*
 * Hands user-list results from Java to .NET. The static block registers the native method,
 * construction of a direct instance activates the managed peer, and onComplete passes the list and
 * exception to it.
 */
package mono.co.midalor.sdk.core;

public class RaveUsersManager_RaveUsersListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveUsersManager.RaveUsersListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveUsersManager/IRaveUsersListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveUsersManager+IRaveUsersListenerImplementor, MidaLor", RaveUsersManager_RaveUsersListenerImplementor.class, __md_methods);
	}
	
	
	public RaveUsersManager_RaveUsersListenerImplementor ()
	{
		super ();
		if (getClass () == RaveUsersManager_RaveUsersListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveUsersManager+IRaveUsersListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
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
	 * Only clears the list. It never sets refList back to null, so once created, the list is
	 * reused for the rest of this object's life.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
