/*
 * Delivers a single-user result from Java to .NET. The static block registers the native method
 * under the .NET type that implements it. The constructor activates the peer only when the
 * object's class is exactly this one. onComplete forwards the user and exception to that peer.
 */
package mono.co.midalor.sdk.core;

public class RaveUsersManager_RaveUserListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveUsersManager.RaveUserListener
{
	public static final String __md_methods;
	static {
		// The signature carries co/midalor/sdk/core/RaveUser as its first parameter. Moving or
		// renaming that class breaks the match with n_onComplete.
		__md_methods = 
			"n_onComplete:(Lco/midalor/sdk/core/RaveUser;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Lco_midalor_sdk_core_RaveUser_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveUsersManager/IRaveUserListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveUsersManager+IRaveUserListenerImplementor, MidaLor", RaveUsersManager_RaveUserListenerImplementor.class, __md_methods);
	}
	
	
	public RaveUsersManager_RaveUserListenerImplementor ()
	{
		super ();
		// If a subclass extends this class, this check skips Activate, so this constructor never
		// binds the managed peer for that subclass.
		if (getClass () == RaveUsersManager_RaveUserListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveUsersManager+IRaveUserListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	public void onComplete (co.midalor.sdk.core.RaveUser p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}
	
	private native void n_onComplete (co.midalor.sdk.core.RaveUser p0, co.midalor.sdk.RaveException p1);
	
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
