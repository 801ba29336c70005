/*
 * Lets managed code act as a Java InterstitialAdListener by passing each interface callback,
 * unchanged, to a private native method whose managed handler is bound when the class loads. The
 * static initializer registers the method table with the Mono runtime, and the constructor links
 * each new instance to its managed peer. Callbacks reach managed code only after both steps. The
 * refList field holds Java references for the managed side until monodroidClearReferences empties
 * it.
 */
package mono.com.unity3d.ironsourceads.interstitial;

public class InterstitialAdListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.unity3d.ironsourceads.interstitial.InterstitialAdListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onInterstitialAdClicked:(Lcom/unity3d/ironsourceads/interstitial/InterstitialAd;)V:GetOnInterstitialAdClicked_Lcom_unity3d_ironsourceads_interstitial_InterstitialAd_Handler:Com.Unity3d.Ironsourceads.Interstitial.IInterstitialAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdDismissed:(Lcom/unity3d/ironsourceads/interstitial/InterstitialAd;)V:GetOnInterstitialAdDismissed_Lcom_unity3d_ironsourceads_interstitial_InterstitialAd_Handler:Com.Unity3d.Ironsourceads.Interstitial.IInterstitialAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdFailedToShow:(Lcom/unity3d/ironsourceads/interstitial/InterstitialAd;Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnInterstitialAdFailedToShow_Lcom_unity3d_ironsourceads_interstitial_InterstitialAd_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Unity3d.Ironsourceads.Interstitial.IInterstitialAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdShown:(Lcom/unity3d/ironsourceads/interstitial/InterstitialAd;)V:GetOnInterstitialAdShown_Lcom_unity3d_ironsourceads_interstitial_InterstitialAd_Handler:Com.Unity3d.Ironsourceads.Interstitial.IInterstitialAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
	static {
		// Runs once at class load, before any instance exists. Each line of __md_methods gives a
		// native method name, its JNI signature, the managed handler getter and the invoker type.
		// A native method missing from the table stays unbound, and calling it throws
		// UnsatisfiedLinkError.
		mono.android.Runtime.register ("Com.Unity3d.Ironsourceads.Interstitial.IInterstitialAdListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", InterstitialAdListenerImplementor.class, __md_methods);
	}

	public InterstitialAdListenerImplementor () {
		super ();
		// Activation runs only when this exact class is constructed, so for a subclass this
		// constructor creates no managed peer; the empty signature and empty argument array match
		// the no-argument constructor.
		if (getClass () == InterstitialAdListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Unity3d.Ironsourceads.Interstitial.IInterstitialAdListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
		}
	}

	public void onInterstitialAdClicked (com.unity3d.ironsourceads.interstitial.InterstitialAd p0)
	{
		n_onInterstitialAdClicked (p0);
	}

	private native void n_onInterstitialAdClicked (com.unity3d.ironsourceads.interstitial.InterstitialAd p0);


	public void onInterstitialAdDismissed (com.unity3d.ironsourceads.interstitial.InterstitialAd p0)
	{
		n_onInterstitialAdDismissed (p0);
	}

	private native void n_onInterstitialAdDismissed (com.unity3d.ironsourceads.interstitial.InterstitialAd p0);


	/**
	 * The ad and the error are passed on as given, null included, with no check on the Java side.
	 */
	public void onInterstitialAdFailedToShow (com.unity3d.ironsourceads.interstitial.InterstitialAd p0, com.ironsource.mediationsdk.logger.IronSourceError p1)
	{
		n_onInterstitialAdFailedToShow (p0, p1);
	}

	private native void n_onInterstitialAdFailedToShow (com.unity3d.ironsourceads.interstitial.InterstitialAd p0, com.ironsource.mediationsdk.logger.IronSourceError p1);


	public void onInterstitialAdShown (com.unity3d.ironsourceads.interstitial.InterstitialAd p0)
	{
		n_onInterstitialAdShown (p0);
	}

	private native void n_onInterstitialAdShown (com.unity3d.ironsourceads.interstitial.InterstitialAd p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first call, and the same object may be added more than once.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated; called before any add, it does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
