/*
 * Lets managed Mono code act as an AccountInfoSceneListener. The static block registers the native
 * method table with the Mono runtime, and the constructor binds each new instance to its managed
 * counterpart. After that, onSceneComplete hands each call to the native n_onSceneComplete.
 */
package mono.co.midalor.sdk.ui.scenes;

public class AccountInfoSceneListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.ui.scenes.AccountInfoSceneListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry names a native method, its JNI signature and its managed
		// handler. (ZZLco/midalor/sdk/RaveException;)V means two booleans and an exception,
		// returning void.
		__md_methods = 
			"n_onSceneComplete:(ZZLco/midalor/sdk/RaveException;)V:GetOnSceneComplete_ZZLco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.UI.Scenes.IAccountInfoSceneListenerInvoker, MidaLor\n" +
			"";
		// Runs once, when the class is initialised, so the native binding exists before any
		// instance can call n_onSceneComplete.
		mono.android.Runtime.register ("CO.Midalor.Sdk.UI.Scenes.IAccountInfoSceneListenerImplementor, MidaLor", AccountInfoSceneListenerImplementor.class, __md_methods);
	}
	
	public AccountInfoSceneListenerImplementor ()
	{
		super ();
		// The exact-class check means activation happens here only for this type; a subclass does
		// not take this path.
		if (getClass () == AccountInfoSceneListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.UI.Scenes.IAccountInfoSceneListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}
	
	public void onSceneComplete (boolean p0, boolean p1, co.midalor.sdk.RaveException p2)
	{
		n_onSceneComplete (p0, p1, p2);
	}
	
	private native void n_onSceneComplete (boolean p0, boolean p1, co.midalor.sdk.RaveException p2);
	
	private java.util.ArrayList refList;
	/**
	 * The list is created on first add and keeps duplicates, holding strong references for the
	 * runtime until they are cleared.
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
