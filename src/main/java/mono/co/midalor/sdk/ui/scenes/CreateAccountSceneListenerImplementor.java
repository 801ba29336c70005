/*
 * Receives CreateAccountSceneListener callbacks in Java and relays them to managed Mono code.
 * Class initialisation registers the single native entry. Construction activates the managed peer,
 * and onSceneComplete forwards its two flags and exception unchanged.
 */
package mono.co.midalor.sdk.ui.scenes;

public class CreateAccountSceneListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.ui.scenes.CreateAccountSceneListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onSceneComplete:(ZZLco/midalor/sdk/RaveException;)V:GetOnSceneComplete_ZZLco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.UI.Scenes.ICreateAccountSceneListenerInvoker, MidaLor\n" +
			"";
		// The first string names the managed implementor type and assembly that this class is
		// bound to.
		mono.android.Runtime.register ("CO.Midalor.Sdk.UI.Scenes.ICreateAccountSceneListenerImplementor, MidaLor", CreateAccountSceneListenerImplementor.class, __md_methods);
	}
	
	public CreateAccountSceneListenerImplementor ()
	{
		super ();
		// Activation with an empty signature and no arguments matches the parameterless
		// constructor.
		if (getClass () == CreateAccountSceneListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.UI.Scenes.ICreateAccountSceneListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	public void onSceneComplete (boolean p0, boolean p1, co.midalor.sdk.RaveException p2)
	{
		// The arguments pass straight through, so the managed handler sees exactly the values the
		// caller supplied.
		n_onSceneComplete (p0, p1, p2);
	}
	
	private native void n_onSceneComplete (boolean p0, boolean p1, co.midalor.sdk.RaveException p2);
	
	private java.util.ArrayList refList;
	/**
	 * Objects added here stay reachable from Java until monodroidClearReferences runs.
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
