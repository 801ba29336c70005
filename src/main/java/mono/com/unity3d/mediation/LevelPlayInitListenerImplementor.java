/*
 * Bridges the LevelPlay init listener callbacks from Java to a managed .NET peer. The static block
 * registers the native method bindings, the constructor activates the peer, and each callback
 * forwards to its native method. refList lets the runtime keep Java objects reachable through this
 * instance.
 */
package mono.com.unity3d.mediation;

public class LevelPlayInitListenerImplementor extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.unity3d.mediation.LevelPlayInitListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry has colon-separated fields: the native method, its JNI
		// signature, the handler getter, and the managed type with its assembly. For example,
		// "(Lcom/unity3d/mediation/LevelPlayInitError;)V" means one LevelPlayInitError argument
		// and a void return.
		__md_methods = 
			"n_onInitFailed:(Lcom/unity3d/mediation/LevelPlayInitError;)V:GetOnInitFailed_Lcom_unity3d_mediation_LevelPlayInitError_Handler:Com.Unity3d.Mediation.ILevelPlayInitListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInitSuccess:(Lcom/unity3d/mediation/LevelPlayConfiguration;)V:GetOnInitSuccess_Lcom_unity3d_mediation_LevelPlayConfiguration_Handler:Com.Unity3d.Mediation.ILevelPlayInitListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		mono.android.Runtime.register ("Com.Unity3d.Mediation.ILevelPlayInitListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", LevelPlayInitListenerImplementor.class, __md_methods);
	}

	public LevelPlayInitListenerImplementor ()
	{
		super ();
		// Activation runs only when the runtime class is exactly this one, so a subclass instance
		// skips it here.
		if (getClass () == LevelPlayInitListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Unity3d.Mediation.ILevelPlayInitListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
	}

	public void onInitFailed (com.unity3d.mediation.LevelPlayInitError p0)
	{
		n_onInitFailed (p0);
	}

	private native void n_onInitFailed (com.unity3d.mediation.LevelPlayInitError p0);

	public void onInitSuccess (com.unity3d.mediation.LevelPlayConfiguration p0)
	{
		n_onInitSuccess (p0);
	}

	private native void n_onInitSuccess (com.unity3d.mediation.LevelPlayConfiguration p0);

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
