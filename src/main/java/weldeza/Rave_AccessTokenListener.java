/*
 * Forwards AccessTokenListener completions into the managed Rave+AccessTokenListener type. It
 * registers n_onComplete at class load, activates the managed peer in the constructor, and passes
 * the String and RaveException through unchanged. refList keeps lent objects reachable.
 */
package weldeza;


public class Rave_AccessTokenListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.AccessTokenListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_lang_String_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IAccessTokenListenerInvoker, MidaLor\n" +
			"";
		// Interface and method entry are the same as RaveManager_AccessTokenListener; only this
		// managed type name differs, and it decides which handler runs.
		mono.android.Runtime.register ("Match.Rave+AccessTokenListener, TravelMatch", Rave_AccessTokenListener.class, __md_methods);
	}


	public Rave_AccessTokenListener ()
	{
		super ();
		if (getClass () == Rave_AccessTokenListener.class)
			mono.android.TypeManager.Activate ("Match.Rave+AccessTokenListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}

	private native void n_onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1);

	public void onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1)
	{
		// Nothing is checked here, so null arguments reach the managed side as given.
		n_onComplete (p0, p1);
	}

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
