/*
 * Forwards each InterstitialSmashListener callback from Java into managed code through the Mono
 * runtime. A static initializer registers a table of native method entries once, when the class
 * loads. The constructor then activates a matching managed peer for direct instances. Each public
 * callback, with or without an IronSourceError and a Map of extra data, only calls its private
 * native counterpart with the same arguments, so every behaviour lives on the managed side. The
 * IGCUserPeer methods keep a list of Java objects that stay reachable for as long as this peer is.
 */
package mono.com.ironsource.mediationsdk.sdk;

/**
 * Implementing IGCUserPeer lets the Mono runtime attach and clear Java-side references through
 * monodroidAddReference and monodroidClearReferences.
 */
public class InterstitialSmashListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.ironsource.mediationsdk.sdk.InterstitialSmashListener
{
	/**
	 * Each newline-terminated entry holds a native method name, its JNI signature, the name of a
	 * managed handler getter, and the managed type and assembly that supply the handler. The first
	 * ten entries cover the no-data callbacks and the last ten cover the Map overloads. Each entry
	 * must match a native declaration below, or that native method stays unbound and calling it
	 * throws UnsatisfiedLinkError.
	 */
	public static final String __md_methods;
	static {
		// The trailing empty literal only closes the chain of concatenations, so every real entry
		// keeps its terminating newline.
		__md_methods = 
			"n_onInterstitialAdClicked:()V:GetOnInterstitialAdClickedSimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdClosed:()V:GetOnInterstitialAdClosedSimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdLoadFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnInterstitialAdLoadFailedSimple_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdOpened:()V:GetOnInterstitialAdOpenedSimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdReady:()V:GetOnInterstitialAdReadySimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdShowFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnInterstitialAdShowFailedSimple_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdShowSucceeded:()V:GetOnInterstitialAdShowSucceededSimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdVisible:()V:GetOnInterstitialAdVisibleSimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialInitFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnInterstitialInitFailedSimple_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialInitSuccess:()V:GetOnInterstitialInitSuccessSimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdClicked:(Ljava/util/Map;)V:GetOnInterstitialAdClickedWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdClosed:(Ljava/util/Map;)V:GetOnInterstitialAdClosedWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdLoadFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;Ljava/util/Map;)V:GetOnInterstitialAdLoadFailedWithData_Lcom_ironsource_mediationsdk_logger_IronSourceError_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdOpened:(Ljava/util/Map;)V:GetOnInterstitialAdOpenedWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdReady:(Ljava/util/Map;)V:GetOnInterstitialAdReadyWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdShowFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;Ljava/util/Map;)V:GetOnInterstitialAdShowFailedWithData_Lcom_ironsource_mediationsdk_logger_IronSourceError_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdShowSucceeded:(Ljava/util/Map;)V:GetOnInterstitialAdShowSucceededWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialAdVisible:(Ljava/util/Map;)V:GetOnInterstitialAdVisibleWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialInitFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;Ljava/util/Map;)V:GetOnInterstitialInitFailedWithData_Lcom_ironsource_mediationsdk_logger_IronSourceError_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onInterstitialInitSuccess:(Ljava/util/Map;)V:GetOnInterstitialInitSuccessWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		// Registration happens in the static initializer, so the natives are bound before any
		// instance exists or any callback can run.
		mono.android.Runtime.register ("Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", InterstitialSmashListenerImplementor.class, __md_methods);
	}
	
	
	public InterstitialSmashListenerImplementor ()
	{
		super ();
		// Activation runs only when the runtime class is exactly this one, with no constructor
		// arguments; a Java subclass skips it here and does not get a second managed peer.
		if (getClass () == InterstitialSmashListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Ironsource.Mediationsdk.Sdk.IInterstitialSmashListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
	}
	
	/**
	 * Callbacks with no arguments pass nothing across the boundary, so the managed handler learns
	 * only which event fired.
	 */
	public void onInterstitialAdClicked ()
	{
		n_onInterstitialAdClicked ();
	}
	
	private native void n_onInterstitialAdClicked ();
	
	
	public void onInterstitialAdClosed ()
	{
		n_onInterstitialAdClosed ();
	}
	
	private native void n_onInterstitialAdClosed ();
	
	
	/**
	 * The error object is passed on unchanged with no null check, so a null error reaches the
	 * managed handler as null.
	 */
	public void onInterstitialAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0)
	{
		n_onInterstitialAdLoadFailed (p0);
	}
	
	private native void n_onInterstitialAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0);
	
	
	public void onInterstitialAdOpened ()
	{
		n_onInterstitialAdOpened ();
	}
	
	private native void n_onInterstitialAdOpened ();
	
	
	public void onInterstitialAdReady ()
	{
		n_onInterstitialAdReady ();
	}
	
	private native void n_onInterstitialAdReady ();
	
	
	/**
	 * A show failure carries its IronSourceError the same way a load failure does, and only the
	 * managed side tells them apart by which method it receives.
	 */
	public void onInterstitialAdShowFailed (com.ironsource.mediationsdk.logger.IronSourceError p0)
	{
		n_onInterstitialAdShowFailed (p0);
	}
	
	private native void n_onInterstitialAdShowFailed (com.ironsource.mediationsdk.logger.IronSourceError p0);
	
	
	public void onInterstitialAdShowSucceeded ()
	{
		n_onInterstitialAdShowSucceeded ();
	}
	
	private native void n_onInterstitialAdShowSucceeded ();
	
	
	public void onInterstitialAdVisible ()
	{
		n_onInterstitialAdVisible ();
	}
	
	private native void n_onInterstitialAdVisible ();
	
	
	/**
	 * An init failure also forwards its error object exactly as received.
	 */
	public void onInterstitialInitFailed (com.ironsource.mediationsdk.logger.IronSourceError p0)
	{
		n_onInterstitialInitFailed (p0);
	}
	
	private native void n_onInterstitialInitFailed (com.ironsource.mediationsdk.logger.IronSourceError p0);
	
	
	public void onInterstitialInitSuccess ()
	{
		n_onInterstitialInitSuccess ();
	}
	
	private native void n_onInterstitialInitSuccess ();
	
	
	/**
	 * Map overloads carry extra event data. Neither overload calls the other, so whichever
	 * overload the caller picks reaches only its own managed handler.
	 */
	public void onInterstitialAdClicked (java.util.Map p0)
	{
		n_onInterstitialAdClicked (p0);
	}
	
	private native void n_onInterstitialAdClicked (java.util.Map p0);
	
	
	public void onInterstitialAdClosed (java.util.Map p0)
	{
		n_onInterstitialAdClosed (p0);
	}
	
	private native void n_onInterstitialAdClosed (java.util.Map p0);
	
	
	/**
	 * Both the error and the Map are forwarded in their original order as p0 and p1, matching the
	 * two-argument signature registered in __md_methods.
	 */
	public void onInterstitialAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0, java.util.Map p1)
	{
		n_onInterstitialAdLoadFailed (p0, p1);
	}
	
	private native void n_onInterstitialAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0, java.util.Map p1);
	
	
	public void onInterstitialAdOpened (java.util.Map p0)
	{
		n_onInterstitialAdOpened (p0);
	}
	
	private native void n_onInterstitialAdOpened (java.util.Map p0);
	
	
	public void onInterstitialAdReady (java.util.Map p0)
	{
		n_onInterstitialAdReady (p0);
	}
	
	private native void n_onInterstitialAdReady (java.util.Map p0);
	
	
	/**
	 * The show-failed overload with data forwards its error and Map exactly as received.
	 */
	public void onInterstitialAdShowFailed (com.ironsource.mediationsdk.logger.IronSourceError p0, java.util.Map p1)
	{
		n_onInterstitialAdShowFailed (p0, p1);
	}
	
	private native void n_onInterstitialAdShowFailed (com.ironsource.mediationsdk.logger.IronSourceError p0, java.util.Map p1);
	
	
	public void onInterstitialAdShowSucceeded (java.util.Map p0)
	{
		n_onInterstitialAdShowSucceeded (p0);
	}
	
	private native void n_onInterstitialAdShowSucceeded (java.util.Map p0);
	
	
	public void onInterstitialAdVisible (java.util.Map p0)
	{
		n_onInterstitialAdVisible (p0);
	}
	
	private native void n_onInterstitialAdVisible (java.util.Map p0);
	
	
	/**
	 * The init-failed overload with data follows the same two-argument pattern as the load and
	 * show failures.
	 */
	public void onInterstitialInitFailed (com.ironsource.mediationsdk.logger.IronSourceError p0, java.util.Map p1)
	{
		n_onInterstitialInitFailed (p0, p1);
	}
	
	private native void n_onInterstitialInitFailed (com.ironsource.mediationsdk.logger.IronSourceError p0, java.util.Map p1);
	
	
	/**
	 * This is the last Map overload; like the rest, it has no Java-side logic beyond the native
	 * call.
	 */
	public void onInterstitialInitSuccess (java.util.Map p0)
	{
		n_onInterstitialInitSuccess (p0);
	}
	
	private native void n_onInterstitialInitSuccess (java.util.Map p0);
	
	
	/**
	 * The list is created lazily on the first add. Duplicates are allowed and kept in insertion
	 * order, and each entry stays strongly reachable from this object until the list is cleared.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	/**
	 * Clearing keeps the list object for reuse. It does nothing if no reference was ever added and
	 * the field is still null.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
	
	/**
	 * Stays null until the first call to monodroidAddReference.
	 */
	private java.util.ArrayList refList;
}
