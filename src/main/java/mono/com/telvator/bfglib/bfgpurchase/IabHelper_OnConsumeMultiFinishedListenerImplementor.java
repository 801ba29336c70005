/*
 * Passes multi-item consume results from Java to managed Mono code. The static block registers the
 * class before any instance exists, the constructor binds a managed peer, and
 * onConsumeMultiFinished hands both lists to the native n_onConsumeMultiFinished without
 * inspecting them.
 */
package mono.com.telvator.bfglib.bfgpurchase;

public class IabHelper_OnConsumeMultiFinishedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.bfgpurchase.IabHelper.OnConsumeMultiFinishedListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onConsumeMultiFinished:(Ljava/util/List;Ljava/util/List;)V:GetOnConsumeMultiFinished_Ljava_util_Li" +
			"st_Ljava_util_List_Handler:Com.Telvator.Bfglib.Bfgpurchase.IabHelper/IOnConsumeMultiFinishedList" +
			"enerInvoker, BFGSDKmkII\n" +
			"";
		// Runs once at class initialization, so the managed type name and method table are
		// registered before the constructor or any callback can run.
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Bfgpurchase.IabHelper+IOnConsumeMultiFinishedListenerImplementor, "
				+ "BFGSDKmkII, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
				IabHelper_OnConsumeMultiFinishedListenerImplementor.class,
				__md_methods);
	}
	
	public IabHelper_OnConsumeMultiFinishedListenerImplementor () throws java.lang.Throwable
	{
		super ();
		if (this.getClass () == IabHelper_OnConsumeMultiFinishedListenerImplementor.class)
			mono.android.TypeManager.Activate (
					"Com.Telvator.Bfglib.Bfgpurchase.IabHelper+IOnConsumeMultiFinishedListenerImplementor, "
					+ "BFGSDKmkII, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null",
					"", this, new java.lang.Object[] {  });
	}
	
	
	public void onConsumeMultiFinished (java.util.List purchases, java.util.List results)
	{
		n_onConsumeMultiFinished (purchases, results);
	}
	
	private native void n_onConsumeMultiFinished (java.util.List purchases, java.util.List results);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so an instance that never receives a reference
		// allocates none.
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
