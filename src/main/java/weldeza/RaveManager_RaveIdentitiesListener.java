/*
 * Passes RaveIdentitiesListener completions to the managed RaveManager+RaveIdentitiesListener
 * type. The static block binds n_onComplete, and the constructor activates the peer only for this
 * exact class. onComplete hands its List and RaveException over unchanged, while refList keeps
 * lent Java objects reachable until cleared.
 */
package weldeza;


public class RaveManager_RaveIdentitiesListener
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveUsersManager.RaveIdentitiesListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveUsersManager/IRaveIdentitiesListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("Match.RaveManager+RaveIdentitiesListener, TravelMatch", RaveManager_RaveIdentitiesListener.class, __md_methods);
	}


	public RaveManager_RaveIdentitiesListener ()
	{
		super ();
		if (getClass () == RaveManager_RaveIdentitiesListener.class)
			mono.android.TypeManager.Activate ("Match.RaveManager+RaveIdentitiesListener, TravelMatch", "", this, new java.lang.Object[] {  });
	}

	/**
	 * The raw List matches the Ljava/util/List; signature in __md_methods; changing either one
	 * breaks the binding.
	 */
	private native void n_onComplete (java.util.List p0, co.midalor.sdk.RaveException p1);

	public void onComplete (java.util.List p0, co.midalor.sdk.RaveException p1)
	{
		// A null or empty list and a null exception reach the managed handler as they are.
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
