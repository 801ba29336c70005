/*
 * Routes the eight banner ad view listener callbacks to a managed .NET peer: load, load failure,
 * click, collapse, expand, display, display failure and leaving the app. The static block
 * registers the entries in __md_methods, which binds each n_ native method, so every public
 * callback only has to pass its arguments to its native twin. The constructor activates the
 * managed side, and refList holds objects the runtime attaches so they stay reachable.
 */
package mono.com.unity3d.mediation.banner;

public class LevelPlayBannerAdViewListenerImplementor extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// This list must match the native declarations below, so adding a callback needs a new
		// entry with the exact JNI signature. onAdDisplayFailed's
		// "(Lcom/unity3d/mediation/LevelPlayAdInfo;Lcom/unity3d/mediation/LevelPlayAdError;)V"
		// encodes two arguments in the order p0, p1.
		__md_methods = 
			"n_onAdLoadFailed:(Lcom/unity3d/mediation/LevelPlayAdError;)V:GetOnAdLoadFailed_Lcom_unity3d_mediation_LevelPlayAdError_Handler:Com.Unity3d.Mediation.Banner.ILevelPlayBannerAdViewListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoaded:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdLoaded_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Banner.ILevelPlayBannerAdViewListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdClicked:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdClicked_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Banner.ILevelPlayBannerAdViewListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdCollapsed:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdCollapsed_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Banner.ILevelPlayBannerAdViewListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdDisplayFailed:(Lcom/unity3d/mediation/LevelPlayAdInfo;Lcom/unity3d/mediation/LevelPlayAdError;)V:GetOnAdDisplayFailed_Lcom_unity3d_mediation_LevelPlayAdInfo_Lcom_unity3d_mediation_LevelPlayAdError_Handler:Com.Unity3d.Mediation.Banner.ILevelPlayBannerAdViewListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdDisplayed:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdDisplayed_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Banner.ILevelPlayBannerAdViewListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdExpanded:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdExpanded_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Banner.ILevelPlayBannerAdViewListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLeftApplication:(Lcom/unity3d/mediation/LevelPlayAdInfo;)V:GetOnAdLeftApplication_Lcom_unity3d_mediation_LevelPlayAdInfo_Handler:Com.Unity3d.Mediation.Banner.ILevelPlayBannerAdViewListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		// Runs once when the class is initialized, before any instance exists, so the bindings are
		// in place before any callback can call a native method.
		mono.android.Runtime.register ("Com.Unity3d.Mediation.Banner.ILevelPlayBannerAdViewListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", LevelPlayBannerAdViewListenerImplementor.class, __md_methods);
	}

	public LevelPlayBannerAdViewListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class is activated here; subclass instances skip this
		// call.
		if (getClass () == LevelPlayBannerAdViewListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Unity3d.Mediation.Banner.ILevelPlayBannerAdViewListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
	}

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

	public void onAdCollapsed (com.unity3d.mediation.LevelPlayAdInfo p0)
	{
		n_onAdCollapsed (p0);
	}

	private native void n_onAdCollapsed (com.unity3d.mediation.LevelPlayAdInfo p0);

	/**
	 * Both the ad info and the error are passed through unchanged and in the same order.
	 */
	public void onAdDisplayFailed (com.unity3d.mediation.LevelPlayAdInfo p0, com.unity3d.mediation.LevelPlayAdError p1)
	{
		n_onAdDisplayFailed (p0, p1);
	}

	private native void n_onAdDisplayFailed (com.unity3d.mediation.LevelPlayAdInfo p0, com.unity3d.mediation.LevelPlayAdError p1);

	public void onAdDisplayed (com.unity3d.mediation.LevelPlayAdInfo p0)
	{
		n_onAdDisplayed (p0);
	}

	private native void n_onAdDisplayed (com.unity3d.mediation.LevelPlayAdInfo p0);

	public void onAdExpanded (com.unity3d.mediation.LevelPlayAdInfo p0)
	{
		n_onAdExpanded (p0);
	}

	private native void n_onAdExpanded (com.unity3d.mediation.LevelPlayAdInfo p0);

	/**
	 * Like every callback here, it only forwards; the handling is done by whatever the
	 * registration bound to the native method.
	 */
	public void onAdLeftApplication (com.unity3d.mediation.LevelPlayAdInfo p0)
	{
		n_onAdLeftApplication (p0);
	}

	private native void n_onAdLeftApplication (com.unity3d.mediation.LevelPlayAdInfo p0);

	/**
	 * The list is created lazily on the first add, so instances the runtime never pins carry no
	 * list. Its entries stay strongly reachable from this object until monodroidClearReferences
	 * runs.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated; calling this before any add does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
