/*
 * Bridges a Java consume-finished callback into managed Mono code. Class initialization registers
 * the type and its one native method with the Mono runtime, construction binds a managed peer, and
 * each onConsumeFinished call is passed unchanged to the native n_onConsumeFinished. The reference
 * list keeps Java objects reachable on behalf of the managed side.
 */
package mono.com.telvator.bfglib.bfgpurchase;

public class IabHelper_OnConsumeFinishedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.bfgpurchase.IabHelper.OnConsumeFinishedListener
{
	public static final String __md_methods;
	static {
		// Each newline-ended entry names the native method, its JNI signature, the managed handler
		// getter and the invoker type; the runtime uses it to bind n_onConsumeFinished.
		__md_methods = 
			"n_onConsumeFinished:(Lcom/telvator/bfglib/bfgpurchase/GooglePurchase;Lcom/telvator/bfglib/b" +
			"fgpurchase/IabResult;)V:GetOnConsumeFinished_Lcom_telvator_bfglib_bfgpurchase_GooglePurchase_Lco" +
			"m_telvator_bfglib_bfgpurchase_IabResult_Handler:Com.Telvator.Bfglib.Bfgpurchase.IabHelper/IO" +
			"nConsumeFinishedListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Bfgpurchase.IabHelper+IOnConsumeFinishedListenerImplementor, "
				+ "BFGSDKmkII, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				IabHelper_OnConsumeFinishedListenerImplementor.class,
				__md_methods);
	}
	
	public IabHelper_OnConsumeFinishedListenerImplementor () throws java.lang.Throwable
	{
		super ();
		// Only the exact class activates its managed peer here, with an empty constructor
		// signature and no arguments; a subclass skips this call.
		if (this.getClass () == IabHelper_OnConsumeFinishedListenerImplementor.class)
			mono.android.TypeManager.Activate (
					"Com.Telvator.Bfglib.Bfgpurchase.IabHelper+IOnConsumeFinishedListenerImplementor, "
					+ "BFGSDKmkII, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new java.lang.Object[] {  });
	}
	
	
	public void onConsumeFinished (com.telvator.bfglib.bfgpurchase.GooglePurchase purchase, com.telvator.bfglib.bfgpurchase.IabResult result)
	{
		n_onConsumeFinished (purchase, result);
	}
	
	private native void n_onConsumeFinished (com.telvator.bfglib.bfgpurchase.GooglePurchase purchase, com.telvator.bfglib.bfgpurchase.IabResult result);
	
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
