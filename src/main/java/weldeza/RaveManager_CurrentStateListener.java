/*
 * Delivers RaveAppDataKeysStateListener completions to the managed
 * RaveManager+CurrentStateListener type. Registration of n_onComplete at class load and peer
 * activation in the constructor must both happen before onComplete can reach managed code. The
 * String, the two Lists and the RaveException then cross over unchanged, and refList holds
 * references lent by the managed side.
 */
package weldeza;


public class RaveManager_CurrentStateListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveAppDataKeysManager.RaveAppDataKeysStateListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;Ljava/util/List;Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_lang_String_Ljava_util_List_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveAppDataKeysManager/IRaveAppDataKeysStateListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("Match.RaveManager+CurrentStateListener, TravelMatch", RaveManager_CurrentStateListener.class, __md_methods);
	}


	public RaveManager_CurrentStateListener ()
	{
		super ();
		if (getClass () == RaveManager_CurrentStateListener.class)
			mono.android.TypeManager.Activate ("Match.RaveManager+CurrentStateListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}

	/**
	 * The two parameters are raw java.util.List, matching the Ljava/util/List; entries in the
	 * method table, so element types are not checked on this side.
	 */
	private native void n_onComplete (java.lang.String p0, java.util.List p1, java.util.List p2, co.midalor.sdk.RaveException p3);

	public void onComplete (java.lang.String p0, java.util.List p1, java.util.List p2, co.midalor.sdk.RaveException p3)
	{
		// All four arguments pass in their original order; nulls and empty lists are not filtered
		// here.
		n_onComplete (p0, p1, p2, p3);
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
