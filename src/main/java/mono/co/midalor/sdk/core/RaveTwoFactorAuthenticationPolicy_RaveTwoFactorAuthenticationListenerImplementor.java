/*
 * Hands a two-factor authentication result, given as a single String, from Java to .NET. The
 * static block registers the native method with the Mono runtime, the constructor binds the
 * managed peer, and onComplete forwards the String as it arrives.
 */
package mono.co.midalor.sdk.core;

public class RaveTwoFactorAuthenticationPolicy_RaveTwoFactorAuthenticationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveTwoFactorAuthenticationPolicy.RaveTwoFactorAuthenticationListener
{
	public static final String __md_methods;
	static {
		// (Ljava/lang/String;)V describes one String argument and no return value. If the
		// parameter type of n_onComplete changes, this descriptor has to change with it, or the
		// native method no longer matches its registration.
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;)V:GetOnComplete_Ljava_lang_String_Handler:CO.Midalor.Sdk.Core.IRaveTwoFactorAuthenticationPolicy/IRaveTwoFactorAuthenticationListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveTwoFactorAuthenticationPolicy+IRaveTwoFactorAuthenticationListenerImplementor, MidaLor", RaveTwoFactorAuthenticationPolicy_RaveTwoFactorAuthenticationListenerImplementor.class, __md_methods);
	}
	
	
	public RaveTwoFactorAuthenticationPolicy_RaveTwoFactorAuthenticationListenerImplementor ()
	{
		super ();
		if (getClass () == RaveTwoFactorAuthenticationPolicy_RaveTwoFactorAuthenticationListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveTwoFactorAuthenticationPolicy+IRaveTwoFactorAuthenticationListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	public void onComplete (java.lang.String p0)
	{
		n_onComplete (p0);
	}
	
	private native void n_onComplete (java.lang.String p0);
	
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
