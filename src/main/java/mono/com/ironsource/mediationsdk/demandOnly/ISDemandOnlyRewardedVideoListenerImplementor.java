/*
 * Forwards every rewarded-video callback of the demand-only listener interface from Java into
 * managed code running on the Mono runtime. The static block registers the class with the runtime
 * and names, for each native method, its JNI signature and the managed handler that serves it. The
 * constructor then activates the managed peer object. Each public callback passes its arguments
 * unchanged to a private native twin. The refList methods hold Java references on the peer's
 * behalf.
 */
package mono.com.ironsource.mediationsdk.demandOnly;

public class ISDemandOnlyRewardedVideoListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
{
	/**
	 * Each newline-terminated entry gives the native method name, its JNI signature, the handler
	 * getter and the declaring managed type with its assembly. The trailing empty string adds
	 * nothing to the concatenation.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onRewardedVideoAdClicked:(Ljava/lang/String;)V:GetOnRewardedVideoAdClicked_Ljava_lang_String_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyRewardedVideoListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onRewardedVideoAdClosed:(Ljava/lang/String;)V:GetOnRewardedVideoAdClosed_Ljava_lang_String_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyRewardedVideoListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onRewardedVideoAdLoadFailed:(Ljava/lang/String;Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnRewardedVideoAdLoadFailed_Ljava_lang_String_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyRewardedVideoListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onRewardedVideoAdLoadSuccess:(Ljava/lang/String;)V:GetOnRewardedVideoAdLoadSuccess_Ljava_lang_String_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyRewardedVideoListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onRewardedVideoAdOpened:(Ljava/lang/String;)V:GetOnRewardedVideoAdOpened_Ljava_lang_String_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyRewardedVideoListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onRewardedVideoAdRewarded:(Ljava/lang/String;)V:GetOnRewardedVideoAdRewarded_Ljava_lang_String_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyRewardedVideoListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onRewardedVideoAdShowFailed:(Ljava/lang/String;Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnRewardedVideoAdShowFailed_Ljava_lang_String_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyRewardedVideoListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		// Runs once when the class is initialised, before any native method can be called, so
		// every n_ method here has a managed target. The first string names the managed type that
		// this Java class stands for.
		mono.android.Runtime.register ("Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyRewardedVideoListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", ISDemandOnlyRewardedVideoListenerImplementor.class, __md_methods);
	}


	public ISDemandOnlyRewardedVideoListenerImplementor ()
	{
		super ();
		// Activation runs only when exactly this class is constructed, with an empty constructor
		// signature and no arguments. An instance of a subclass skips this call here.
		if (getClass () == ISDemandOnlyRewardedVideoListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Ironsource.Mediationsdk.DemandOnly.ISDemandOnlyRewardedVideoListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[]  { });
	}


	/**
	 * The String argument, and in the two failure callbacks the IronSourceError, reach the managed
	 * handler untouched. No callback in this class checks for null or returns a value.
	 */
	public void onRewardedVideoAdClicked (java.lang.String p0)
	{
		n_onRewardedVideoAdClicked (p0);
	}

	private native void n_onRewardedVideoAdClicked (java.lang.String p0);


	public void onRewardedVideoAdClosed (java.lang.String p0)
	{
		n_onRewardedVideoAdClosed (p0);
	}

	private native void n_onRewardedVideoAdClosed (java.lang.String p0);


	public void onRewardedVideoAdLoadFailed (java.lang.String p0, com.ironsource.mediationsdk.logger.IronSourceError p1)
	{
		n_onRewardedVideoAdLoadFailed (p0, p1);
	}

	private native void n_onRewardedVideoAdLoadFailed (java.lang.String p0, com.ironsource.mediationsdk.logger.IronSourceError p1);


	public void onRewardedVideoAdLoadSuccess (java.lang.String p0)
	{
		n_onRewardedVideoAdLoadSuccess (p0);
	}

	private native void n_onRewardedVideoAdLoadSuccess (java.lang.String p0);


	public void onRewardedVideoAdOpened (java.lang.String p0)
	{
		n_onRewardedVideoAdOpened (p0);
	}

	private native void n_onRewardedVideoAdOpened (java.lang.String p0);


	public void onRewardedVideoAdRewarded (java.lang.String p0)
	{
		n_onRewardedVideoAdRewarded (p0);
	}

	private native void n_onRewardedVideoAdRewarded (java.lang.String p0);


	public void onRewardedVideoAdShowFailed (java.lang.String p0, com.ironsource.mediationsdk.logger.IronSourceError p1)
	{
		n_onRewardedVideoAdShowFailed (p0, p1);
	}

	private native void n_onRewardedVideoAdShowFailed (java.lang.String p0, com.ironsource.mediationsdk.logger.IronSourceError p1);

	/**
	 * Created lazily on the first added reference. It holds objects so they stay reachable from
	 * Java through this peer until they are cleared.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated; called before any reference was added, it does
	 * nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
