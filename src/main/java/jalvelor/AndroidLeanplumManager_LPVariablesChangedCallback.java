/*
 * Relays Leanplum's variables-changed notification into managed code. Registration happens once,
 * when the class loads. Each variablesChanged call goes straight to the native method, and the
 * Java side keeps no state apart from the reference list.
 */
package jalvelor;

public class AndroidLeanplumManager_LPVariablesChangedCallback
	extends com.leanplum.callbacks.VariablesChangedCallback
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_variablesChanged:()V:GetVariablesChangedHandler\n" +
			"";
		mono.android.Runtime.register ("Match.Leanplum.AndroidLeanplumManager+LPVariablesChangedCallback, TravelMatch", AndroidLeanplumManager_LPVariablesChangedCallback.class, __md_methods);
	}


	public AndroidLeanplumManager_LPVariablesChangedCallback ()
	{
		super ();
		// Activation runs only for an instance of exactly this class, so a Java subclass that
		// constructs through super() does not trigger it here.
		if (getClass () == AndroidLeanplumManager_LPVariablesChangedCallback.class)
			mono.android.TypeManager.Activate ("Match.Leanplum.AndroidLeanplumManager+LPVariablesChangedCallback, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	public void variablesChanged ()
	{
		n_variablesChanged ();
	}

	private native void n_variablesChanged ();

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
