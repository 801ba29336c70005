/*
 * Routes the ad SDK's native-ad interaction callbacks into managed .NET code through the Mono
 * runtime. Loading the class registers its native methods. Constructing it binds a managed peer.
 * Each callback (click, impression) then hands its ad and info arguments to a private native
 * method implemented on the managed side. A reference list keeps Java objects alive for as long as
 * the managed peer needs them.
 */
package mono.com.ironsource.mediationsdk.ads.nativead.interfaces;

public class NativeAdInteractionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdInteractionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry names a native method, its JNI signature, the managed handler
		// getter, and the managed type and assembly that own that getter; the final empty string
		// only closes the concatenation.
		__md_methods = 
			"n_onAdClicked:(Lcom/ironsource/mediationsdk/ads/nativead/LevelPlayNativeAd;Lcom/ironsource/mediationsdk/adunit/adapter/utility/AdInfo;)V:GetOnAdClicked_Lcom_ironsource_mediationsdk_ads_nativead_LevelPlayNativeAd_Lcom_ironsource_mediationsdk_adunit_adapter_utility_AdInfo_Handler:Com.Ironsource.Mediationsdk.Ads.Nativead.Interfaces.INativeAdInteractionListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdImpression:(Lcom/ironsource/mediationsdk/ads/nativead/LevelPlayNativeAd;Lcom/ironsource/mediationsdk/adunit/adapter/utility/AdInfo;)V:GetOnAdImpression_Lcom_ironsource_mediationsdk_ads_nativead_LevelPlayNativeAd_Lcom_ironsource_mediationsdk_adunit_adapter_utility_AdInfo_Handler:Com.Ironsource.Mediationsdk.Ads.Nativead.Interfaces.INativeAdInteractionListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		// Runs once at class initialization, so both n_ methods are bound before any instance can
		// receive a callback.
		mono.android.Runtime.register ("Com.Ironsource.Mediationsdk.Ads.Nativead.Interfaces.INativeAdInteractionListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", NativeAdInteractionListenerImplementor.class, __md_methods);
	}


	public NativeAdInteractionListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates a managed peer here; a subclass skips
		// it so its own constructor can activate its own managed type. The empty signature and
		// empty argument array pick the parameterless managed constructor.
		if (getClass () == NativeAdInteractionListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Ironsource.Mediationsdk.Ads.Nativead.Interfaces.INativeAdInteractionListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
	}


	public void onAdClicked (com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo info)
	{
		// Arguments pass through unchecked, so a null ad or info reaches the managed handler as
		// null.
		n_onAdClicked (ad, info);
	}

	private native void n_onAdClicked (com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo info);


	public void onAdImpression (com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo info)
	{
		n_onAdImpression (ad, info);
	}

	private native void n_onAdImpression (com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo info);

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use, so a peer that never stores references allocates nothing;
	 * each call appends, so adding the same object twice keeps two entries.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Empties the list but keeps it allocated; calling this before any add is a no-op.
		if (refList != null)
			refList.clear ();
	}
}
