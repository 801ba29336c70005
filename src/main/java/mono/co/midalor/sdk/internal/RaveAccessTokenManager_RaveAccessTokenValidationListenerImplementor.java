package mono.co.midalor.sdk.internal;

public class RaveAccessTokenManager_RaveAccessTokenValidationListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.system.RaveAccessTokenManager.RaveAccessTokenValidationListener
{
/** @hide */
	public static final String __md_methods;
	// Registers the native method bindings of this peer with the Mono runtime.
	static {
		// Each entry gives the method name, its JNI signature, the handler getter and the invoker
		// type. Here (ZLjava/util/Date;Lco/midalor/sdk/RaveException;)V means boolean, Date and
		// RaveException returning void, and it must match n_onComplete.
		__md_methods = 
			"n_onComplete:(ZLjava/util/Date;Lco/midalor/sdk/RaveException;)V:GetOnComplete_ZLjava_util_Date_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Internal.RaveAccessTokenManager/IRaveAccessTokenValidationListenerInvoker, BigFishScenePack\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Internal.RaveAccessTokenManager+IRaveAccessTokenValidationListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", RaveAccessTokenManager_RaveAccessTokenValidationListenerImplementor.class, __md_methods);
	}
	
	
	public RaveAccessTokenManager_RaveAccessTokenValidationListenerImplementor () throws java.lang.Throwable
	{
		super ();
		// Only this exact class activates its managed peer here, so a subclass can activate its
		// own type instead.
		if (getClass () == RaveAccessTokenManager_RaveAccessTokenValidationListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Internal.RaveAccessTokenManager+IRaveAccessTokenValidationListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	

	public void onComplete (boolean p0, java.util.Date p1, co.midalor.sdk.RaveException p2)
	{
		n_onComplete (p0, p1, p2);
	}
	
	private native void n_onComplete (boolean p0, java.util.Date p1, co.midalor.sdk.RaveException p2);

	/**
	 * Holds strong references so the objects stay reachable from Java. The list is null until the
	 * first add.
	 */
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
