/*
 * Bridges interstitial ad callbacks from the Java listener interface to a managed peer object in
 * the Mono Android runtime. The static block registers the class and its table of native methods
 * with the runtime. The constructor activates the matching managed object. Each interface method
 * passes its arguments to a private native method that the runtime binds to a managed handler. The
 * only Java-side state is refList, which holds references for the runtime.
 */
package mono.com.unity3d.mediation.interstitial;

public class LevelPlayInterstitialAdListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is one newline-terminated entry per native method, in the form name:JNI
		// signature:handler getter:managed type, assembly, and the trailing empty string only
		// closes the concatenation. If an n_ method is renamed or its signature changes without a
		// matching change here, that method's entry no longer matches it.
		__md_methods = 
			"n_onAdDisplayed:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdDisplayed_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoadFailed:(Lcom/unity3d/mediation/LevelPlayAdError;)V:GetOnAdLoadFailed_Lcom_unity3d_mediation_LevelPlayAdError_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoaded:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdLoaded_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdClicked:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdClicked_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdClosed:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdClosed_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdDisplayFailed:(Lcom/unity3d/mediation/LevelPlayAdError;Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdDisplayFailed_Lcom_unity3d_mediation_LevelPlayAdError_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdInfoChanged:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdInfoChanged_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		// This runs once when the class loads, so registration is done before any instance exists
		// or any native method is called.
		mono.android.Runtime.register ("Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", LevelPlayInterstitialAdListenerImplementor.class, __md_methods);
	}


	public LevelPlayInterstitialAdListenerImplementor ()
	{
		super ();
		// The exact-class check means activation under this managed type name runs only for direct
		// instances; an instance of a subclass skips this call.
		if (getClass () == LevelPlayInterstitialAdListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
		}
	}


	public void onAdDisplayed (com.unity3d.mediation.LevelPlayAdInfo p0)
	{
		// The public callbacks hold no logic: each passes its arguments unchanged to its native
		// counterpart, so the behaviour lives in the managed handler named for it in __md_methods.
		n_onAdDisplayed (p0);
	}

	private native void n_onAdDisplayed (com.unity3d.mediation.LevelPlayAdInfo p0);


	public void onAdLoadFailed (com.unity3d.mediation.LevelPlayAdError p0)
	{
		n_onAdLoadFailed (p0);
	}

	private native void n_onAdLoadFailed (com.unity3d.mediation.LevelPlayAdError p0);


	public void onAdLoaded (com.unity3d.mediation.LevelPlayAdInfo p0)
	{
		n_onAdLoaded (p0);
	}

	private native void n_onAdLoaded (com.unity3d.mediation.LevelPlayAdInfo p0);


	public void onAdClicked (com.unity3d.mediation.LevelPlayAdInfo p0)
	{
		n_onAdClicked (p0);
	}

	private native void n_onAdClicked (com.unity3d.mediation.LevelPlayAdInfo p0);


	public void onAdClosed (com.unity3d.mediation.LevelPlayAdInfo p0)
	{
		n_onAdClosed (p0);
	}

	private native void n_onAdClosed (com.unity3d.mediation.LevelPlayAdInfo p0);


	public void onAdDisplayFailed (com.unity3d.mediation.LevelPlayAdError p0, com.unity3d.mediation.LevelPlayAdInfo p1)
	{
		n_onAdDisplayFailed (p0, p1);
	}

	private native void n_onAdDisplayFailed (com.unity3d.mediation.LevelPlayAdError p0, com.unity3d.mediation.LevelPlayAdInfo p1);


	public void onAdInfoChanged (com.unity3d.mediation.LevelPlayAdInfo p0)
	{
		n_onAdInfoChanged (p0);
	}

	private native void n_onAdInfoChanged (com.unity3d.mediation.LevelPlayAdInfo p0);

	/**
	 * The list is created only on the first added reference. Each added object stays strongly
	 * reachable from this instance until monodroidClearReferences runs.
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
