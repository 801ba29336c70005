/*
 * Bridges rewarded ad callbacks from the Java listener interface to a managed peer object in the
 * Mono Android runtime. When the class loads, it registers itself and a native-method table. The
 * constructor then activates the managed counterpart for direct instances. Each of the eight
 * interface callbacks, including the reward event that carries both the reward and the ad info,
 * forwards its arguments to a private native method bound to a managed handler. refList is the
 * only Java-side state, and it holds references passed in by the runtime.
 */
package mono.com.unity3d.mediation.rewarded;

public class LevelPlayRewardedAdListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are eight newline-terminated entries, one for each n_ method below, in the form
		// name:JNI signature:handler getter:managed type, assembly. The trailing empty string only
		// ends the concatenation. The signature in each entry must match the Java declaration of
		// its native method, or that entry no longer describes it.
		__md_methods = 
			"n_onAdDisplayed:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdDisplayed_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoadFailed:(Lcom/unity3d/mediation/LevelPlayAdError;)V:GetOnAdLoadFailed_Lcom_unity3d_mediation_LevelPlayAdError_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoaded:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdLoaded_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdRewarded:(Lcom/unity3d/mediation/rewarded/LevelPlayReward;Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdRewarded_Lcom_unity3d_mediation_rewarded_LevelPlayReward_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdClicked:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdClicked_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdClosed:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdClosed_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdDisplayFailed:(Lcom/unity3d/mediation/LevelPlayAdError;Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdDisplayFailed_Lcom_unity3d_mediation_LevelPlayAdError_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdInfoChanged:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdInfoChanged_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		// Registration runs once at class load, before any instance can be built or any callback
		// can reach a native method.
		mono.android.Runtime.register ("Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", LevelPlayRewardedAdListenerImplementor.class, __md_methods);
	}


	public LevelPlayRewardedAdListenerImplementor ()
	{
		super ();
		// Comparing the exact class means a subclass instance skips this activation, so only
		// direct instances are tied to this managed type name here.
		if (getClass () == LevelPlayRewardedAdListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
		}
	}


	public void onAdDisplayed (com.unity3d.mediation.LevelPlayAdInfo p0)
	{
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


	public void onAdRewarded (com.unity3d.mediation.rewarded.LevelPlayReward p0, com.unity3d.mediation.LevelPlayAdInfo p1)
	{
		// The reward comes first and the ad info second, the same order as the JNI signature in
		// the n_onAdRewarded entry of __md_methods.
		n_onAdRewarded (p0, p1);
	}

	private native void n_onAdRewarded (com.unity3d.mediation.rewarded.LevelPlayReward p0, com.unity3d.mediation.LevelPlayAdInfo p1);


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
	 * The list is allocated lazily on the first monodroidAddReference call, so instances that
	 * never receive a reference keep it null.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing empties the list but keeps it, so later additions reuse the same list. If nothing
	 * was ever added, refList is still null and the call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
