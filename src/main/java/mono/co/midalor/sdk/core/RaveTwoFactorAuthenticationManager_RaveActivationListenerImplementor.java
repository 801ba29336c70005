/*
 * Forwards activation results from Java to .NET. Class loading registers the native onComplete
 * with the Mono runtime, the constructor activates the managed peer, and onComplete sends the list
 * and exception on without checking either. Registration has to happen before any call, and
 * loading the class ensures it does.
 */
package mono.co.midalor.sdk.core;

public class RaveTwoFactorAuthenticationManager_RaveActivationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveTwoFactorAuthenticationManager.RaveActivationListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveTwoFactorAuthenticationManager/IRaveActivationListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveTwoFactorAuthenticationManager+IRaveActivationListenerImplementor, MidaLor", RaveTwoFactorAuthenticationManager_RaveActivationListenerImplementor.class, __md_methods);
	}
	
	
	public RaveTwoFactorAuthenticationManager_RaveActivationListenerImplementor ()
	{
		super ();
		if (getClass () == RaveTwoFactorAuthenticationManager_RaveActivationListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveTwoFactorAuthenticationManager+IRaveActivationListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	public void onComplete (java.util.List p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}
	
	private native void n_onComplete (java.util.List p0, co.midalor.sdk.RaveException p1);
	
	private java.util.ArrayList refList;
	/**
	 * Keeps added objects reachable for as long as this peer is reachable. The list is created on
	 * first use, and duplicates are kept because ArrayList.add never rejects them.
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
