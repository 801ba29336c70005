/*
 * Reports scene completion from RaveSceneListener to a managed peer in the Mono runtime. The class
 * registers its native method when it loads, and the constructor activates the managed type.
 * onSceneComplete forwards the success flag and exception unchanged.
 */
package mono.co.midalor.sdk.ui;

public class RaveSceneListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.ui.RaveSceneListener
{
	public static final String __md_methods;
	static {
		// In (ZLco/midalor/sdk/RaveException;)V, Z is the JNI code for boolean, so the entry takes
		// a flag and then an exception.
		__md_methods = 
			"n_onSceneComplete:(ZLco/midalor/sdk/RaveException;)V:GetOnSceneComplete_ZLco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.UI.IRaveSceneListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.UI.IRaveSceneListenerImplementor, MidaLor", RaveSceneListenerImplementor.class, __md_methods);
	}


	public RaveSceneListenerImplementor ()
	{
		super ();
		if (getClass () == RaveSceneListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.UI.IRaveSceneListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	public void onSceneComplete (boolean success, co.midalor.sdk.RaveException exception)
	{
		n_onSceneComplete (success, exception);
	}

	private native void n_onSceneComplete (boolean success, co.midalor.sdk.RaveException exception);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * This only drops stored references. The list itself is kept for later additions.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
