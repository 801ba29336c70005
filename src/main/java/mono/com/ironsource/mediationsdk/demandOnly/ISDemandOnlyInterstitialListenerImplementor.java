/*
 * Implements the ISDemandOnlyInterstitialListener callbacks by passing every call straight to a
 * native method, so the handling runs on the Mono runtime side rather than in Java. When the class
 * loads, it registers its native method table with mono.android.Runtime. Constructing an instance
 * of exactly this class then asks mono.android.TypeManager to activate its managed counterpart.
 * The refList methods from IGCUserPeer keep Java objects reachable from this peer until they are
 * cleared.
 */
package mono.com.ironsource.mediationsdk.demandOnly;

public class ISDemandOnlyInterstitialListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry gives, separated by colons, the native method name, its
		// JNI signature, the handler getter, and the type and assembly that supply it; the
		// trailing empty string adds nothing.
		__md_methods = 
			"n_onInterstitialAdClicked:(Ljava/lang/String;)V:GetOnInterstitialAdClicked_Ljava_lang_String_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyInterstitialListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdClosed:(Ljava/lang/String;)V:GetOnInterstitialAdClosed_Ljava_lang_String_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyInterstitialListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdLoadFailed:(Ljava/lang/String;Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnInterstitialAdLoadFailed_Ljava_lang_String_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyInterstitialListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdOpened:(Ljava/lang/String;)V:GetOnInterstitialAdOpened_Ljava_lang_String_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyInterstitialListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdReady:(Ljava/lang/String;)V:GetOnInterstitialAdReady_Ljava_lang_String_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyInterstitialListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdShowFailed:(Ljava/lang/String;Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnInterstitialAdShowFailed_Ljava_lang_String_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyInterstitialListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		// Registration happens once, when the class is initialized, so the native methods below
		// are bound before any instance can call them.
		mono.android.Runtime.register ("Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyInterstitialListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", ISDemandOnlyInterstitialListenerImplementor.class, __md_methods);
	}


	public ISDemandOnlyInterstitialListenerImplementor ()
	{
		super ();
		// Because of this check, only a direct instance of this class triggers activation here,
		// with an empty constructor signature and no arguments; a subclass instance skips it.
		if (getClass () == ISDemandOnlyInterstitialListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyInterstitialListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Each callback does no work in Java: it passes its arguments unchanged, including any null,
	 * to the matching native method registered above.
	 */
	public void onInterstitialAdClicked (java.lang.String p0)
	{
		n_onInterstitialAdClicked (p0);
	}

	private native void n_onInterstitialAdClicked (java.lang.String p0);


	public void onInterstitialAdClosed (java.lang.String p0)
	{
		n_onInterstitialAdClosed (p0);
	}

	private native void n_onInterstitialAdClosed (java.lang.String p0);


	/**
	 * The load-failure and show-failure callbacks also forward the IronSourceError exactly as
	 * given.
	 */
	public void onInterstitialAdLoadFailed (java.lang.String p0, com.ironsource.mediationsdk.logger.IronSourceError p1)
	{
		n_onInterstitialAdLoadFailed (p0, p1);
	}

	private native void n_onInterstitialAdLoadFailed (java.lang.String p0, com.ironsource.mediationsdk.logger.IronSourceError p1);


	public void onInterstitialAdOpened (java.lang.String p0)
	{
		n_onInterstitialAdOpened (p0);
	}

	private native void n_onInterstitialAdOpened (java.lang.String p0);


	public void onInterstitialAdReady (java.lang.String p0)
	{
		n_onInterstitialAdReady (p0);
	}

	private native void n_onInterstitialAdReady (java.lang.String p0);


	public void onInterstitialAdShowFailed (java.lang.String p0, com.ironsource.mediationsdk.logger.IronSourceError p1)
	{
		n_onInterstitialAdShowFailed (p0, p1);
	}

	private native void n_onInterstitialAdShowFailed (java.lang.String p0, com.ironsource.mediationsdk.logger.IronSourceError p1);

	/**
	 * The list is created lazily on the first added reference, so a peer that never adds one holds
	 * no list.
	 */
	private java.util.ArrayList refList;
	/**
	 * Duplicates are kept, since each call appends another entry.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing keeps the list object for reuse and does nothing if no reference was ever added.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
