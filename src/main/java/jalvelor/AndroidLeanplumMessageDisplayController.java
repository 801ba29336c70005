/*
 * Lets managed code act as Leanplum's message display controller: prioritizeMessages receives the
 * pending messages with their trigger, and shouldDisplayMessage receives one action context. Both
 * return whatever the native managed implementation returns. The static block and the constructor
 * must register the class and activate its peer before either call can reach managed code.
 */
package jalvelor;

public class AndroidLeanplumMessageDisplayController
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.leanplum.actions.MessageDisplayController
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry has a fourth field naming the interface invoker type and its binding
		// assembly, because these methods come from an implemented interface rather than an
		// overridden class.
		__md_methods = 
			"n_prioritizeMessages:(Ljava/util/List;Lcom/leanplum/actions/internal/ActionsTrigger;)Ljava/util/List;:GetPrioritizeMessages_Ljava_util_List_Lcom_leanplum_actions_internal_ActionsTrigger_Handler:Com.Leanplum.Actions.IMessageDisplayControllerInvoker, Binding_com_leanplum_core\n" +
			"n_shouldDisplayMessage:(Lcom/leanplum/ActionContext;)Lcom/leanplum/actions/MessageDisplayChoice;:GetShouldDisplayMessage_Lcom_leanplum_ActionContext_Handler:Com.Leanplum.Actions.IMessageDisplayControllerInvoker, Binding_com_leanplum_core\n" +
			"";
		mono.android.Runtime.register ("Match.Leanplum.AndroidLeanplumMessageDisplayController, TravelMatch", AndroidLeanplumMessageDisplayController.class, __md_methods);
	}


	public AndroidLeanplumMessageDisplayController ()
	{
		super ();
		if (getClass () == AndroidLeanplumMessageDisplayController.class)
			mono.android.TypeManager.Activate ("Match.Leanplum.AndroidLeanplumMessageDisplayController, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Nothing is filtered or reordered here; whatever list the managed side returns, including
	 * null or empty, goes back to Leanplum as is.
	 */
	public java.util.List prioritizeMessages (java.util.List p0, com.leanplum.actions.internal.ActionsTrigger p1)
	{
		return n_prioritizeMessages (p0, p1);
	}

	private native java.util.List n_prioritizeMessages (java.util.List p0, com.leanplum.actions.internal.ActionsTrigger p1);


	public com.leanplum.actions.MessageDisplayChoice shouldDisplayMessage (com.leanplum.ActionContext p0)
	{
		return n_shouldDisplayMessage (p0);
	}

	private native com.leanplum.actions.MessageDisplayChoice n_shouldDisplayMessage (com.leanplum.ActionContext p0);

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
