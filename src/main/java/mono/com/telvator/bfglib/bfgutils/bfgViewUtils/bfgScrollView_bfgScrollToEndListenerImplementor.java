/*
 * Java peer for bfgScrollView.bfgScrollToEndListener. When onScrolledToEnd is called, it passes
 * the view and a boolean flag to native n_onScrolledToEnd for the managed handler. The class
 * registers its native method when it loads, and each instance is activated against its managed
 * type when it is constructed.
 */
package mono.com.telvator.bfglib.bfgutils.bfgViewUtils;

public class bfgScrollView_bfgScrollToEndListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.bfgutils.bfgViewUtils.bfgScrollView.bfgScrollToEndListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The signature takes a bfgScrollView object and Z, the JNI code for boolean, and returns
		// V, meaning void.
		__md_methods = 
			"n_onScrolledToEnd:(Lcom/telvator/bfglib/bfgutils/bfgViewUtils/bfgScrollView;Z)V:GetOnScrolledToEnd_Lcom_telvator_bfglib_bfgutils_bfgViewUtils_bfgScrollView_ZHandler:Com.Telvator.Bfglib.Bfgutils.BfgViewUtils.BfgScrollView/IBfgScrollToEndListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Bfgutils.BfgViewUtils.BfgScrollView+IBfgScrollToEndListenerImplementor, BFGSDKmkII", bfgScrollView_bfgScrollToEndListenerImplementor.class, __md_methods);
	}


	public bfgScrollView_bfgScrollToEndListenerImplementor ()
	{
		super ();
		if (getClass () == bfgScrollView_bfgScrollToEndListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Telvator.Bfglib.Bfgutils.BfgViewUtils.BfgScrollView+IBfgScrollToEndListenerImplementor, BFGSDKmkII", "", this, new java.lang.Object[] {  });
	}

	/**
	 * The boolean is not interpreted here and is forwarded as it is.
	 */
	public void onScrolledToEnd (com.telvator.bfglib.bfgutils.bfgViewUtils.bfgScrollView p0, boolean p1)
	{
		n_onScrolledToEnd (p0, p1);
	}

	private native void n_onScrolledToEnd (com.telvator.bfglib.bfgutils.bfgViewUtils.bfgScrollView p0, boolean p1);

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
