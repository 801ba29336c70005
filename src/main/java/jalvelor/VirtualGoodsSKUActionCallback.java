/*
 * Leanplum action callback for the virtual goods SKU action; onResponse forwards each
 * ActionContext to managed code and returns the managed boolean unchanged.
 */
package jalvelor;

public class VirtualGoodsSKUActionCallback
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
		// Binds this Java class to the managed type named in the string; the native method listed
		// above resolves only after this call.
		mono.android.Runtime.register ("Match.Leanplum.VirtualGoodsSKUActionCallback, TravelMatch", VirtualGoodsSKUActionCallback.class, __md_methods);
	}


	public VirtualGoodsSKUActionCallback ()
	{
		super ();
		if (getClass () == VirtualGoodsSKUActionCallback.class)
			mono.android.TypeManager.Activate ("Match.Leanplum.VirtualGoodsSKUActionCallback, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	public boolean onResponse (com.leanplum.ActionContext p0)
	{
		return n_onResponse (p0);
	}

	private native boolean n_onResponse (com.leanplum.ActionContext p0);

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
