/*
 * Forwards RaveLoginStatusListener status changes to a managed peer in the Mono runtime. The class
 * registers its one native method when it loads, and its constructor activates the managed type.
 * onLoginStatusChanged hands the status and exception straight to that native method.
 */
package mono.co.midalor.sdk.login;

public class RaveLoginStatusListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.login.RaveLoginStatusListener
{
	public static final String __md_methods;
	static {
		// The signature (Lco/.../RaveLoginStatus;Lco/.../RaveException;)V reads as a status enum
		// and an exception in that order, returning void.
		__md_methods = 
			"n_onLoginStatusChanged:(Lco/midalor/sdk/login/RaveLoginStatusListener$RaveLoginStatus;Lco/midalor/sdk/RaveException;)V:GetOnLoginStatusChanged_Lco_midalor_sdk_login_RaveLoginStatusListener_RaveLoginStatus_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Login.IRaveLoginStatusListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Login.IRaveLoginStatusListenerImplementor, MidaLor", RaveLoginStatusListenerImplementor.class, __md_methods);
	}


	public RaveLoginStatusListenerImplementor ()
	{
		super ();
		if (getClass () == RaveLoginStatusListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Login.IRaveLoginStatusListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Both arguments go across unchanged, with no null check.
	 */
	public void onLoginStatusChanged (co.midalor.sdk.login.RaveLoginStatusListener.RaveLoginStatus status, co.midalor.sdk.RaveException exception)
	{
		n_onLoginStatusChanged (status, exception);
	}

	private native void n_onLoginStatusChanged (co.midalor.sdk.login.RaveLoginStatusListener.RaveLoginStatus status, co.midalor.sdk.RaveException exception);

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use. Every object added stays strongly reachable until
	 * monodroidClearReferences runs.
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
