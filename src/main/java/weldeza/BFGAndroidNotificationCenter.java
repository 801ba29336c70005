/*
 * Exposes one public Java entry point per notification kind: billing, purchases, restores,
 * consumption, start-up, branding and account deletion. Each entry point sends its NSNotification
 * to a managed .NET method. The static block registers eighteen native methods when the class
 * loads, and the constructor binds each instance to its managed peer. The class implements no
 * listener interface, so its Handle methods can only be reached through their exact public names
 * and signatures. The Java side keeps no state except refList, so every handler is independent of
 * the others and of call order.
 */
package weldeza;


public class BFGAndroidNotificationCenter
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The __export__ marker replaces the handler-getter and invoker fields used for interface
		// callbacks, which fits the fact that this class implements no interface. Each entry's
		// name and signature must match a native method below exactly; adding a handler needs a
		// public method, a native method and a line here, all kept in step.
		__md_methods = 
			"n_HandlePurchaseAskUser:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandleColdStart:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandleWarmStart:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandleBrandingComplete:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandleBillingInitializeFailed:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandleBillingInitializeSucceeded:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandlePurchaseProductInformationSucceed:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandlePurchaseProductInformationFailed:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandlePurchaseSucceeded:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandlePurchaseFailed:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandleRestoreFailed:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandleRestoreSucceeded:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandleUDIDUpdated:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandleConsumeSucceeded:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandleConsumeFailed:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandlePlacementContentStartPurchase:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandleRaveAccountDeletionRequestSucceeded:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"n_HandleRaveAccountDeletionRequestFailed:(Lcom/telvator/bfglib/NSNotification;)V:__export__\n" +
			"";
		// The managed type is named here without any nesting, unlike the listener peers registered
		// elsewhere.
		mono.android.Runtime.register ("Match.BFGAndroidNotificationCenter, TravelMatch", BFGAndroidNotificationCenter.class, __md_methods);
	}
	
	
	public BFGAndroidNotificationCenter ()
	{
		super ();
		// The check stops a Java subclass from being activated as this managed type; the empty
		// signature picks the parameterless managed constructor.
		if (getClass () == BFGAndroidNotificationCenter.class)
			mono.android.TypeManager.Activate ("Match.BFGAndroidNotificationCenter, TravelMatch", "", this, new java.lang.Object[] {  });
	}
	
	/**
	 * Every Handle method follows this same shape: it forwards the notification as is, including
	 * null, and adds no filtering, catching or threading of its own.
	 */
	public void HandlePurchaseAskUser (com.telvator.bfglib.NSNotification notification)
	{
		n_HandlePurchaseAskUser (notification);
	}
	
	private native void n_HandlePurchaseAskUser (com.telvator.bfglib.NSNotification notification);
	
	
	/**
	 * ColdStart and WarmStart are separate entry points; nothing here stops both from firing or
	 * either from firing more than once.
	 */
	public void HandleColdStart (com.telvator.bfglib.NSNotification notification)
	{
		n_HandleColdStart (notification);
	}
	
	private native void n_HandleColdStart (com.telvator.bfglib.NSNotification notification);
	
	
	public void HandleWarmStart (com.telvator.bfglib.NSNotification notification)
	{
		n_HandleWarmStart (notification);
	}
	
	private native void n_HandleWarmStart (com.telvator.bfglib.NSNotification notification);
	
	
	public void HandleBrandingComplete (com.telvator.bfglib.NSNotification notification)
	{
		n_HandleBrandingComplete (notification);
	}
	
	private native void n_HandleBrandingComplete (com.telvator.bfglib.NSNotification notification);
	
	
	/**
	 * Success and failure arrive as separate methods rather than one method with a flag; the Java
	 * side never checks that only one of a pair is called.
	 */
	public void HandleBillingInitializeFailed (com.telvator.bfglib.NSNotification notification)
	{
		n_HandleBillingInitializeFailed (notification);
	}
	
	private native void n_HandleBillingInitializeFailed (com.telvator.bfglib.NSNotification notification);
	
	
	public void HandleBillingInitializeSucceeded (com.telvator.bfglib.NSNotification notification)
	{
		n_HandleBillingInitializeSucceeded (notification);
	}
	
	private native void n_HandleBillingInitializeSucceeded (com.telvator.bfglib.NSNotification notification);
	
	
	public void HandlePurchaseProductInformationSucceed (com.telvator.bfglib.NSNotification notification)
	{
		n_HandlePurchaseProductInformationSucceed (notification);
	}
	
	private native void n_HandlePurchaseProductInformationSucceed (com.telvator.bfglib.NSNotification notification);
	
	
	public void HandlePurchaseProductInformationFailed (com.telvator.bfglib.NSNotification notification)
	{
		n_HandlePurchaseProductInformationFailed (notification);
	}
	
	private native void n_HandlePurchaseProductInformationFailed (com.telvator.bfglib.NSNotification notification);
	
	
	/**
	 * The purchase outcome, whatever it contains, travels only inside the NSNotification; this
	 * class reads none of it.
	 */
	public void HandlePurchaseSucceeded (com.telvator.bfglib.NSNotification notification)
	{
		n_HandlePurchaseSucceeded (notification);
	}
	
	private native void n_HandlePurchaseSucceeded (com.telvator.bfglib.NSNotification notification);
	
	
	public void HandlePurchaseFailed (com.telvator.bfglib.NSNotification notification)
	{
		n_HandlePurchaseFailed (notification);
	}
	
	private native void n_HandlePurchaseFailed (com.telvator.bfglib.NSNotification notification);
	
	
	public void HandleRestoreFailed (com.telvator.bfglib.NSNotification notification)
	{
		n_HandleRestoreFailed (notification);
	}
	
	private native void n_HandleRestoreFailed (com.telvator.bfglib.NSNotification notification);
	
	
	public void HandleRestoreSucceeded (com.telvator.bfglib.NSNotification notification)
	{
		n_HandleRestoreSucceeded (notification);
	}
	
	private native void n_HandleRestoreSucceeded (com.telvator.bfglib.NSNotification notification);
	
	
	/**
	 * Like every handler here, this returns void, so the caller gets nothing back from the managed
	 * side.
	 */
	public void HandleUDIDUpdated (com.telvator.bfglib.NSNotification notification)
	{
		n_HandleUDIDUpdated (notification);
	}
	
	private native void n_HandleUDIDUpdated (com.telvator.bfglib.NSNotification notification);
	
	
	public void HandleConsumeSucceeded (com.telvator.bfglib.NSNotification notification)
	{
		n_HandleConsumeSucceeded (notification);
	}
	
	private native void n_HandleConsumeSucceeded (com.telvator.bfglib.NSNotification notification);
	
	
	public void HandleConsumeFailed (com.telvator.bfglib.NSNotification notification)
	{
		n_HandleConsumeFailed (notification);
	}
	
	private native void n_HandleConsumeFailed (com.telvator.bfglib.NSNotification notification);
	
	
	/**
	 * This forwards exactly like the purchase result handlers; any ordering between starting and
	 * finishing a purchase is left to the managed code.
	 */
	public void HandlePlacementContentStartPurchase (com.telvator.bfglib.NSNotification notification)
	{
		n_HandlePlacementContentStartPurchase (notification);
	}
	
	private native void n_HandlePlacementContentStartPurchase (com.telvator.bfglib.NSNotification notification);
	
	
	public void HandleRaveAccountDeletionRequestSucceeded (com.telvator.bfglib.NSNotification notification)
	{
		n_HandleRaveAccountDeletionRequestSucceeded (notification);
	}
	
	private native void n_HandleRaveAccountDeletionRequestSucceeded (com.telvator.bfglib.NSNotification notification);
	
	
	/**
	 * This is the last registered entry; its place in the table has no effect on dispatch, which
	 * goes by name and signature.
	 */
	public void HandleRaveAccountDeletionRequestFailed (com.telvator.bfglib.NSNotification notification)
	{
		n_HandleRaveAccountDeletionRequestFailed (notification);
	}
	
	private native void n_HandleRaveAccountDeletionRequestFailed (com.telvator.bfglib.NSNotification notification);
	
	/**
	 * Created lazily on the first add; any object is accepted and held until
	 * monodroidClearReferences runs.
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
		// After clear the list is empty but not null, so later adds reuse it.
		if (refList != null)
			refList.clear ();
	}
}
