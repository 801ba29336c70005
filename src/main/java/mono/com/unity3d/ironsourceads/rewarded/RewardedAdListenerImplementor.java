/*
 * Lets managed code act as a Java RewardedAdListener by passing each of its five callbacks,
 * unchanged, to a matching private native method bound to a managed handler. The handlers cover a
 * click, a dismissal, a failed show, a completed show and an earned reward. Binding happens once,
 * in the static initializer, and the constructor then activates the managed peer for a direct
 * instance. The refList field keeps objects reachable from Java for the managed side until it is
 * cleared.
 */
package mono.com.unity3d.ironsourceads.rewarded;

public class RewardedAdListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.unity3d.ironsourceads.rewarded.RewardedAdListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onRewardedAdClicked:(Lcom/unity3d/ironsourceads/rewarded/RewardedAd;)V:GetOnRewardedAdClicked_Lcom_unity3d_ironsourceads_rewarded_RewardedAd_Handler:Com.Unity3d.Ironsourceads.Rewarded.IRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onRewardedAdDismissed:(Lcom/unity3d/ironsourceads/rewarded/RewardedAd;)V:GetOnRewardedAdDismissed_Lcom_unity3d_ironsourceads_rewarded_RewardedAd_Handler:Com.Unity3d.Ironsourceads.Rewarded.IRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onRewardedAdFailedToShow:(Lcom/unity3d/ironsourceads/rewarded/RewardedAd;Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnRewardedAdFailedToShow_Lcom_unity3d_ironsourceads_rewarded_RewardedAd_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Unity3d.Ironsourceads.Rewarded.IRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onRewardedAdShown:(Lcom/unity3d/ironsourceads/rewarded/RewardedAd;)V:GetOnRewardedAdShown_Lcom_unity3d_ironsourceads_rewarded_RewardedAd_Handler:Com.Unity3d.Ironsourceads.Rewarded.IRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onUserEarnedReward:(Lcom/unity3d/ironsourceads/rewarded/RewardedAd;)V:GetOnUserEarnedReward_Lcom_unity3d_ironsourceads_rewarded_RewardedAd_Handler:Com.Unity3d.Ironsourceads.Rewarded.IRewardedAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
	static {
		// The table must list all five native methods, including n_onUserEarnedReward, with exact
		// JNI signatures; an unlisted method stays unbound and throws UnsatisfiedLinkError when
		// called.
		mono.android.Runtime.register ("Com.Unity3d.Ironsourceads.Rewarded.IRewardedAdListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", RewardedAdListenerImplementor.class, __md_methods);
	}

	public RewardedAdListenerImplementor () {
		super ();
		// A subclass fails this check, so it gets no managed peer from this constructor.
		if (getClass () == RewardedAdListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Unity3d.Ironsourceads.Rewarded.IRewardedAdListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
		}
	}

	public void onRewardedAdClicked (com.unity3d.ironsourceads.rewarded.RewardedAd p0)
	{
		n_onRewardedAdClicked (p0);
	}

	private native void n_onRewardedAdClicked (com.unity3d.ironsourceads.rewarded.RewardedAd p0);


	public void onRewardedAdDismissed (com.unity3d.ironsourceads.rewarded.RewardedAd p0)
	{
		n_onRewardedAdDismissed (p0);
	}

	private native void n_onRewardedAdDismissed (com.unity3d.ironsourceads.rewarded.RewardedAd p0);


	/**
	 * Only this callback takes two arguments, the ad and an IronSourceError, and its signature in
	 * __md_methods lists both.
	 */
	public void onRewardedAdFailedToShow (com.unity3d.ironsourceads.rewarded.RewardedAd p0, com.ironsource.mediationsdk.logger.IronSourceError p1)
	{
		n_onRewardedAdFailedToShow (p0, p1);
	}

	private native void n_onRewardedAdFailedToShow (com.unity3d.ironsourceads.rewarded.RewardedAd p0, com.ironsource.mediationsdk.logger.IronSourceError p1);


	public void onRewardedAdShown (com.unity3d.ironsourceads.rewarded.RewardedAd p0)
	{
		n_onRewardedAdShown (p0);
	}

	private native void n_onRewardedAdShown (com.unity3d.ironsourceads.rewarded.RewardedAd p0);


	/**
	 * The reward callback receives only the ad, with no reward details, and passes it on like the
	 * other callbacks.
	 */
	public void onUserEarnedReward (com.unity3d.ironsourceads.rewarded.RewardedAd p0)
	{
		n_onUserEarnedReward (p0);
	}

	private native void n_onUserEarnedReward (com.unity3d.ironsourceads.rewarded.RewardedAd p0);

	private java.util.ArrayList refList;
	/**
	 * The list is allocated on the first add; duplicates are kept.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing keeps the list allocated, and calling this before any add does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
