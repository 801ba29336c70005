/*
 * Java peer for a managed nested action type that overrides no methods, so the method table is
 * empty and only construction and reference tracking cross into managed code. The object can be
 * built bare or with an ActionContext, and each constructor activates the matching managed
 * constructor.
 */
package jalvelor;

public class VirtualGoodsSKUActionCallback_VirtualGoodsSKUActionCallbackAction
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Match.Leanplum.VirtualGoodsSKUActionCallback+VirtualGoodsSKUActionCallbackAction, TravelMatch", VirtualGoodsSKUActionCallback_VirtualGoodsSKUActionCallbackAction.class, __md_methods);
	}


	public VirtualGoodsSKUActionCallback_VirtualGoodsSKUActionCallbackAction ()
	{
		super ();
		if (getClass () == VirtualGoodsSKUActionCallback_VirtualGoodsSKUActionCallbackAction.class)
			mono.android.TypeManager.Activate ("Match.Leanplum.VirtualGoodsSKUActionCallback+VirtualGoodsSKUActionCallbackAction, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The second activation argument names the managed parameter type, which selects the managed
	 * constructor taking an ActionContext; p0 reaches it through the argument array.
	 */
	public VirtualGoodsSKUActionCallback_VirtualGoodsSKUActionCallbackAction (com.leanplum.ActionContext p0)
	{
		super ();
		if (getClass () == VirtualGoodsSKUActionCallback_VirtualGoodsSKUActionCallbackAction.class)
			mono.android.TypeManager.Activate ("Match.Leanplum.VirtualGoodsSKUActionCallback+VirtualGoodsSKUActionCallbackAction, TravelMatch", "Com.Leanplum.ActionContext, Binding_com_leanplum_core", this, new java.lang.Object[] { p0 });
	}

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
