/*
 * Reports an account-exists answer from Java to .NET as two booleans and an exception. Class
 * loading registers the native method, construction binds the managed peer, and onComplete passes
 * all three values on in the same order.
 */
package mono.co.midalor.sdk.core;

public class RaveUsersManager_RaveAccountExistsListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveUsersManager.RaveAccountExistsListener
{
	public static final String __md_methods;
	static {
		// (ZZLco/midalor/sdk/RaveException;)V means two booleans and then a RaveException, in
		// that order, matching p0, p1 and p2 below.
		__md_methods = 
			"n_onComplete:(ZZLco/midalor/sdk/RaveException;)V:GetOnComplete_ZZLco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveUsersManager/IRaveAccountExistsListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveUsersManager+IRaveAccountExistsListenerImplementor, MidaLor", RaveUsersManager_RaveAccountExistsListenerImplementor.class, __md_methods);
	}
	
	
	public RaveUsersManager_RaveAccountExistsListenerImplementor ()
	{
		super ();
		if (getClass () == RaveUsersManager_RaveAccountExistsListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveUsersManager+IRaveAccountExistsListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	public void onComplete (boolean p0, boolean p1, co.midalor.sdk.RaveException p2)
	{
		n_onComplete (p0, p1, p2);
	}
	
	private native void n_onComplete (boolean p0, boolean p1, co.midalor.sdk.RaveException p2);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Empties the held references but keeps the list, so later additions reuse it. If nothing has
	 * been added yet, refList is still null and the call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
