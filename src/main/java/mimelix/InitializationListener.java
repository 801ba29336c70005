/*
 * Forwards the ad mediation SDK's initialization outcome to a managed listener. onInitSuccess
 * passes the LevelPlayConfiguration and onInitFailed passes the LevelPlayInitError, each through
 * one native method with no handling on the Java side. The static block registers both native
 * methods with the Mono runtime under the managed type named there, and the constructor activates
 * that managed object.
 */
package mimelix;

public class InitializationListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.unity3d.mediation.LevelPlayInitListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry ends with the invoker type, then a comma and the assembly that contains it,
		// and a newline ends each entry.
		__md_methods = 
			"n_onInitFailed:(Lcom/unity3d/mediation/LevelPlayInitError;)V:GetOnInitFailed_Lcom_unity3d_mediation_LevelPlayInitError_Handler:Com.Unity3d.Mediation.ILevelPlayInitListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInitSuccess:(Lcom/unity3d/mediation/LevelPlayConfiguration;)V:GetOnInitSuccess_Lcom_unity3d_mediation_LevelPlayConfiguration_Handler:Com.Unity3d.Mediation.ILevelPlayInitListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		mono.android.Runtime.register ("Match.Advertisement.Systems.InitializationListener, TravelMatch", InitializationListener.class, __md_methods);
	}


	public InitializationListener ()
	{
		super ();
		// Activation runs only when the object's class is exactly this one, not for a subclass.
		if (getClass () == InitializationListener.class) {
			mono.android.TypeManager.Activate ("Match.Advertisement.Systems.InitializationListener, TravelMatch", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void onInitFailed (com.unity3d.mediation.LevelPlayInitError error)
	{
		n_onInitFailed (error);
	}

	private native void n_onInitFailed (com.unity3d.mediation.LevelPlayInitError error);


	@Override
	public void onInitSuccess (com.unity3d.mediation.LevelPlayConfiguration configuration)
	{
		n_onInitSuccess (configuration);
	}

	private native void n_onInitSuccess (com.unity3d.mediation.LevelPlayConfiguration configuration);

	/**
	 * Holds the runtime-added references so those objects stay reachable; it is created lazily and
	 * never shrinks except through clear.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
