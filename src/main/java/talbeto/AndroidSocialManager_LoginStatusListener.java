/*
 * Relays login status changes from the co.midalor SDK to managed code: onLoginStatusChanged
 * forwards the RaveLoginStatus value and the RaveException to the native handler, and no state is
 * kept in Java apart from the reference list.
 */
package talbeto;

public class AndroidSocialManager_LoginStatusListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.login.RaveLoginStatusListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The "$" in the JNI signature marks RaveLoginStatus as a type nested in
		// RaveLoginStatusListener, which the Java method below writes with a dot.
		__md_methods = 
			"n_onLoginStatusChanged:(Lco/midalor/sdk/login/RaveLoginStatusListener$RaveLoginStatus;Lco/midalor/sdk/RaveException;)V:GetOnLoginStatusChanged_Lco_midalor_sdk_login_RaveLoginStatusListener_RaveLoginStatus_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Login.IRaveLoginStatusListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("Match.SocialManager.AndroidSocialManager+LoginStatusListener, TravelMatch", AndroidSocialManager_LoginStatusListener.class, __md_methods);
	}


	public AndroidSocialManager_LoginStatusListener ()
	{
		super ();
		if (getClass () == AndroidSocialManager_LoginStatusListener.class)
			mono.android.TypeManager.Activate ("Match.SocialManager.AndroidSocialManager+LoginStatusListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The status and the exception reach managed code untouched; the managed handler decides how a
	 * null exception or any given status is treated.
	 */
	public void onLoginStatusChanged (co.midalor.sdk.login.RaveLoginStatusListener.RaveLoginStatus p0, co.midalor.sdk.RaveException p1)
	{
		n_onLoginStatusChanged (p0, p1);
	}

	private native void n_onLoginStatusChanged (co.midalor.sdk.login.RaveLoginStatusListener.RaveLoginStatus p0, co.midalor.sdk.RaveException p1);

	private java.util.ArrayList refList;
	/**
	 * References added here stay reachable from Java until monodroidClearReferences runs; clearing
	 * before any add does nothing.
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
