/*
 * Passes deep-link events from Java into managed code through the Mono runtime. The static block
 * registers the single native callback, and the constructor activates the managed peer.
 * onDeepLinkReceived then hands its two strings and its map straight to that native method, and
 * refList holds Java references that the peer needs kept alive.
 */
package mono.com.telvator.bfglib.deeplinking;

import com.telvator.bfglib.deeplinking.bfgDeepLinkListener;

public class bfgDeepLinkListenerImplementor
	implements
		mono.android.IGCUserPeer,
		bfgDeepLinkListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There is one entry, whose signature takes a String, a Map and a String and returns void
		// to match n_onDeepLinkReceived, and the trailing empty string ends the list.
		__md_methods = 
			"n_onDeepLinkReceived:(Ljava/lang/String;Ljava/util/Map;Ljava/lang/String;)V:GetOnDeepLinkReceived_Ljava_lang_String_Ljava_util_Map_Ljava_lang_String_Handler:Com.Telvator.Bfglib.Deeplinking.IBfgDeepLinkListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Deeplinking.IBfgDeepLinkListenerImplementor, BFGSDKmkII", bfgDeepLinkListenerImplementor.class, __md_methods);
	}


	public bfgDeepLinkListenerImplementor ()
	{
		super ();
		// The check skips activation for subclass instances, so only a direct instance gets its
		// managed peer created here.
		if (getClass () == bfgDeepLinkListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Telvator.Bfglib.Deeplinking.IBfgDeepLinkListenerImplementor, BFGSDKmkII", "", this, new java.lang.Object[] {  });
	}


	public void onDeepLinkReceived (java.lang.String p0, java.util.Map p1, java.lang.String p2)
	{
		n_onDeepLinkReceived (p0, p1, p2);
	}

	private native void n_onDeepLinkReceived (java.lang.String p0, java.util.Map p1, java.lang.String p2);

	/**
	 * Stays null until the first monodroidAddReference, and clearing it empties the list without
	 * discarding it.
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
