/*
 * Passes Android activity results from ProxyResultListener to a managed peer in the Mono runtime.
 * Loading the class registers the single native method. The constructor activates the managed
 * type, and onActivityResult forwards its three values unchanged.
 */
package mono.co.midalor.sdk.ui;

public class ProxyResultListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.ui.ProxyResultListener
{
	public static final String __md_methods;
	static {
		// (IILandroid/content/Intent;)V means two ints, the request and result codes, then an
		// Intent, returning void.
		__md_methods = 
			"n_onActivityResult:(IILandroid/content/Intent;)V:GetOnActivityResult_IILandroid_content_Intent_Handler:CO.Midalor.Sdk.UI.IProxyResultListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.UI.IProxyResultListenerImplementor, MidaLor", ProxyResultListenerImplementor.class, __md_methods);
	}


	public ProxyResultListenerImplementor ()
	{
		super ();
		if (getClass () == ProxyResultListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.UI.IProxyResultListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	/**
	 * data is passed on as is, including when the Intent is null.
	 */
	public void onActivityResult (int requestCode, int resultCode, android.content.Intent data)
	{
		n_onActivityResult (requestCode, resultCode, data);
	}

	private native void n_onActivityResult (int requestCode, int resultCode, android.content.Intent data);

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
