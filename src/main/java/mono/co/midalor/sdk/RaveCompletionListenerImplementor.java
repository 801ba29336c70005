/*
 * Hands the Java onComplete callback to managed code through the Mono runtime. Loading the class
 * registers the native binding, the constructor links the new object to its managed peer, and
 * onComplete passes its RaveException to n_onComplete unchanged, null included.
 */
package mono.co.midalor.sdk;

public class RaveCompletionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.RaveCompletionListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// Each entry ends in a newline, and the empty string only closes the concatenation.
		__md_methods = 
			"n_onComplete:(Lco/midalor/sdk/RaveException;)V:GetOnComplete_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.IRaveCompletionListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.IRaveCompletionListenerImplementor, MidaLor", RaveCompletionListenerImplementor.class, __md_methods);
	}


	public RaveCompletionListenerImplementor ()
	{
		super ();
		// An instance of a subclass skips this activation, so it is not bound to this exact
		// managed type.
		if (getClass () == RaveCompletionListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.IRaveCompletionListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onComplete (co.midalor.sdk.RaveException p0)
	{
		n_onComplete (p0);
	}

	private native void n_onComplete (co.midalor.sdk.RaveException p0);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first add, and the same object added twice is kept twice.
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
