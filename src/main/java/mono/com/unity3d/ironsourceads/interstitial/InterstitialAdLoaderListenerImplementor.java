/*
 * Lets managed code act as a Java InterstitialAdLoaderListener, which reports either a loaded
 * interstitial ad or a load error. Both callbacks pass their argument to native methods, which are
 * bound to managed handlers when the static initializer registers __md_methods. The constructor
 * links each instance to its managed peer, and the reference methods manage a list of retained
 * objects that is created on first use.
 */
package mono.com.unity3d.ironsourceads.interstitial;

public class InterstitialAdLoaderListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.unity3d.ironsourceads.interstitial.InterstitialAdLoaderListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onInterstitialAdLoadFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnInterstitialAdLoadFailed_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Unity3d.Ironsourceads.Interstitial.IInterstitialAdLoaderListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdLoaded:(Lcom/unity3d/ironsourceads/interstitial/InterstitialAd;)V:GetOnInterstitialAdLoaded_Lcom_unity3d_ironsourceads_interstitial_InterstitialAd_Handler:Com.Unity3d.Ironsourceads.Interstitial.IInterstitialAdLoaderListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
	static {
		// Both native entry points must be listed here with signatures that match their
		// declarations, or they stay unbound.
		mono.android.Runtime.register ("Com.Unity3d.Ironsourceads.Interstitial.IInterstitialAdLoaderListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", InterstitialAdLoaderListenerImplementor.class, __md_methods);
	}

	public InterstitialAdLoaderListenerImplementor () {
		super ();
		// This check is false for subclasses, so only a direct instance has its managed peer
		// activated here.
		if (getClass () == InterstitialAdLoaderListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Unity3d.Ironsourceads.Interstitial.IInterstitialAdLoaderListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
		}
	}

	public void onInterstitialAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0)
	{
		n_onInterstitialAdLoadFailed (p0);
	}

	private native void n_onInterstitialAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0);


	public void onInterstitialAdLoaded (com.unity3d.ironsourceads.interstitial.InterstitialAd p0)
	{
		n_onInterstitialAdLoaded (p0);
	}

	private native void n_onInterstitialAdLoaded (com.unity3d.ironsourceads.interstitial.InterstitialAd p0);

	/**
	 * Holds strong Java references on behalf of the managed peer and stays null until
	 * monodroidAddReference is first called.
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
