/*
 * Routes Tapjoy ad-unit web view events (click, close, content ready) into a managed peer over the
 * Mono runtime. Class loading registers the three native methods by name and signature,
 * construction activates the peer, and every public callback simply calls its n_ counterpart with
 * no added state. monodroidAddReference and monodroidClearReferences manage the pinned-object
 * list.
 */
package mono.com.tapjoy;

public class TJAdUnit_TJAdUnitWebViewListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.tapjoy.TJAdUnit.TJAdUnitWebViewListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onClick:()V:GetOnClickHandler:Com.Tapjoy.TJAdUnit/ITJAdUnitWebViewListenerInvoker, Binding_com_tapjoy_tapjoy-android-sdk\n" +
			"n_onClosed:()V:GetOnClosedHandler:Com.Tapjoy.TJAdUnit/ITJAdUnitWebViewListenerInvoker, Binding_com_tapjoy_tapjoy-android-sdk\n" +
			"n_onContentReady:()V:GetOnContentReadyHandler:Com.Tapjoy.TJAdUnit/ITJAdUnitWebViewListenerInvoker, Binding_com_tapjoy_tapjoy-android-sdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tapjoy.TJAdUnit+ITJAdUnitWebViewListenerImplementor, Binding_com_tapjoy_tapjoy-android-sdk", TJAdUnit_TJAdUnitWebViewListenerImplementor.class, __md_methods);
	}


	public TJAdUnit_TJAdUnitWebViewListenerImplementor ()
	{
		super ();
		// The exact-class test keeps subclasses from being activated under this base managed type
		// name.
		if (getClass () == TJAdUnit_TJAdUnitWebViewListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tapjoy.TJAdUnit+ITJAdUnitWebViewListenerImplementor, Binding_com_tapjoy_tapjoy-android-sdk", "", this, new java.lang.Object[] {  });
	}


	public void onClick ()
	{
		n_onClick ();
	}

	private native void n_onClick ();


	public void onClosed ()
	{
		n_onClosed ();
	}

	private native void n_onClosed ();


	public void onContentReady ()
	{
		n_onContentReady ();
	}

	private native void n_onContentReady ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Does nothing if no reference was ever added, since the list is only created on the first
		// add.
		if (refList != null)
			refList.clear ();
	}
}
