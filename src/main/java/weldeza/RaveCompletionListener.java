/*
 * Implements the same completion callback interface as CompletionListener but registers a
 * different managed type, so the two classes are bound to separate .NET peers. Loading the class
 * registers onComplete, the constructor activates the peer, and each completion is passed straight
 * to native code.
 */
package weldeza;


public class RaveCompletionListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.RaveCompletionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// This table is identical to CompletionListener's; only the managed type name in the
		// registration below differs.
		__md_methods = 
			"n_onComplete:(Lco/midalor/sdk/RaveException;)V:GetOnComplete_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.IRaveCompletionListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("Match.RaveCompletionListener, TravelMatch", RaveCompletionListener.class, __md_methods);
	}
	
	
	public RaveCompletionListener ()
	{
		super ();
		// The exact-class check leaves Java subclasses to bind their own managed types.
		if (getClass () == RaveCompletionListener.class)
			mono.android.TypeManager.Activate ("Match.RaveCompletionListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}
	
	public void onComplete (co.midalor.sdk.RaveException exception)
	{
		// Nothing is caught here, so anything the native call throws reaches the caller of
		// onComplete.
		n_onComplete (exception);
	}
	
	private native void n_onComplete (co.midalor.sdk.RaveException exception);
	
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
