/*
 * Bridges rewarded-ad callbacks from the mediation SDK into a managed runtime peer. A static block
 * registers the class and its callback table with mono.android.Runtime before any instance exists.
 * The constructor then asks TypeManager to create the matching managed object. Each public
 * listener method forwards its arguments unchanged to a private native method, whose managed
 * implementation is found through the registered table. The refList field lets the managed side
 * pin Java objects to this instance and release them later.
 */
package mimelix;

public class LevelPlayRewardVideoListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
{
	public static final String __md_methods;
	static {
		// Each newline-ended line joins, with colons, a native method, its JNI signature, a
		// managed handler getter and the managed type that supplies it. Runtime.register reads
		// this table to bind the eight native methods below, so renaming a callback or changing
		// its parameters means changing its line to match.
		__md_methods = 
			"n_onAdDisplayed:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdDisplayed_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoadFailed:(Lcom/unity3d/mediation/LevelPlayAdError;)V:GetOnAdLoadFailed_Lcom_unity3d_mediation_LevelPlayAdError_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoaded:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdLoaded_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdRewarded:(Lcom/unity3d/mediation/rewarded/LevelPlayReward;Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdRewarded_Lcom_unity3d_mediation_rewarded_LevelPlayReward_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdClicked:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdClicked_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdClosed:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdClosed_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdDisplayFailed:(Lcom/unity3d/mediation/LevelPlayAdError;Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdDisplayFailed_Lcom_unity3d_mediation_LevelPlayAdError_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdInfoChanged:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdInfoChanged_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Rewarded.ILevelPlayRewardedAdListener, Binding_com_ironsource_sdk_mediationsdk\n";

		// This runs once at class load, so the binding is in place before the SDK can call any
		// listener method.
		mono.android.Runtime.register ("Match.Advertisement.Systems.LevelPlayRewardVideoListener, TravelMatch", LevelPlayRewardVideoListener.class, __md_methods);
	}

	public LevelPlayRewardVideoListener ()
	{
		super ();
		// Only the exact class creates its managed peer here; a subclass does its own activation
		// and would otherwise get two peers.
		if (getClass () == LevelPlayRewardVideoListener.class) {
			// The empty signature string and empty argument array select the managed parameterless
			// constructor.
			mono.android.TypeManager.Activate ("Match.Advertisement.Systems.LevelPlayRewardVideoListener, TravelMatch", "", this, new java.lang.Object[] {  });
		}
	}

	public void onAdDisplayed (com.unity3d.mediation.LevelPlayAdInfo info)
	{
		// Nothing is checked on the Java side, so a null info reaches the managed handler as is.
		n_onAdDisplayed (info);
	}

	private native void n_onAdDisplayed (com.unity3d.mediation.LevelPlayAdInfo info);


	public void onAdLoadFailed (com.unity3d.mediation.LevelPlayAdError error)
	{
		n_onAdLoadFailed (error);
	}

	private native void n_onAdLoadFailed (com.unity3d.mediation.LevelPlayAdError error);


	public void onAdLoaded (com.unity3d.mediation.LevelPlayAdInfo info)
	{
		n_onAdLoaded (info);
	}

	private native void n_onAdLoaded (com.unity3d.mediation.LevelPlayAdInfo info);


	public void onAdRewarded (com.unity3d.mediation.rewarded.LevelPlayReward reward, com.unity3d.mediation.LevelPlayAdInfo info)
	{
		// The reward comes first and the ad info second, the same order as the JNI signature
		// registered for n_onAdRewarded.
		n_onAdRewarded (reward, info);
	}

	private native void n_onAdRewarded (com.unity3d.mediation.rewarded.LevelPlayReward reward, com.unity3d.mediation.LevelPlayAdInfo info);


	public void onAdClicked (com.unity3d.mediation.LevelPlayAdInfo info)
	{
		n_onAdClicked (info);
	}

	private native void n_onAdClicked (com.unity3d.mediation.LevelPlayAdInfo info);


	public void onAdClosed (com.unity3d.mediation.LevelPlayAdInfo info)
	{
		n_onAdClosed (info);
	}

	private native void n_onAdClosed (com.unity3d.mediation.LevelPlayAdInfo info);


	public void onAdDisplayFailed (com.unity3d.mediation.LevelPlayAdError error, com.unity3d.mediation.LevelPlayAdInfo info)
	{
		n_onAdDisplayFailed (error, info);
	}

	private native void n_onAdDisplayFailed (com.unity3d.mediation.LevelPlayAdError error, com.unity3d.mediation.LevelPlayAdInfo info);


	public void onAdInfoChanged (com.unity3d.mediation.LevelPlayAdInfo info)
	{
		n_onAdInfoChanged (info);
	}

	private native void n_onAdInfoChanged (com.unity3d.mediation.LevelPlayAdInfo info);

	/**
	 * The list is created on the first add, so an instance the managed side never pins carries no
	 * list.
	 */
	private java.util.ArrayList refList;
	/**
	 * Holding obj here keeps it reachable from the Java heap for as long as this listener is,
	 * until the list is cleared.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * This empties the list but keeps it, and does nothing when nothing was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
