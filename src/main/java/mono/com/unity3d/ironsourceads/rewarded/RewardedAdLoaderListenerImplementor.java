/*
 * Lets managed code act as a Java RewardedAdLoaderListener, which reports either a loaded rewarded
 * ad or a load error. Each callback passes its argument to a native method, which the static
 * initializer binds to a managed handler through __md_methods. The constructor then links the
 * instance to its managed peer.
 */
package mono.com.unity3d.ironsourceads.rewarded;

public class RewardedAdLoaderListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.unity3d.ironsourceads.rewarded.RewardedAdLoaderListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onRewardedAdLoadFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnRewardedAdLoadFailed_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Unity3d.Ironsourceads.Rewarded.IRewardedAdLoaderListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onRewardedAdLoaded:(Lcom/unity3d/ironsourceads/rewarded/RewardedAd;)V:GetOnRewardedAdLoaded_Lcom_unity3d_ironsourceads_rewarded_RewardedAd_Handler:Com.Unity3d.Ironsourceads.Rewarded.IRewardedAdLoaderListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
	static {
		// Both native methods must appear here with matching signatures, or calling them throws
		// UnsatisfiedLinkError.
		mono.android.Runtime.register ("Com.Unity3d.Ironsourceads.Rewarded.IRewardedAdLoaderListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", RewardedAdLoaderListenerImplementor.class, __md_methods);
	}

	public RewardedAdLoaderListenerImplementor () {
		super ();
		// Runs only for this exact class and is skipped for subclasses.
		if (getClass () == RewardedAdLoaderListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Unity3d.Ironsourceads.Rewarded.IRewardedAdLoaderListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
		}
	}

	public void onRewardedAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0)
	{
		n_onRewardedAdLoadFailed (p0);
	}

	private native void n_onRewardedAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0);


	public void onRewardedAdLoaded (com.unity3d.ironsourceads.rewarded.RewardedAd p0)
	{
		n_onRewardedAdLoaded (p0);
	}

	private native void n_onRewardedAdLoaded (com.unity3d.ironsourceads.rewarded.RewardedAd p0);

	/**
	 * Null until the first monodroidAddReference call; monodroidClearReferences empties the list
	 * without releasing it.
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
