/*
 * Reports banner ad load results to managed code: a failed load forwards the ironSource error, and
 * a successful one forwards the loaded BannerAdView, each through a private native method
 * registered from __md_methods at class initialization. A new exact instance activates its managed
 * peer with no constructor arguments, while instances of subclasses do not. refList holds objects
 * attached with monodroidAddReference until monodroidClearReferences empties it.
 */
package mono.com.unity3d.ironsourceads.banner;

public class BannerAdLoaderListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.unity3d.ironsourceads.banner.BannerAdLoaderListener
{
public static final String __md_methods =
	"n_onBannerAdLoadFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnBannerAdLoadFailed_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Unity3d.Ironsourceads.Banner.IBannerAdLoaderListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
	"n_onBannerAdLoaded:(Lcom/unity3d/ironsourceads/banner/BannerAdView;)V:GetOnBannerAdLoaded_Lcom_unity3d_ironsourceads_banner_BannerAdView_Handler:Com.Unity3d.Ironsourceads.Banner.IBannerAdLoaderListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
	"";

// Binds the native methods to their managed handlers
static {
	mono.android.Runtime.register ("Com.Unity3d.Ironsourceads.Banner.IBannerAdLoaderListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", BannerAdLoaderListenerImplementor.class, __md_methods);
}


public BannerAdLoaderListenerImplementor ()
{
	super ();
	if (getClass () == BannerAdLoaderListenerImplementor.class)
		mono.android.TypeManager.Activate ("Com.Unity3d.Ironsourceads.Banner.IBannerAdLoaderListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
}


public void onBannerAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0)
{
	// The error is passed on without a null check, so a null argument reaches the native method as
	// is.
	n_onBannerAdLoadFailed (p0);
}

private native void n_onBannerAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0);


public void onBannerAdLoaded (com.unity3d.ironsourceads.banner.BannerAdView p0)
{
	n_onBannerAdLoaded (p0);
}

private native void n_onBannerAdLoaded (com.unity3d.ironsourceads.banner.BannerAdView p0);

private java.util.ArrayList refList;
public void monodroidAddReference (java.lang.Object obj)
{
	// Because the list is created lazily, a peer that never receives a reference never allocates
	// it.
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
