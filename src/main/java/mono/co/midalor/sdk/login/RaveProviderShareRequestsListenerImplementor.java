/*
 * Relays the share-requests completion callback from Java into managed code. Loading the class
 * registers the native onComplete handler. Construction activates the managed peer for this exact
 * class. The public method forwards both lists and the exception unchanged, and the reference list
 * keeps objects reachable for the managed peer.
 */
package mono.co.midalor.sdk.login;

public class RaveProviderShareRequestsListenerImplementor
	extends java.lang.Object
	implements
		co.midalor.sdk.login.RaveProviderShareRequestsListener,
		mono.android.IGCUserPeer
{
	
/** @hide */
	static final String __md_methods;
	static {
		// The two Ljava/util/List; entries give raw List types, so the element type is not fixed
		// by this signature and must match what the managed handler expects.
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Login.IRaveProviderShareRequestsListenerInvoker, BigFishScenePack\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Login.IRaveProviderShareRequestsListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", RaveProviderShareRequestsListenerImplementor.class, __md_methods);
	}
	
	
	public RaveProviderShareRequestsListenerImplementor ()
		throws java.lang.Throwable
	{
		super ();
		// The exact-class comparison stops subclass instances from activating a managed peer of
		// this base type.
		if (getClass () == RaveProviderShareRequestsListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Login.IRaveProviderShareRequestsListenerImplementor, BigFishScenePack, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	

	public void onComplete (java.util.List firstList, java.util.List secondList, co.midalor.sdk.RaveException exception)
	{
		// The lists are passed by reference, not copied, so the managed side sees the same list
		// objects the caller supplied.
		n_onComplete (firstList, secondList, exception);
	}
	
	private native void n_onComplete (java.util.List firstList, java.util.List secondList, co.midalor.sdk.RaveException exception);
	
	/**
	 * Null until the first monodroidAddReference, which creates it; clearing empties it without
	 * setting it back to null.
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
