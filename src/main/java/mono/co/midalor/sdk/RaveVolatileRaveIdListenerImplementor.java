/*
 * Passes an id string from Java to a managed listener through the Mono runtime. Registration in
 * the static block happens once per class load, activation happens once per instance of exactly
 * this class, and each onVolatileRaveIdAvailable call forwards its String to native code without
 * checks.
 */
package mono.co.midalor.sdk;

public class RaveVolatileRaveIdListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.RaveVolatileRaveIdListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		__md_methods = 
			"n_onVolatileRaveIdAvailable:(Ljava/lang/String;)V:GetOnVolatileRaveIdAvailable_Ljava_lang_String_Handler:CO.Midalor.Sdk.IRaveVolatileRaveIdListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.IRaveVolatileRaveIdListenerImplementor, MidaLor", RaveVolatileRaveIdListenerImplementor.class, __md_methods);
	}


	public RaveVolatileRaveIdListenerImplementor ()
	{
		super ();
		if (getClass () == RaveVolatileRaveIdListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.IRaveVolatileRaveIdListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onVolatileRaveIdAvailable (java.lang.String p0)
	{
		// Nothing is checked or caught here, so the managed handler decides what to do with the
		// value.
		n_onVolatileRaveIdAvailable (p0);
	}

	private native void n_onVolatileRaveIdAvailable (java.lang.String p0);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Each call appends, so adding one object twice keeps two entries until they are cleared.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
