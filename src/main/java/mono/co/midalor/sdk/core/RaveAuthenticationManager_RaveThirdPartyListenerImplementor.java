/*
 * Passes the third-party authentication callback from Java into managed code. The static
 * initializer registers the single native handler before any instance exists. The constructor
 * pairs each exact instance with a managed peer. onComplete hands its success flag, two strings
 * and exception across unchanged, and the reference list keeps objects alive for the managed peer.
 */
package mono.co.midalor.sdk.core;

public class RaveAuthenticationManager_RaveThirdPartyListenerImplementor
	extends java.lang.Object
	implements
		co.midalor.sdk.core.RaveAuthenticationManager.RaveThirdPartyListener,
		mono.android.IGCUserPeer
{
	
/** @hide */
	static final String __md_methods;
	static {
		// In the signature, Z is the boolean flag, the two Ljava/lang/String; entries are the
		// string values, the exception type follows them, and V marks the void return; it must
		// match the parameters of n_onComplete.
		__md_methods = 
			"n_onComplete:(ZLjava/lang/String;Ljava/lang/String;Lco/midalor/sdk/RaveException;)V:GetOnComplete_ZLjava_lang_String_Ljava_lang_String_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.RaveAuthenticationManager/IRaveThirdPartyListenerInvoker, BigFishScenePack\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.RaveAuthenticationManager+IRaveThirdPartyListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", RaveAuthenticationManager_RaveThirdPartyListenerImplementor.class, __md_methods);
	}
	
	
	public RaveAuthenticationManager_RaveThirdPartyListenerImplementor ()
		throws java.lang.Throwable
	{
		super ();
		// The exact-class check keeps subclass instances from activating a peer of this base
		// managed type.
		if (getClass () == RaveAuthenticationManager_RaveThirdPartyListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.RaveAuthenticationManager+IRaveThirdPartyListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	

	public void onComplete (boolean success, java.lang.String firstValue, java.lang.String secondValue, co.midalor.sdk.RaveException exception)
	{
		// Nothing is checked or changed on the Java side, so null strings or a null exception
		// reach managed code as they arrive.
		n_onComplete (success, firstValue, secondValue, exception);
	}
	
	private native void n_onComplete (boolean success, java.lang.String firstValue, java.lang.String secondValue, co.midalor.sdk.RaveException exception);
	
	/**
	 * Created lazily by monodroidAddReference; monodroidClearReferences empties it but keeps the
	 * list, and does nothing if no reference was ever added.
	 */
	java.util.ArrayList refList;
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
