/*
 * Implements one completion callback interface for a library and forwards its onComplete result to
 * a managed .NET peer. The static block registers the single native method when the class loads.
 * The constructor activates the peer, and refList holds Java references on behalf of the managed
 * side.
 */
package weldeza;


public class CompletionListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.RaveCompletionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The invoker type comes from the binding assembly named after the comma, which must be
		// loadable for dispatch to work.
		__md_methods = 
			"n_onComplete:(Lco/midalor/sdk/RaveException;)V:GetOnComplete_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.IRaveCompletionListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("Match.CompletionListener, TravelMatch", CompletionListener.class, __md_methods);
	}
	
	
	public CompletionListener ()
	{
		super ();
		// Activation only runs for this exact class, so Java subclasses are not bound to this
		// managed type.
		if (getClass () == CompletionListener.class)
			mono.android.TypeManager.Activate ("Match.CompletionListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}
	
	public void onComplete (co.midalor.sdk.RaveException exception)
	{
		// The exception argument, null or not, is passed through unchanged; the managed handler
		// decides whether it means success.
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
