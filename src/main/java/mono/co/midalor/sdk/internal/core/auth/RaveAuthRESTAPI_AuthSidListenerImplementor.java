/*
 * Carries a sid result from Java into a managed listener. The static block registers the managed
 * type and binds n_onComplete to its handler. onComplete then passes its String and RaveException
 * through unchanged. The constructor activates the managed peer only for this exact class, and the
 * add and clear methods manage strong references held for the managed side.
 */
package mono.co.midalor.sdk.internal.core.auth;

public class RaveAuthRESTAPI_AuthSidListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.internal.core.auth.RaveAuthRESTAPI.AuthSidListener
{
/** @hide */
	public static final String __md_methods;
	// Registers the native method bindings of this peer with the Mono runtime.
	static {
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_lang_String_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Internal.Core.Auth.RaveAuthRESTAPI/IAuthSidListenerInvoker, BigFishScenePack\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Internal.Core.Auth.RaveAuthRESTAPI+IAuthSidListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", RaveAuthRESTAPI_AuthSidListenerImplementor.class, __md_methods);
	}
	
	
	public RaveAuthRESTAPI_AuthSidListenerImplementor () throws java.lang.Throwable
	{
		super ();
		// A subclass of this peer fails this check and skips activation here, which keeps a second
		// managed object from being created for the same instance.
		if (getClass () == RaveAuthRESTAPI_AuthSidListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Internal.Core.Auth.RaveAuthRESTAPI+IAuthSidListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	

	public void onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}
	
	private native void n_onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		// Clearing drops the held references so they can be collected; if nothing was ever added
		// the list is still null and nothing happens.
		if (refList != null)
			refList.clear ();
	}
}
