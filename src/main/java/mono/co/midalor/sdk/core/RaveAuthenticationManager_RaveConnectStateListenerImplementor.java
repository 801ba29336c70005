/*
 * Relays a connect-state result from Java to a managed listener through the Mono runtime, made of
 * a boolean, a String and a RaveException. The static block registers the binding, the constructor
 * activates the managed peer, and onComplete forwards all three values unchanged.
 */
package mono.co.midalor.sdk.core;

public class RaveAuthenticationManager_RaveConnectStateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveAuthenticationManager.RaveConnectStateListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// The leading Z in the signature is the JNI code for boolean and matches the primitive p0,
		// whereas a boxed Boolean would be written Ljava/lang/Boolean; instead.
		__md_methods = 
			"n_onComplete:(ZLjava/lang/String;Lco/midalor/sdk/RaveException;)V:GetOnComplete_ZLjava_lang_String_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveAuthenticationManager/IRaveConnectStateListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveAuthenticationManager+IRaveConnectStateListenerImplementor, MidaLor", RaveAuthenticationManager_RaveConnectStateListenerImplementor.class, __md_methods);
	}


	public RaveAuthenticationManager_RaveConnectStateListenerImplementor ()
	{
		super ();
		if (getClass () == RaveAuthenticationManager_RaveConnectStateListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveAuthenticationManager+IRaveConnectStateListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onComplete (boolean p0, java.lang.String p1, co.midalor.sdk.RaveException p2)
	{
		n_onComplete (p0, p1, p2);
	}

	/**
	 * The boolean has to stay first in this declaration to agree with the Z in __md_methods.
	 */
	private native void n_onComplete (boolean p0, java.lang.String p1, co.midalor.sdk.RaveException p2);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clearing empties the list but leaves it allocated for later adds.
		if (refList != null)
			refList.clear ();
	}
}
