/*
 * Forwards the billing setup-finished callback from Java to managed Mono code. The static block
 * registers the class and its single native method, the constructor binds a managed peer, and
 * onIabSetupFinished passes its result straight to the native method.
 */
package mono.com.telvator.bfglib.bfgpurchase;

public class IabHelper_OnIabSetupFinishedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.bfgpurchase.IabHelper.OnIabSetupFinishedListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onIabSetupFinished:(Lcom/telvator/bfglib/bfgpurchase/IabResult;)V:GetOnIabSetupFinished_Lcom_" +
			"telvator_bfglib_bfgpurchase_IabResult_Handler:Com.Telvator.Bfglib.Bfgpurchase.IabHelper/IOn" +
			"IabSetupFinishedListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Bfgpurchase.IabHelper+IOnIabSetupFinishedListenerImplementor, "
				+ "BFGSDKmkII, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				IabHelper_OnIabSetupFinishedListenerImplementor.class,
				__md_methods);
	}
	
	public IabHelper_OnIabSetupFinishedListenerImplementor () throws java.lang.Throwable
	{
		super ();
		// The getClass check limits activation to instances of exactly this class, so a subclass
		// is not bound to this managed type by this constructor.
		if (this.getClass () == IabHelper_OnIabSetupFinishedListenerImplementor.class)
			mono.android.TypeManager.Activate (
					"Com.Telvator.Bfglib.Bfgpurchase.IabHelper+IOnIabSetupFinishedListenerImplementor, "
					+ "BFGSDKmkII, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new java.lang.Object[] {  });
	}
	
	
	public void onIabSetupFinished (com.telvator.bfglib.bfgpurchase.IabResult result)
	{
		n_onIabSetupFinished (result);
	}
	
	private native void n_onIabSetupFinished (com.telvator.bfglib.bfgpurchase.IabResult result);
	
	/**
	 * Holds Java references added through monodroidAddReference so they stay reachable for as long
	 * as this object does.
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
