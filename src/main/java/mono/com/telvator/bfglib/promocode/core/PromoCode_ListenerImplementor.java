/*
 * Relays promo-code validation results from Java to managed code through the Mono runtime.
 * Registration in the static block maps both callbacks to native methods, and the constructor
 * activates the managed peer. onValidateFailure and onValidateSuccess each pass their single
 * string argument unchanged to their own native counterpart.
 */
package mono.com.telvator.bfglib.promocode.core;

public class PromoCode_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.promocode.core.PromoCode.Listener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are two entries, each taking one String and returning void. The invoker type
		// separates the nested Listener with '/', while the registered type name below uses '+'.
		__md_methods = 
			"n_onValidateFailure:(Ljava/lang/String;)V:GetOnValidateFailure_Ljava_lang_String_Handler:Com.Telvator.Bfglib.Promocode.Core.PromoCode/IListenerInvoker, BFGSDKmkII\n" +
			"n_onValidateSuccess:(Ljava/lang/String;)V:GetOnValidateSuccess_Ljava_lang_String_Handler:Com.Telvator.Bfglib.Promocode.Core.PromoCode/IListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Promocode.Core.PromoCode+IListenerImplementor, BFGSDKmkII", PromoCode_ListenerImplementor.class, __md_methods);
	}


	public PromoCode_ListenerImplementor ()
	{
		super ();
		// Activation runs only when the object is exactly this class, with no constructor
		// arguments passed to the managed side.
		if (getClass () == PromoCode_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Telvator.Bfglib.Promocode.Core.PromoCode+IListenerImplementor, BFGSDKmkII", "", this, new java.lang.Object[] {  });
	}


	public void onValidateFailure (java.lang.String p0)
	{
		n_onValidateFailure (p0);
	}

	private native void n_onValidateFailure (java.lang.String p0);


	public void onValidateSuccess (java.lang.String p0)
	{
		n_onValidateSuccess (p0);
	}

	private native void n_onValidateSuccess (java.lang.String p0);

	/**
	 * Holds Java objects added for the managed peer so they stay reachable, is allocated lazily,
	 * and is emptied but kept by monodroidClearReferences.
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
