/*
 * Relays Tapjoy placement video events to a managed peer through the Mono runtime. Each event
 * carries the TJPlacement it concerns, and errors also carry a message string. The static block
 * registers three native methods keyed by name and JNI signature, so those entries must match the
 * native declarations below exactly. The constructor activates the managed peer only for an exact
 * instance of this class. Each public callback forwards its arguments unchanged, and refList lets
 * the runtime keep Java objects reachable.
 */
package mono.com.tapjoy;

public class TJPlacementVideoListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.tapjoy.TJPlacementVideoListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onVideoComplete:(Lcom/tapjoy/TJPlacement;)V:GetOnVideoComplete_Lcom_tapjoy_TJPlacement_Handler:Com.Tapjoy.ITJPlacementVideoListenerInvoker, Binding_com_tapjoy_tapjoy-android-sdk\n" +
			"n_onVideoError:(Lcom/tapjoy/TJPlacement;Ljava/lang/String;)V:GetOnVideoError_Lcom_tapjoy_TJPlacement_Ljava_lang_String_Handler:Com.Tapjoy.ITJPlacementVideoListenerInvoker, Binding_com_tapjoy_tapjoy-android-sdk\n" +
			"n_onVideoStart:(Lcom/tapjoy/TJPlacement;)V:GetOnVideoStart_Lcom_tapjoy_TJPlacement_Handler:Com.Tapjoy.ITJPlacementVideoListenerInvoker, Binding_com_tapjoy_tapjoy-android-sdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tapjoy.ITJPlacementVideoListenerImplementor, Binding_com_tapjoy_tapjoy-android-sdk", TJPlacementVideoListenerImplementor.class, __md_methods);
	}


	public TJPlacementVideoListenerImplementor ()
	{
		super ();
		if (getClass () == TJPlacementVideoListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tapjoy.ITJPlacementVideoListenerImplementor, Binding_com_tapjoy_tapjoy-android-sdk", "", this, new java.lang.Object[] {  });
	}


	public void onVideoComplete (com.tapjoy.TJPlacement p0)
	{
		n_onVideoComplete (p0);
	}

	private native void n_onVideoComplete (com.tapjoy.TJPlacement p0);


	public void onVideoError (com.tapjoy.TJPlacement p0, java.lang.String p1)
	{
		// The arguments pass through in order, placement first, matching the (TJPlacement, String)
		// signature registered for n_onVideoError.
		n_onVideoError (p0, p1);
	}

	private native void n_onVideoError (com.tapjoy.TJPlacement p0, java.lang.String p1);


	public void onVideoStart (com.tapjoy.TJPlacement p0)
	{
		n_onVideoStart (p0);
	}

	private native void n_onVideoStart (com.tapjoy.TJPlacement p0);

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
