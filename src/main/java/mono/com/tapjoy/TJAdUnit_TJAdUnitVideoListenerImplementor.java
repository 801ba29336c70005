/*
 * Forwards Tapjoy ad-unit video events (start, completion, and error with a message) to a managed
 * peer through the Mono runtime. The static block supplies the name-to-signature table for the
 * three native methods, the constructor activates the peer, and each public callback passes
 * straight to its native counterpart. refList keeps objects reachable from Java.
 */
package mono.com.tapjoy;

public class TJAdUnit_TJAdUnitVideoListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.tapjoy.TJAdUnit.TJAdUnitVideoListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onVideoCompleted:()V:GetOnVideoCompletedHandler:Com.Tapjoy.TJAdUnit/ITJAdUnitVideoListenerInvoker, Binding_com_tapjoy_tapjoy-android-sdk\n" +
			"n_onVideoError:(Ljava/lang/String;)V:GetOnVideoError_Ljava_lang_String_Handler:Com.Tapjoy.TJAdUnit/ITJAdUnitVideoListenerInvoker, Binding_com_tapjoy_tapjoy-android-sdk\n" +
			"n_onVideoStart:()V:GetOnVideoStartHandler:Com.Tapjoy.TJAdUnit/ITJAdUnitVideoListenerInvoker, Binding_com_tapjoy_tapjoy-android-sdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tapjoy.TJAdUnit+ITJAdUnitVideoListenerImplementor, Binding_com_tapjoy_tapjoy-android-sdk", TJAdUnit_TJAdUnitVideoListenerImplementor.class, __md_methods);
	}


	public TJAdUnit_TJAdUnitVideoListenerImplementor ()
	{
		super ();
		if (getClass () == TJAdUnit_TJAdUnitVideoListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tapjoy.TJAdUnit+ITJAdUnitVideoListenerImplementor, Binding_com_tapjoy_tapjoy-android-sdk", "", this, new java.lang.Object[] {  });
	}


	public void onVideoCompleted ()
	{
		n_onVideoCompleted ();
	}

	private native void n_onVideoCompleted ();


	public void onVideoError (java.lang.String p0)
	{
		n_onVideoError (p0);
	}

	private native void n_onVideoError (java.lang.String p0);


	public void onVideoStart ()
	{
		n_onVideoStart ();
	}

	private native void n_onVideoStart ();

	/**
	 * Holds strong references added by the runtime. Duplicates are kept, and clearing leaves the
	 * empty list allocated.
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
