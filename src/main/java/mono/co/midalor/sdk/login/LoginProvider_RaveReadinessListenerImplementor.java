/*
 * Passes a readiness-status callback from Java into managed code. The static initializer registers
 * the one native method before use. The constructor activates a managed peer when the instance is
 * exactly this class. onComplete relays the status object unchanged, and the reference list holds
 * objects on behalf of the managed peer.
 */
package mono.co.midalor.sdk.login;

public class LoginProvider_RaveReadinessListenerImplementor
	extends java.lang.Object
	implements
		co.midalor.sdk.login.LoginProvider.RaveReadinessListener,
		mono.android.IGCUserPeer
{
	
/** @hide */
	static final String __md_methods;
	static {
		// The signature takes one LoginProvider$RaveReadyStatus argument, where $ marks a nested
		// type, and returns void.
		__md_methods = 
			"n_onComplete:(Lco/midalor/sdk/login/LoginProvider$RaveReadyStatus;)V:GetOnComplete_Lco_midalor_sdk_login_LoginProvider_RaveReadyStatus_Handler:CO.Midalor.Sdk.Login.LoginProvider/IRaveReadinessListenerInvoker, BigFishScenePack\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Login.LoginProvider+IRaveReadinessListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", LoginProvider_RaveReadinessListenerImplementor.class, __md_methods);
	}
	
	
	public LoginProvider_RaveReadinessListenerImplementor ()
		throws java.lang.Throwable
	{
		super ();
		// Subclass instances bypass activation here, so this call only creates a peer for this
		// exact class.
		if (getClass () == LoginProvider_RaveReadinessListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Login.LoginProvider+IRaveReadinessListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	

	public void onComplete (co.midalor.sdk.login.LoginProvider.RaveReadyStatus status)
	{
		// The status object is handed across as is, without any check on the Java side.
		n_onComplete (status);
	}
	
	private native void n_onComplete (co.midalor.sdk.login.LoginProvider.RaveReadyStatus status);
	
	/**
	 * Holds strong references; monodroidClearReferences drops them all at once but keeps the list
	 * object for reuse.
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
