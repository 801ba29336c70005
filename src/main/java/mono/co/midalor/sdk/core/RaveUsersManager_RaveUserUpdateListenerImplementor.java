/*
 * Passes user-update results from Java to .NET. Class loading registers n_onComplete and its
 * invoker with the Mono runtime, the constructor binds a managed peer, and onComplete forwards the
 * list and exception unchanged.
 */
package mono.co.midalor.sdk.core;

public class RaveUsersManager_RaveUserUpdateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveUsersManager.RaveUserUpdateListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveUsersManager/IRaveUserUpdateListenerInvoker, MidaLor\n" +
			"";
		// In "IRaveUsersManager+IRaveUserUpdateListenerImplementor" the '+' marks a nested .NET
		// type, and ", MidaLor" names the assembly that holds it.
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveUsersManager+IRaveUserUpdateListenerImplementor, MidaLor", RaveUsersManager_RaveUserUpdateListenerImplementor.class, __md_methods);
	}
	
	
	public RaveUsersManager_RaveUserUpdateListenerImplementor ()
	{
		super ();
		if (getClass () == RaveUsersManager_RaveUserUpdateListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveUsersManager+IRaveUserUpdateListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	/**
	 * Runs on whatever thread the Java caller uses, and returns only after the native method does.
	 */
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
	
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
