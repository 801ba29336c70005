/*
 * Carries custom-metadata results from Java to .NET. The static block registers n_onComplete with
 * the Mono runtime, the constructor activates the managed peer for a direct instance, and
 * onComplete forwards the map and exception to it.
 */
package mono.co.midalor.sdk.core;

public class RaveUsersManager_RaveCustomMetadataListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveUsersManager.RaveCustomMetadataListener
{
	public static final String __md_methods;
	static {
		// The descriptor names HashMap rather than Map because n_onComplete declares a HashMap
		// parameter. The two have to stay identical for the native binding to resolve.
		__md_methods = 
			"n_onComplete:(Ljava/util/HashMap;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_HashMap_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveUsersManager/IRaveCustomMetadataListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveUsersManager+IRaveCustomMetadataListenerImplementor, MidaLor", RaveUsersManager_RaveCustomMetadataListenerImplementor.class, __md_methods);
	}
	
	
	public RaveUsersManager_RaveCustomMetadataListenerImplementor ()
	{
		super ();
		if (getClass () == RaveUsersManager_RaveCustomMetadataListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveUsersManager+IRaveCustomMetadataListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	public void onComplete (java.util.HashMap p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}
	
	private native void n_onComplete (java.util.HashMap p0, co.midalor.sdk.RaveException p1);
	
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
