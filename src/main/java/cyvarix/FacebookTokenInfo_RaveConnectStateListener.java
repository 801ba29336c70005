/*
 * Bridges the SDK's connect-state callback into a managed peer object. The static block registers
 * the native method table, the constructor activates the managed side, and onComplete passes its
 * three arguments straight to the native method.
 */
package cyvarix;

public class FacebookTokenInfo_RaveConnectStateListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveAuthenticationManager.RaveConnectStateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives the native method name, its JNI signature (boolean,
		// String, exception, returning void), the managed handler getter and the invoker type. The
		// trailing empty string closes the concatenation.
		__md_methods = 
			"n_onComplete:(ZLjava/lang/String;Lco/midalor/sdk/RaveException;)V:GetOnComplete_ZLjava_lang_String_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveAuthenticationManager/IRaveConnectStateListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("Match.SocialManager.FacebookToken.FacebookTokenInfo+RaveConnectStateListener, TravelMatch", FacebookTokenInfo_RaveConnectStateListener.class, __md_methods);
	}


	public FacebookTokenInfo_RaveConnectStateListener ()
	{
		super ();
		// The exact-class check skips activation when a subclass is being constructed.
		if (getClass () == FacebookTokenInfo_RaveConnectStateListener.class)
			mono.android.TypeManager.Activate ("Match.SocialManager.FacebookToken.FacebookTokenInfo+RaveConnectStateListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (boolean result, java.lang.String message, co.midalor.sdk.RaveException exception)
	{
		n_onComplete (result, message, exception);
	}

	private native void n_onComplete (boolean result, java.lang.String message, co.midalor.sdk.RaveException exception);

	private java.util.ArrayList refList;
	/**
	 * Holds Java objects for the managed peer so they stay reachable. The list is created on first
	 * use.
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
