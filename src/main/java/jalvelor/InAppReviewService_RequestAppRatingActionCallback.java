/*
 * Leanplum action callback whose onResponse is answered entirely in managed code: the
 * ActionContext goes to the native method, and its boolean result is what Leanplum receives.
 */
package jalvelor;

public class InAppReviewService_RequestAppRatingActionCallback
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
		mono.android.Runtime.register ("Match.Leanplum.InAppReviewService+RequestAppRatingActionCallback, TravelMatch", InAppReviewService_RequestAppRatingActionCallback.class, __md_methods);
	}


	public InAppReviewService_RequestAppRatingActionCallback ()
	{
		super ();
		if (getClass () == InAppReviewService_RequestAppRatingActionCallback.class)
			mono.android.TypeManager.Activate ("Match.Leanplum.InAppReviewService+RequestAppRatingActionCallback, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The method table entry "(Lcom/leanplum/ActionContext;)Z" matches this signature, one
	 * ActionContext argument and a boolean result, so the two must change together.
	 */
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
