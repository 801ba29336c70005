/*
 * Passes Tapjoy earned-currency notifications, a string and an int, to a managed peer through the
 * Mono runtime. The static block registers the single native method, the constructor activates the
 * peer, and onEarnedCurrency forwards both values unchanged. refList pins Java objects for the
 * runtime.
 */
package mono.com.tapjoy;

public class TJEarnedCurrencyListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.tapjoy.TJEarnedCurrencyListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onEarnedCurrency:(Ljava/lang/String;I)V:GetOnEarnedCurrency_Ljava_lang_String_IHandler:Com.Tapjoy.ITJEarnedCurrencyListenerInvoker, Binding_com_tapjoy_tapjoy-android-sdk\n" +
			"";
		mono.android.Runtime.register ("Com.Tapjoy.ITJEarnedCurrencyListenerImplementor, Binding_com_tapjoy_tapjoy-android-sdk", TJEarnedCurrencyListenerImplementor.class, __md_methods);
	}


	public TJEarnedCurrencyListenerImplementor ()
	{
		super ();
		if (getClass () == TJEarnedCurrencyListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tapjoy.ITJEarnedCurrencyListenerImplementor, Binding_com_tapjoy_tapjoy-android-sdk", "", this, new java.lang.Object[] {  });
	}


	public void onEarnedCurrency (java.lang.String p0, int p1)
	{
		// There is no validation: a null string or any int, including zero or a negative value,
		// reaches native code as given.
		n_onEarnedCurrency (p0, p1);
	}

	private native void n_onEarnedCurrency (java.lang.String p0, int p1);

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
