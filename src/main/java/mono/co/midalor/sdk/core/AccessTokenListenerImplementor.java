/*
 * Delivers a String result and a RaveException from a Java access-token callback to managed code
 * through the Mono runtime. The binding is registered when the class loads, each instance of
 * exactly this class is linked to its managed peer, and onComplete hands both values to
 * n_onComplete.
 */
package mono.co.midalor.sdk.core;

public class AccessTokenListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.AccessTokenListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// Signature "(Ljava/lang/String;Lco/midalor/sdk/RaveException;)V" takes a String and
		// then a RaveException and returns void, matching n_onComplete.
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_lang_String_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IAccessTokenListenerInvoker, MidaLor\n" +
			"";
		// This managed type name is the same one passed to TypeManager.Activate in the
		// constructor, so registration and activation refer to one managed type.
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IAccessTokenListenerImplementor, MidaLor", AccessTokenListenerImplementor.class, __md_methods);
	}


	public AccessTokenListenerImplementor ()
	{
		super ();
		if (getClass () == AccessTokenListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IAccessTokenListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}

	private native void n_onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1);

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
		// Before any add the list is null and this does nothing.
		if (refList != null)
			refList.clear ();
	}
}
