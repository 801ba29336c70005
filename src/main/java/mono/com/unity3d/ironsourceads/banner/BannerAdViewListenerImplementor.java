/*
 * Forwards banner view events, clicks and shows, to managed code by passing the BannerAdView to
 * matching native methods that the static block binds to the managed handlers listed in
 * __md_methods. Constructing an exact instance activates the managed peer, and the refList methods
 * keep other objects reachable from it until cleared.
 */
package mono.com.unity3d.ironsourceads.banner;

public class BannerAdViewListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.unity3d.ironsourceads.banner.BannerAdViewListener
{
/**
 * Both entries bind to the same invoker type and assembly and differ only in method name and
 * handler getter, since both callbacks take a single BannerAdView.
 */
public static final String __md_methods =
	"n_onBannerAdClicked:(Lcom/unity3d/ironsourceads/banner/BannerAdView;)V:GetOnBannerAdClicked_Lcom_unity3d_ironsourceads_banner_BannerAdView_Handler:Com.Unity3d.Ironsourceads.Banner.IBannerAdViewListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
	"n_onBannerAdShown:(Lcom/unity3d/ironsourceads/banner/BannerAdView;)V:GetOnBannerAdShown_Lcom_unity3d_ironsourceads_banner_BannerAdView_Handler:Com.Unity3d.Ironsourceads.Banner.IBannerAdViewListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
	"";

// Binds the native methods to their managed handlers
static {
	mono.android.Runtime.register ("Com.Unity3d.Ironsourceads.Banner.IBannerAdViewListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", BannerAdViewListenerImplementor.class, __md_methods);
}


public BannerAdViewListenerImplementor ()
{
	super ();
	if (getClass () == BannerAdViewListenerImplementor.class)
		mono.android.TypeManager.Activate ("Com.Unity3d.Ironsourceads.Banner.IBannerAdViewListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
}


public void onBannerAdClicked (com.unity3d.ironsourceads.banner.BannerAdView p0)
{
	n_onBannerAdClicked (p0);
}

private native void n_onBannerAdClicked (com.unity3d.ironsourceads.banner.BannerAdView p0);


public void onBannerAdShown (com.unity3d.ironsourceads.banner.BannerAdView p0)
{
	n_onBannerAdShown (p0);
}

private native void n_onBannerAdShown (com.unity3d.ironsourceads.banner.BannerAdView p0);

private java.util.ArrayList refList;
public void monodroidAddReference (java.lang.Object obj)
{
	if (refList == null)
		refList = new java.util.ArrayList ();
	refList.add (obj);
}

public void monodroidClearReferences ()
{
	// Clearing keeps the list object, so a later monodroidAddReference reuses it instead of
	// allocating a new one; calling this before any add does nothing.
	if (refList != null)
		refList.clear ();
}
}
