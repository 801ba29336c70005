/*
 * Connects the Java AdvertisingIdClient.Listener callbacks to a managed peer object in the Mono
 * runtime. Loading the class registers its native methods, and the constructor activates the
 * matching managed type. Each callback passes its argument unchanged to a private native method. A
 * lazily created list keeps objects reachable for as long as this listener is.
 */
package mono.co.midalor.sdk.internal;

public class AdvertisingIdClient_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.internal.AdvertisingIdClient.Listener
{
	public static final String __md_methods;
	static {
		// Each entry holds four colon-separated fields: the native method name, its JNI signature,
		// the handler getter and the invoker type with its assembly. Entries end with a newline,
		// and the final empty string only closes the concatenation.
		__md_methods = 
			"n_onAdvertisingIdClientFail:(Ljava/lang/Exception;)V:GetOnAdvertisingIdClientFail_Ljava_lang_Exception_Handler:CO.Midalor.Sdk.Internal.AdvertisingIdClient/IListenerInvoker, MidaLor\n" +
			"n_onAdvertisingIdClientFinish:(Lco/midalor/sdk/internal/AdvertisingIdClient$AdInfo;)V:GetOnAdvertisingIdClientFinish_Lco_midalor_sdk_internal_AdvertisingIdClient_AdInfo_Handler:CO.Midalor.Sdk.Internal.AdvertisingIdClient/IListenerInvoker, MidaLor\n" +
			"";
		// This runs once, when the class is initialised, so the natives below are bound before any
		// callback can call them.
		mono.android.Runtime.register ("CO.Midalor.Sdk.Internal.AdvertisingIdClient+IListenerImplementor, MidaLor", AdvertisingIdClient_ListenerImplementor.class, __md_methods);
	}


	public AdvertisingIdClient_ListenerImplementor ()
	{
		super ();
		// The managed peer is activated only for exact instances, with an empty constructor
		// signature and no arguments. Subclasses skip this branch.
		if (getClass () == AdvertisingIdClient_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Internal.AdvertisingIdClient+IListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	public void onAdvertisingIdClientFail (java.lang.Exception exception)
	{
		n_onAdvertisingIdClientFail (exception);
	}

	private native void n_onAdvertisingIdClientFail (java.lang.Exception exception);


	public void onAdvertisingIdClientFinish (co.midalor.sdk.internal.AdvertisingIdClient.AdInfo info)
	{
		n_onAdvertisingIdClientFinish (info);
	}

	private native void n_onAdvertisingIdClientFinish (co.midalor.sdk.internal.AdvertisingIdClient.AdInfo info);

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
