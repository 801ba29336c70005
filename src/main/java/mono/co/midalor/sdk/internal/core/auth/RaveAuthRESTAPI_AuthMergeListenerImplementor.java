/*
 * Forwards a merge completion from Java to a managed listener. onComplete passes its String and
 * RaveException straight to the native n_onComplete, which the static block binds to the managed
 * handler when the class loads. Constructing an instance activates its managed peer, and refList
 * holds objects the managed side asks to keep alive.
 */
package mono.co.midalor.sdk.internal.core.auth;

public class RaveAuthRESTAPI_AuthMergeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.internal.core.auth.RaveAuthRESTAPI.AuthMergeListener
{
/** @hide */
	public static final String __md_methods;
	// Registers the native method bindings of this peer with the Mono runtime.
	static {
		// (Ljava/lang/String;Lco/midalor/sdk/RaveException;)V means a String and a RaveException
		// returning void; it has to agree with n_onComplete below or the binding fails.
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_lang_String_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Internal.Core.Auth.RaveAuthRESTAPI/IAuthMergeListenerInvoker, BigFishScenePack\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Internal.Core.Auth.RaveAuthRESTAPI+IAuthMergeListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", RaveAuthRESTAPI_AuthMergeListenerImplementor.class, __md_methods);
	}
	
	
	public RaveAuthRESTAPI_AuthMergeListenerImplementor () throws java.lang.Throwable
	{
		super ();
		if (getClass () == RaveAuthRESTAPI_AuthMergeListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Internal.Core.Auth.RaveAuthRESTAPI+IAuthMergeListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	

	public void onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}
	
	private native void n_onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1);

	private java.util.ArrayList refList;
	/**
	 * The list is created only when the first reference is added; monodroidClearReferences later
	 * empties it but keeps the list itself.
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
