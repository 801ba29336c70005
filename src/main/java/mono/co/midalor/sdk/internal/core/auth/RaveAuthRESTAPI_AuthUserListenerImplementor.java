/*
 * Delivers a user result, or a RaveException, from Java to a managed listener. Loading the class
 * registers the managed type and binds n_onComplete to the handler named in __md_methods. Each
 * onComplete call forwards both arguments to that native method as they are. Construction
 * activates a managed peer for exact instances, and refList keeps objects reachable while the
 * managed side holds them.
 */
package mono.co.midalor.sdk.internal.core.auth;

public class RaveAuthRESTAPI_AuthUserListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.internal.core.auth.RaveAuthRESTAPI.AuthUserListener
{
/** @hide */
	public static final String __md_methods;
	// Registers the native method bindings of this peer with the Mono runtime.
	static {
		// (Lco/midalor/sdk/internal/dao/User;Lco/midalor/sdk/RaveException;)V is a User and a
		// RaveException returning void; changing n_onComplete's parameters without this string
		// breaks the call.
		__md_methods = 
			"n_onComplete:(Lco/midalor/sdk/internal/dao/User;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Lco_midalor_sdk_internal_dao_User_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Internal.Core.Auth.RaveAuthRESTAPI/IAuthUserListenerInvoker, BigFishScenePack\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Internal.Core.Auth.RaveAuthRESTAPI+IAuthUserListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", RaveAuthRESTAPI_AuthUserListenerImplementor.class, __md_methods);
	}
	
	
	public RaveAuthRESTAPI_AuthUserListenerImplementor () throws java.lang.Throwable
	{
		super ();
		if (getClass () == RaveAuthRESTAPI_AuthUserListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Internal.Core.Auth.RaveAuthRESTAPI+IAuthUserListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	

	public void onComplete (co.midalor.sdk.internal.dao.User p0, co.midalor.sdk.RaveException p1)
	{
		// Both arguments pass through without checks, so a null user or null exception reaches the
		// managed handler as is.
		n_onComplete (p0, p1);
	}
	
	private native void n_onComplete (co.midalor.sdk.internal.dao.User p0, co.midalor.sdk.RaveException p1);

	private java.util.ArrayList refList;
	/**
	 * Adds are kept in call order, and duplicates are kept too; the list is allocated lazily on
	 * the first call.
	 */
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
