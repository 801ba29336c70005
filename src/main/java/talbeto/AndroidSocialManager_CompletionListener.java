/*
 * Passes the SDK's completion event and its exception argument to a managed handler. The static
 * block registers n_onComplete, the constructor activates the managed peer, and onComplete
 * forwards the argument unchanged.
 */
package talbeto;

public class AndroidSocialManager_CompletionListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.RaveCompletionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Lco/midalor/sdk/RaveException;)V:GetOnComplete_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.IRaveCompletionListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("Match.SocialManager.AndroidSocialManager+CompletionListener, TravelMatch", AndroidSocialManager_CompletionListener.class, __md_methods);
	}


	public AndroidSocialManager_CompletionListener ()
	{
		super ();
		// Activation happens only for this exact class, not for subclasses.
		if (getClass () == AndroidSocialManager_CompletionListener.class)
			mono.android.TypeManager.Activate ("Match.SocialManager.AndroidSocialManager+CompletionListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	public void onComplete (co.midalor.sdk.RaveException exception)
	{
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

	/**
	 * Clearing empties the list but keeps the instance. If nothing was ever added, the list is
	 * still null and the call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
