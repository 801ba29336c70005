/*
 * Delivers purchase-finished callbacks from Java into managed Mono code. Class initialization
 * registers one native method, n_onIabPurchaseFinished, under the managed implementor type; the
 * constructor activates a managed peer for direct instances, and onIabPurchaseFinished forwards
 * the result and purchase in the same order it receives them.
 */
package mono.com.telvator.bfglib.bfgpurchase;

public class IabHelper_OnIabPurchaseFinishedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.bfgpurchase.IabHelper.OnIabPurchaseFinishedListener
{
	public static final String __md_methods;
	static {
		// The JNI signature here lists the result before the purchase, matching the native
		// declaration below; changing one without the other breaks the binding.
		__md_methods = 
			"n_onIabPurchaseFinished:(Lcom/telvator/bfglib/bfgpurchase/IabResult;Lcom/telvator/bfglib/b" +
			"fgpurchase/GooglePurchase;)V:GetOnIabPurchaseFinished_Lcom_telvator_bfglib_bfgpurchase_IabResul" +
			"t_Lcom_telvator_bfglib_bfgpurchase_GooglePurchase_Handler:Com.Telvator.Bfglib.Bfgpurchase.Ia" +
			"bHelper/IOnIabPurchaseFinishedListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Bfgpurchase.IabHelper+IOnIabPurchaseFinishedListenerImplementor, "
				+ "BFGSDKmkII, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				IabHelper_OnIabPurchaseFinishedListenerImplementor.class,
				__md_methods);
	}
	
	public IabHelper_OnIabPurchaseFinishedListenerImplementor () throws java.lang.Throwable
	{
		super ();
		if (this.getClass () == IabHelper_OnIabPurchaseFinishedListenerImplementor.class)
			mono.android.TypeManager.Activate (
					"Com.Telvator.Bfglib.Bfgpurchase.IabHelper+IOnIabPurchaseFinishedListenerImplementor, "
					+ "BFGSDKmkII, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new java.lang.Object[] {  });
	}
	
	
	public void onIabPurchaseFinished (com.telvator.bfglib.bfgpurchase.IabResult result, com.telvator.bfglib.bfgpurchase.GooglePurchase purchase)
	{
		n_onIabPurchaseFinished (result, purchase);
	}
	
	private native void n_onIabPurchaseFinished (com.telvator.bfglib.bfgpurchase.IabResult result, com.telvator.bfglib.bfgpurchase.GooglePurchase purchase);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it allocated, dropping the strong references it held
		// so those objects can be collected once nothing else holds them.
		if (refList != null)
			refList.clear ();
	}
}
