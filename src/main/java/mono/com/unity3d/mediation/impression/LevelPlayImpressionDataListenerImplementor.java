/*
 * Forwards impression data callbacks to a managed .NET peer. The static block registers the single
 * native binding, the constructor activates the peer, and onImpressionSuccess passes its data
 * straight to the native method.
 */
package mono.com.unity3d.mediation.impression;

public class LevelPlayImpressionDataListenerImplementor extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.unity3d.mediation.impression.LevelPlayImpressionDataListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The single entry says n_onImpressionSuccess takes a LevelPlayImpressionData and returns
		// void, and that it is handled through the named getter on the invoker type.
		__md_methods = 
			"n_onImpressionSuccess:(Lcom/unity3d/mediation/impression/LevelPlayImpressionData;)V:GetOnImpressionSuccess_Lcom_unity3d_mediation_impression_LevelPlayImpressionData_Handler:Com.Unity3d.Mediation.Impression.ILevelPlayImpressionDataListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		mono.android.Runtime.register ("Com.Unity3d.Mediation.Impression.ILevelPlayImpressionDataListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", LevelPlayImpressionDataListenerImplementor.class, __md_methods);
	}

	public LevelPlayImpressionDataListenerImplementor ()
	{
		super ();
		if (getClass () == LevelPlayImpressionDataListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Unity3d.Mediation.Impression.ILevelPlayImpressionDataListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
	}

	public void onImpressionSuccess (com.unity3d.mediation.impression.LevelPlayImpressionData p0)
	{
		n_onImpressionSuccess (p0);
	}

	private native void n_onImpressionSuccess (com.unity3d.mediation.impression.LevelPlayImpressionData p0);

	/**
	 * Holds the references the runtime adds so they stay reachable from this object; it is null
	 * until the first add, and clearing leaves an empty list.
	 */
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
