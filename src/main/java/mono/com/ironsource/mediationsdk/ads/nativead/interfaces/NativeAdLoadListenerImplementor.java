/*
 * Routes native-ad load outcomes from the ad SDK into managed .NET code through the Mono runtime.
 * Registration at class load binds the two native methods. The constructor activates the managed
 * peer. onAdLoaded and onAdLoadFailed then forward their arguments unchanged to native methods
 * handled on the managed side. A reference list holds Java objects the managed peer must keep
 * reachable.
 */
package mono.com.ironsource.mediationsdk.ads.nativead.interfaces;

public class NativeAdLoadListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdLoadListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Two newline-ended entries, one per native method: Java name, JNI signature, managed
		// handler getter, and the managed invoker type with its assembly.
		__md_methods = 
			"n_onAdLoadFailed:(Lcom/ironsource/mediationsdk/ads/nativead/LevelPlayNativeAd;Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnAdLoadFailed_Lcom_ironsource_mediationsdk_ads_nativead_LevelPlayNativeAd_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Ironsource.Mediationsdk.Ads.Nativead.Interfaces.INativeAdLoadListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoaded:(Lcom/ironsource/mediationsdk/ads/nativead/LevelPlayNativeAd;Lcom/ironsource/mediationsdk/adunit/adapter/utility/AdInfo;)V:GetOnAdLoaded_Lcom_ironsource_mediationsdk_ads_nativead_LevelPlayNativeAd_Lcom_ironsource_mediationsdk_adunit_adapter_utility_AdInfo_Handler:Com.Ironsource.Mediationsdk.Ads.Nativead.Interfaces.INativeAdLoadListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		// Must run before any callback arrives, which class initialization guarantees because it
		// happens before the constructor or any method runs.
		mono.android.Runtime.register ("Com.Ironsource.Mediationsdk.Ads.Nativead.Interfaces.INativeAdLoadListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", NativeAdLoadListenerImplementor.class, __md_methods);
	}


	public NativeAdLoadListenerImplementor ()
	{
		super ();
		// The exact-class check leaves activation to a subclass's own constructor; for this class
		// it creates the managed peer with no arguments.
		if (getClass () == NativeAdLoadListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Ironsource.Mediationsdk.Ads.Nativead.Interfaces.INativeAdLoadListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
	}


	public void onAdLoadFailed (com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad, com.ironsource.mediationsdk.logger.IronSourceError error)
	{
		// The failure path carries an error object instead of ad info; both are forwarded as-is,
		// including null.
		n_onAdLoadFailed (ad, error);
	}

	private native void n_onAdLoadFailed (com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad, com.ironsource.mediationsdk.logger.IronSourceError error);


	public void onAdLoaded (com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo info)
	{
		n_onAdLoaded (ad, info);
	}

	private native void n_onAdLoaded (com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo info);

	/**
	 * Strong references here keep objects from being collected by the Java GC while the managed
	 * peer still uses them.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazy creation means the first add allocates the list; later adds append, duplicates
		// included.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing drops the held references but reuses the same list for later adds; before any
		// add there is nothing to clear.
		if (refList != null)
			refList.clear ();
	}
}
