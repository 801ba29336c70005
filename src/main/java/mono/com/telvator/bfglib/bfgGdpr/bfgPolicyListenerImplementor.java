/*
 * Exposes bfgPolicyListener to managed Mono code. willShowPolicies and onPoliciesCompleted each
 * forward to their own native method. Class initialisation registers both entries in one table,
 * and construction activates the managed peer.
 */
package mono.com.telvator.bfglib.bfgGdpr;

public class bfgPolicyListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.bfgGdpr.bfgPolicyListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The two newline-terminated entries register both callbacks, each with a ()V signature
		// for no arguments and no return value.
		__md_methods = 
			"n_onPoliciesCompleted:()V:GetOnPoliciesCompletedHandler:Com.Telvator.Bfglib.BfgGdpr.IBfgPolicyListenerInvoker, BFGSDKmkII\n" +
			"n_willShowPolicies:()V:GetWillShowPoliciesHandler:Com.Telvator.Bfglib.BfgGdpr.IBfgPolicyListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.BfgGdpr.IBfgPolicyListenerImplementor, BFGSDKmkII", bfgPolicyListenerImplementor.class, __md_methods);
	}
	
	public bfgPolicyListenerImplementor ()
	{
		super ();
		// Activation happens only for exact instances of this class, with no constructor
		// arguments.
		if (getClass () == bfgPolicyListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Telvator.Bfglib.BfgGdpr.IBfgPolicyListenerImplementor, BFGSDKmkII", "", this, new java.lang.Object[] {  });
	}
	
	public void onPoliciesCompleted ()
	{
		// The call goes straight to the native method; no work is done on the Java side.
		n_onPoliciesCompleted ();
	}
	
	private native void n_onPoliciesCompleted ();
	
	public void willShowPolicies ()
	{
		n_willShowPolicies ();
	}
	
	private native void n_willShowPolicies ();
	
	private java.util.ArrayList refList;
	/**
	 * A null refList means nothing has been added yet, so the list is created on the first add.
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
