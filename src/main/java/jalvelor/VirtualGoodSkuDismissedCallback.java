/*
 * Leanplum action callback whose result comes from managed code: onResponse hands the
 * ActionContext to the native method and returns its boolean. The static block must bind the class
 * before any callback arrives.
 */
package jalvelor;

public class VirtualGoodSkuDismissedCallback
	extends com.leanplum.callbacks.ActionCallback
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onResponse:(Lcom/leanplum/ActionContext;)Z:GetOnResponse_Lcom_leanplum_ActionContext_Handler\n" +
			"";
		mono.android.Runtime.register ("Match.Leanplum.VirtualGoodSkuDismissedCallback, TravelMatch", VirtualGoodSkuDismissedCallback.class, __md_methods);
	}


	public VirtualGoodSkuDismissedCallback ()
	{
		super ();
		if (getClass () == VirtualGoodSkuDismissedCallback.class)
			mono.android.TypeManager.Activate ("Match.Leanplum.VirtualGoodSkuDismissedCallback, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	public boolean onResponse (com.leanplum.ActionContext p0)
	{
		return n_onResponse (p0);
	}

	private native boolean n_onResponse (com.leanplum.ActionContext p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created lazily, so an instance that never receives a reference never allocates
	 * one; adding the same object twice keeps two entries.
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
