/*
 * Relays interstitial ad events from the mediation SDK to a managed object. Load success and
 * failure, display, display failure, click, close, and ad-info changes each arrive through an
 * interface method and pass unchanged to one native method. The static block registers the seven
 * native methods with the Mono runtime, the constructor activates the managed peer, and refList
 * keeps objects the runtime attaches reachable while this instance lives. No callback stores state
 * or filters events, so the managed side sees events exactly as the SDK delivers them.
 */
package mimelix;

public class LevelPlayInterstitialListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are seven entries, one per native method below. The onAdDisplayFailed signature
		// takes two arguments, the error and then the ad info.
		__md_methods = 
			"n_onAdDisplayed:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdDisplayed_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoadFailed:(Lcom/unity3d/mediation/LevelPlayAdError;)V:GetOnAdLoadFailed_Lcom_unity3d_mediation_LevelPlayAdError_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoaded:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdLoaded_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdClicked:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdClicked_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdClosed:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdClosed_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdDisplayFailed:(Lcom/unity3d/mediation/LevelPlayAdError;Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdDisplayFailed_Lcom_unity3d_mediation_LevelPlayAdError_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdInfoChanged:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdInfoChanged_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Interstitial.ILevelPlayInterstitialAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		mono.android.Runtime.register ("Match.Advertisement.Systems.LevelPlayInterstitialListener, TravelMatch", LevelPlayInterstitialListener.class, __md_methods);
	}


	public LevelPlayInterstitialListener ()
	{
		super ();
		// The exact-class test limits activation to direct instances, so a subclass does not
		// activate a peer under this managed type name here.
		if (getClass () == LevelPlayInterstitialListener.class) {
			mono.android.TypeManager.Activate ("Match.Advertisement.Systems.LevelPlayInterstitialListener, TravelMatch", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void onAdDisplayed (com.unity3d.mediation.LevelPlayAdInfo info)
	{
		n_onAdDisplayed (info);
	}

	private native void n_onAdDisplayed (com.unity3d.mediation.LevelPlayAdInfo info);


	@Override
	public void onAdLoadFailed (com.unity3d.mediation.LevelPlayAdError error)
	{
		// A load failure carries only a LevelPlayAdError and no LevelPlayAdInfo, unlike the
		// display-failure callback.
		n_onAdLoadFailed (error);
	}

	private native void n_onAdLoadFailed (com.unity3d.mediation.LevelPlayAdError error);


	@Override
	public void onAdLoaded (com.unity3d.mediation.LevelPlayAdInfo info)
	{
		n_onAdLoaded (info);
	}

	private native void n_onAdLoaded (com.unity3d.mediation.LevelPlayAdInfo info);


	@Override
	public void onAdClicked (com.unity3d.mediation.LevelPlayAdInfo info)
	{
		n_onAdClicked (info);
	}

	private native void n_onAdClicked (com.unity3d.mediation.LevelPlayAdInfo info);


	@Override
	public void onAdClosed (com.unity3d.mediation.LevelPlayAdInfo info)
	{
		n_onAdClosed (info);
	}

	private native void n_onAdClosed (com.unity3d.mediation.LevelPlayAdInfo info);


	@Override
	public void onAdDisplayFailed (com.unity3d.mediation.LevelPlayAdError error, com.unity3d.mediation.LevelPlayAdInfo info)
	{
		// The error comes first and the info second, the same order the registered signature lists
		// them in.
		n_onAdDisplayFailed (error, info);
	}

	private native void n_onAdDisplayFailed (com.unity3d.mediation.LevelPlayAdError error, com.unity3d.mediation.LevelPlayAdInfo info);


	@Override
	public void onAdInfoChanged (com.unity3d.mediation.LevelPlayAdInfo info)
	{
		n_onAdInfoChanged (info);
	}

	private native void n_onAdInfoChanged (com.unity3d.mediation.LevelPlayAdInfo info);

	/**
	 * Holds strong references added by the runtime; the list is created on the first add and may
	 * contain duplicates, since add does not check for them.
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
		// Empties the list without discarding it, and does nothing if no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
