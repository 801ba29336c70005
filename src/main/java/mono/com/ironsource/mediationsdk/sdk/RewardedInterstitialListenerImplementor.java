/*
 * Bridges the IronSource rewarded-interstitial callback into the Mono runtime. The static block
 * registers the native method table, the constructor activates the managed peer, and each reward
 * callback is forwarded to the native method.
 */
package mono.com.ironsource.mediationsdk.sdk;

public class RewardedInterstitialListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.ironsource.mediationsdk.sdk.RewardedInterstitialListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry gives the native method name, its JNI signature and the managed handler that
		// binds it.
		__md_methods = 
			"n_onInterstitialAdRewarded:()V:GetOnInterstitialAdRewardedHandler:Com.Ironsource.Mediationsdk.Sdk.IRewardedInterstitialListenerInvoker, IronSource\n" +
			"";
		mono.android.Runtime.register ("Com.Ironsource.Mediationsdk.Sdk.IRewardedInterstitialListenerImplementor, IronSource", RewardedInterstitialListenerImplementor.class, __md_methods);
	}


	public RewardedInterstitialListenerImplementor ()
	{
		super ();
		// Subclasses skip activation here.
		if (getClass () == RewardedInterstitialListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Ironsource.Mediationsdk.Sdk.IRewardedInterstitialListenerImplementor, IronSource", "", this, new java.lang.Object[] {  });
	}


	private native void n_onInterstitialAdRewarded ();


	public void onInterstitialAdRewarded ()
	{
		n_onInterstitialAdRewarded ();
	}

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list object for reuse.
		if (refList != null)
			refList.clear ();
	}
}
