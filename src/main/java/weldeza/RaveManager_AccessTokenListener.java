/*
 * Forwards AccessTokenListener completions into the managed RaveManager+AccessTokenListener type.
 * Class loading registers n_onComplete, and the constructor activates the managed peer. onComplete
 * passes its String and RaveException straight through, while refList keeps objects reachable for
 * the managed side.
 */
package weldeza;


public class RaveManager_AccessTokenListener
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
		mono.android.Runtime.register ("Match.RaveManager+AccessTokenListener, TravelMatch", RaveManager_AccessTokenListener.class, __md_methods);
	}


	public RaveManager_AccessTokenListener ()
	{
		super ();
		// Activation is skipped for Java subclasses, which fail this exact-class check.
		if (getClass () == RaveManager_AccessTokenListener.class)
			mono.android.TypeManager.Activate ("Match.RaveManager+AccessTokenListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}

	private native void n_onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1);

	public void onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1)
	{
		// Neither argument is checked, so interpreting a null String or a null exception is left
		// to the managed handler.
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
