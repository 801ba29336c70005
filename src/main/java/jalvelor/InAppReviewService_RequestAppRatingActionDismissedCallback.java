/*
 * Leanplum action callback bound to a separate managed nested type from the rating request
 * callback, with an identical onResponse that forwards the action context and returns the managed
 * boolean.
 */
package jalvelor;

public class InAppReviewService_RequestAppRatingActionDismissedCallback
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
		mono.android.Runtime.register ("Match.Leanplum.InAppReviewService+RequestAppRatingActionDismissedCallback, TravelMatch", InAppReviewService_RequestAppRatingActionDismissedCallback.class, __md_methods);
	}


	public InAppReviewService_RequestAppRatingActionDismissedCallback ()
	{
		super ();
		// The empty second argument is the managed constructor signature, so the parameterless
		// managed constructor is used and the argument array stays empty.
		if (getClass () == InAppReviewService_RequestAppRatingActionDismissedCallback.class)
			mono.android.TypeManager.Activate ("Match.Leanplum.InAppReviewService+RequestAppRatingActionDismissedCallback, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	public boolean onResponse (com.leanplum.ActionContext p0)
	{
		return n_onResponse (p0);
	}

	private native boolean n_onResponse (com.leanplum.ActionContext p0);

	/**
	 * References added here stay reachable from Java until monodroidClearReferences empties the
	 * list; the list object itself is kept for reuse.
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
