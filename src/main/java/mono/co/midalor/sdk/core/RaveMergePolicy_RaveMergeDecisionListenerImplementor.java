/*
 * Passes a Java merge-decision callback on to .NET code. When the class loads, the static block
 * registers its native method with the Mono runtime. The constructor then binds a managed peer to
 * the new object, and mergeDecision hands its boolean straight to that peer.
 */
package mono.co.midalor.sdk.core;

public class RaveMergePolicy_RaveMergeDecisionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveMergePolicy.RaveMergeDecisionListener
{
	public static final String __md_methods;
	static {
		// Each entry reads name, JNI signature, handler and invoker type, separated by colons.
		// Here (Z)V means one boolean argument and no return value, and the trailing newline ends
		// the entry.
		__md_methods = 
			"n_mergeDecision:(Z)V:GetMergeDecision_ZHandler:CO.Midalor.Sdk.Core.IRaveMergePolicy/IRaveMergeDecisionListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveMergePolicy+IRaveMergeDecisionListenerImplementor, MidaLor", RaveMergePolicy_RaveMergeDecisionListenerImplementor.class, __md_methods);
	}
	
	
	public RaveMergePolicy_RaveMergeDecisionListenerImplementor ()
	{
		super ();
		if (getClass () == RaveMergePolicy_RaveMergeDecisionListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveMergePolicy+IRaveMergeDecisionListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	public void mergeDecision (boolean p0)
	{
		n_mergeDecision (p0);
	}
	
	private native void n_mergeDecision (boolean p0);
	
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
