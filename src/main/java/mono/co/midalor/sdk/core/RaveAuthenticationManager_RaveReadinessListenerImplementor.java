/*
 * Relays a readiness callback, a boolean plus an exception, from Java into the managed Mono
 * runtime. Loading the class registers it and its one native method with the runtime. The
 * constructor then binds each new instance to a managed peer, and onComplete forwards its
 * arguments to that peer. The reference list keeps objects reachable from this instance until the
 * runtime clears it.
 */
package mono.co.midalor.sdk.core;

public class RaveAuthenticationManager_RaveReadinessListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveAuthenticationManager.RaveReadinessListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Entries are name:signature:connector:invoker type, each ending in a newline;
		// (ZLco/midalor/sdk/RaveException;)V must match n_onComplete's parameters.
		__md_methods = 
			"n_onComplete:(ZLco/midalor/sdk/RaveException;)V:GetOnComplete_ZLco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveAuthenticationManager/IRaveReadinessListenerInvoker, MidaLor\n" +
			"";
		// Runs once at class load, and the managed type name here must match the one passed to
		// Activate below.
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveAuthenticationManager+IRaveReadinessListenerImplementor, MidaLor", RaveAuthenticationManager_RaveReadinessListenerImplementor.class, __md_methods);
	}


	public RaveAuthenticationManager_RaveReadinessListenerImplementor ()
	{
		if (getClass () == RaveAuthenticationManager_RaveReadinessListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveAuthenticationManager+IRaveReadinessListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (boolean p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}

	private native void n_onComplete (boolean p0, co.midalor.sdk.RaveException p1);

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
