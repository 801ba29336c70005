/*
 * Bridges the banner listener's callbacks from Java into managed code on the Mono runtime. It
 * covers nine events, among them init, load, show, click and screen presentation, and each event
 * comes in a plain form and in a form that also carries a Map. Class initialisation registers
 * eighteen native methods with their JNI signatures and managed handlers, and the constructor
 * activates the managed peer. Every public callback hands its arguments unchanged to a private
 * native method of the same name. The reference list keeps Java objects reachable through this
 * peer.
 */
package mono.com.ironsource.mediationsdk.sdk;

public class BannerSmashListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.ironsource.mediationsdk.sdk.BannerSmashListener
{
	/**
	 * The entries form two blocks of nine. The plain forms resolve their handlers through the
	 * invoker type, while the Map forms resolve theirs through the interface type itself. Both
	 * overloads of, for example, n_onBannerAdClicked share one name, so the JNI signature in each
	 * entry tells them apart: ()V versus (Ljava/util/Map;)V.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onBannerAdClicked:()V:GetOnBannerAdClickedSimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdLeftApplication:()V:GetOnBannerAdLeftApplicationSimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdLoadFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnBannerAdLoadFailedSimple_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdLoaded:(Landroid/view/View;Landroid/widget/FrameLayout$LayoutParams;)V:GetOnBannerAdLoadedSimple_Landroid_view_View_Landroid_widget_FrameLayout_LayoutParams_Handler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdScreenDismissed:()V:GetOnBannerAdScreenDismissedSimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdScreenPresented:()V:GetOnBannerAdScreenPresentedSimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdShown:()V:GetOnBannerAdShownSimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerInitFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V:GetOnBannerInitFailedSimple_Lcom_ironsource_mediationsdk_logger_IronSourceError_Handler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerInitSuccess:()V:GetOnBannerInitSuccessSimpleHandler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdClicked:(Ljava/util/Map;)V:GetOnBannerAdClickedWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdLeftApplication:(Ljava/util/Map;)V:GetOnBannerAdLeftApplicationWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdLoadFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;Ljava/util/Map;)V:GetOnBannerAdLoadFailedWithData_Lcom_ironsource_mediationsdk_logger_IronSourceError_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdLoaded:(Landroid/view/View;Landroid/widget/FrameLayout$LayoutParams;Ljava/util/Map;)V:GetOnBannerAdLoadedWithData_Landroid_view_View_Landroid_widget_FrameLayout_LayoutParams_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdScreenDismissed:(Ljava/util/Map;)V:GetOnBannerAdScreenDismissedWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdScreenPresented:(Ljava/util/Map;)V:GetOnBannerAdScreenPresentedWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerAdShown:(Ljava/util/Map;)V:GetOnBannerAdShownWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerInitFailed:(Lcom/ironsource/mediationsdk/logger/IronSourceError;Ljava/util/Map;)V:GetOnBannerInitFailedWithData_Lcom_ironsource_mediationsdk_logger_IronSourceError_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onBannerInitSuccess:(Ljava/util/Map;)V:GetOnBannerInitSuccessWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		// The runtime uses the managed type name registered here, not the Java class name, to find
		// the peer type. It is the same string the constructor passes to TypeManager.Activate.
		mono.android.Runtime.register ("Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", BannerSmashListenerImplementor.class, __md_methods);
	}


	public BannerSmashListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates the managed peer here, using an empty
		// constructor signature and no arguments. Instances of subclasses skip this call.
		if (getClass () == BannerSmashListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Ironsource.Mediationsdk.Sdk.IBannerSmashListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[]  { });
	}


	/**
	 * The plain callbacks below carry either no payload or only the error or view arguments. The
	 * caller chooses which overload to invoke, and each overload reaches a different registered
	 * handler.
	 */
	public void onBannerAdClicked ()
	{
		n_onBannerAdClicked ();
	}

	private native void n_onBannerAdClicked ();


	public void onBannerAdLeftApplication ()
	{
		n_onBannerAdLeftApplication ();
	}

	private native void n_onBannerAdLeftApplication ();


	public void onBannerAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0)
	{
		n_onBannerAdLoadFailed (p0);
	}

	private native void n_onBannerAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0);


	/**
	 * The view and its FrameLayout layout parameters pass through as given. This wrapper neither
	 * attaches the view to a parent nor checks either argument for null.
	 */
	public void onBannerAdLoaded (android.view.View p0, android.widget.FrameLayout.LayoutParams p1)
	{
		n_onBannerAdLoaded (p0, p1);
	}

	private native void n_onBannerAdLoaded (android.view.View p0, android.widget.FrameLayout.LayoutParams p1);


	public void onBannerAdScreenDismissed ()
	{
		n_onBannerAdScreenDismissed ();
	}

	private native void n_onBannerAdScreenDismissed ();


	public void onBannerAdScreenPresented ()
	{
		n_onBannerAdScreenPresented ();
	}

	private native void n_onBannerAdScreenPresented ();


	public void onBannerAdShown ()
	{
		n_onBannerAdShown ();
	}

	private native void n_onBannerAdShown ();


	/**
	 * Init failure follows the same path as load failure: the IronSourceError object is forwarded
	 * as is, and nothing is logged or inspected on the Java side.
	 */
	public void onBannerInitFailed (com.ironsource.mediationsdk.logger.IronSourceError p0)
	{
		n_onBannerInitFailed (p0);
	}

	private native void n_onBannerInitFailed (com.ironsource.mediationsdk.logger.IronSourceError p0);


	public void onBannerInitSuccess ()
	{
		n_onBannerInitSuccess ();
	}

	private native void n_onBannerInitSuccess ();


	/**
	 * From here on each overload also carries a Map, forwarded as the same object. Its native
	 * method shares the name of the plain one and is told apart only by its signature.
	 */
	public void onBannerAdClicked (java.util.Map p0)
	{
		n_onBannerAdClicked (p0);
	}

	private native void n_onBannerAdClicked (java.util.Map p0);


	public void onBannerAdLeftApplication (java.util.Map p0)
	{
		n_onBannerAdLeftApplication (p0);
	}

	private native void n_onBannerAdLeftApplication (java.util.Map p0);


	public void onBannerAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0, java.util.Map p1)
	{
		n_onBannerAdLoadFailed (p0, p1);
	}

	private native void n_onBannerAdLoadFailed (com.ironsource.mediationsdk.logger.IronSourceError p0, java.util.Map p1);


	/**
	 * The three arguments go through in the same order as the registered signature (View,
	 * FrameLayout$LayoutParams, Map)V, so reordering parameters here would break the match with
	 * that entry.
	 */
	public void onBannerAdLoaded (android.view.View p0, android.widget.FrameLayout.LayoutParams p1, java.util.Map p2)
	{
		n_onBannerAdLoaded (p0, p1, p2);
	}

	private native void n_onBannerAdLoaded (android.view.View p0, android.widget.FrameLayout.LayoutParams p1, java.util.Map p2);


	public void onBannerAdScreenDismissed (java.util.Map p0)
	{
		n_onBannerAdScreenDismissed (p0);
	}

	private native void n_onBannerAdScreenDismissed (java.util.Map p0);


	public void onBannerAdScreenPresented (java.util.Map p0)
	{
		n_onBannerAdScreenPresented (p0);
	}

	private native void n_onBannerAdScreenPresented (java.util.Map p0);


	public void onBannerAdShown (java.util.Map p0)
	{
		n_onBannerAdShown (p0);
	}

	private native void n_onBannerAdShown (java.util.Map p0);


	public void onBannerInitFailed (com.ironsource.mediationsdk.logger.IronSourceError p0, java.util.Map p1)
	{
		n_onBannerInitFailed (p0, p1);
	}

	private native void n_onBannerInitFailed (com.ironsource.mediationsdk.logger.IronSourceError p0, java.util.Map p1);


	/**
	 * This is the last of the Map overloads, and its registration entry is the final one before
	 * the closing empty string.
	 */
	public void onBannerInitSuccess (java.util.Map p0)
	{
		n_onBannerInitSuccess (p0);
	}

	private native void n_onBannerInitSuccess (java.util.Map p0);

	/**
	 * Stays null until the first monodroidAddReference call. Entries are kept in the order they
	 * were added and are never removed one at a time, only all together.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clears the entries while keeping the list; with no list yet, it does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
