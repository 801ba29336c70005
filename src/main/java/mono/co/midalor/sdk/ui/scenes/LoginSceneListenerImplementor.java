/*
 * Bridges LoginSceneListener callbacks from Java into managed Mono code. Loading the class
 * registers the native method table. Constructing an instance activates its managed peer, and
 * onSceneComplete forwards its five arguments to the native n_onSceneComplete. The refList methods
 * hold or drop Java references for the runtime.
 */
package mono.co.midalor.sdk.ui.scenes;

public class LoginSceneListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.ui.scenes.LoginSceneListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// (ZZLjava/lang/String;ZLco/midalor/sdk/RaveException;)V lists five arguments in order:
		// boolean, boolean, String, boolean, exception. These match p0 to p4 below.
		__md_methods = 
			"n_onSceneComplete:(ZZLjava/lang/String;ZLco/midalor/sdk/RaveException;)V:GetOnSceneComplete_ZZLjava_lang_String_ZLco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.UI.Scenes.ILoginSceneListenerInvoker, MidaLor\n" +
			"";
		// Registration must finish before the native method is usable, which is why it sits in the
		// static initialiser.
		mono.android.Runtime.register ("CO.Midalor.Sdk.UI.Scenes.ILoginSceneListenerImplementor, MidaLor", LoginSceneListenerImplementor.class, __md_methods);
	}
	
	public LoginSceneListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class is activated here, so a subclass does not activate
		// twice.
		if (getClass () == LoginSceneListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.UI.Scenes.ILoginSceneListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	public void onSceneComplete (boolean p0, boolean p1, java.lang.String p2, boolean p3, co.midalor.sdk.RaveException p4)
	{
		// The argument order p0 to p4 must stay in step with the signature string, or the native
		// call would not line up with the managed handler.
		n_onSceneComplete (p0, p1, p2, p3, p4);
	}
	
	private native void n_onSceneComplete (boolean p0, boolean p1, java.lang.String p2, boolean p3, co.midalor.sdk.RaveException p4);
	
	private java.util.ArrayList refList;
	/**
	 * The list is created lazily, so instances that never receive a reference allocate nothing.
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
