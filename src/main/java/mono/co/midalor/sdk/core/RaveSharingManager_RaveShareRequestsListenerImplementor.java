/*
 * Delivers share-request results from Java to .NET. The class registers its native onComplete with
 * the Mono runtime when it first loads, and construction creates the managed peer. Each call then
 * forwards the list and exception to that peer unchanged, null values included.
 */
package mono.co.midalor.sdk.core;

public class RaveSharingManager_RaveShareRequestsListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveSharingManager.RaveShareRequestsListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveSharingManager/IRaveShareRequestsListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveSharingManager+IRaveShareRequestsListenerImplementor, MidaLor", RaveSharingManager_RaveShareRequestsListenerImplementor.class, __md_methods);
	}
	
	
	public RaveSharingManager_RaveShareRequestsListenerImplementor ()
	{
		super ();
		// Because of the exact-class test, only a direct instance activates here, using an empty
		// constructor signature and no arguments. Instances of a subclass skip this call.
		if (getClass () == RaveSharingManager_RaveShareRequestsListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveSharingManager+IRaveShareRequestsListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	public void onComplete (java.util.List p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}
	
	private native void n_onComplete (java.util.List p0, co.midalor.sdk.RaveException p1);
	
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
