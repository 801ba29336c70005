/*
 * Lets the mediation adapter's ad-lifecycle events (load success or failure, open, click, show
 * failure) reach managed .NET code through the Mono runtime. Each event exists in two overloads,
 * one without and one with a trailing data map. Every public method forwards its arguments
 * unchanged to a private native overload of the same shape, implemented on the managed side. Class
 * loading registers all ten native methods, the constructor activates the managed peer, and a
 * reference list keeps Java objects reachable for that peer.
 */
package mono.com.ironsource.mediationsdk.adunit.adapter.internal.listener;

public class AdapterAdListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.ironsource.mediationsdk.adunit.adapter.internal.listener.AdapterAdListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Same-named native overloads are told apart only by the JNI signature in each entry, so
		// every overload gets its own handler. The five map-less entries name the invoker type as
		// the handler owner, while the five map-taking entries name the interface type itself.
		// Each entry ends in a newline; the trailing empty string only closes the concatenation.
		__md_methods = 
			"n_onAdClicked:()V:GetOnAdClickedSimpleHandler:Com.Ironsource.Mediationsdk.Adunit.Adapter.Internal.Listener.IAdapterAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoadFailed:(Lcom/ironsource/mediationsdk/adunit/adapter/utility/AdapterErrorType;ILjava/lang/String;)V:GetOnAdLoadFailedSimple_Lcom_ironsource_mediationsdk_adunit_adapter_utility_AdapterErrorType_ILjava_lang_String_Handler:Com.Ironsource.Mediationsdk.Adunit.Adapter.Internal.Listener.IAdapterAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoadSuccess:()V:GetOnAdLoadSuccessSimpleHandler:Com.Ironsource.Mediationsdk.Adunit.Adapter.Internal.Listener.IAdapterAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdOpened:()V:GetOnAdOpenedSimpleHandler:Com.Ironsource.Mediationsdk.Adunit.Adapter.Internal.Listener.IAdapterAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdShowFailed:(ILjava/lang/String;)V:GetOnAdShowFailedSimple_ILjava_lang_String_Handler:Com.Ironsource.Mediationsdk.Adunit.Adapter.Internal.Listener.IAdapterAdListenerInvoker, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdClicked:(Ljava/util/Map;)V:GetOnAdClickedWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Adunit.Adapter.Internal.Listener.IAdapterAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoadFailed:(Lcom/ironsource/mediationsdk/adunit/adapter/utility/AdapterErrorType;ILjava/lang/String;Ljava/util/Map;)V:GetOnAdLoadFailedWithData_Lcom_ironsource_mediationsdk_adunit_adapter_utility_AdapterErrorType_ILjava_lang_String_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Adunit.Adapter.Internal.Listener.IAdapterAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdLoadSuccess:(Ljava/util/Map;)V:GetOnAdLoadSuccessWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Adunit.Adapter.Internal.Listener.IAdapterAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdOpened:(Ljava/util/Map;)V:GetOnAdOpenedWithData_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Adunit.Adapter.Internal.Listener.IAdapterAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"n_onAdShowFailed:(ILjava/lang/String;Ljava/util/Map;)V:GetOnAdShowFailedWithData_ILjava_lang_String_Ljava_util_Map_Handler:Com.Ironsource.Mediationsdk.Adunit.Adapter.Internal.Listener.IAdapterAdListener, Binding_com_ironsource_sdk_mediationsdk\n" +
			"";
		// Binding happens once at class initialization; the runtime matches each n_ declaration
		// below to an entry in the table by name and signature.
		mono.android.Runtime.register ("Com.Ironsource.Mediationsdk.Adunit.Adapter.Internal.Listener.IAdapterAdListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", AdapterAdListenerImplementor.class, __md_methods);
	}


	public AdapterAdListenerImplementor ()
	{
		super ();
		// Activation runs only for an instance of exactly this class, so a subclass activates its
		// own managed type instead. The empty signature and empty argument array choose the
		// parameterless managed constructor.
		if (getClass () == AdapterAdListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Ironsource.Mediationsdk.Adunit.Adapter.Internal.Listener.IAdapterAdListenerImplementor, Binding_com_ironsource_sdk_mediationsdk", "", this, new java.lang.Object[] {  });
	}


	public void onAdClicked ()
	{
		// This no-argument overload and the map overload below reach different managed handlers,
		// because registration keys on the full signature, not just the name.
		n_onAdClicked ();
	}

	private native void n_onAdClicked ();


	public void onAdLoadFailed (com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType errorType, int errorCode, java.lang.String errorMessage)
	{
		// The error type, code and message pass through unchanged; no range check is made on the
		// code, and a null type or message reaches the managed handler as null.
		n_onAdLoadFailed (errorType, errorCode, errorMessage);
	}

	private native void n_onAdLoadFailed (com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType errorType, int errorCode, java.lang.String errorMessage);


	public void onAdLoadSuccess ()
	{
		n_onAdLoadSuccess ();
	}

	private native void n_onAdLoadSuccess ();


	public void onAdOpened ()
	{
		n_onAdOpened ();
	}

	private native void n_onAdOpened ();


	public void onAdShowFailed (int errorCode, java.lang.String errorMessage)
	{
		// Unlike load failure, show failure carries no error type, only a code and a message.
		n_onAdShowFailed (errorCode, errorMessage);
	}

	private native void n_onAdShowFailed (int errorCode, java.lang.String errorMessage);


	public void onAdClicked (java.util.Map data)
	{
		// The map goes across as the same object reference, not a copy; a null map is forwarded as
		// null.
		n_onAdClicked (data);
	}

	private native void n_onAdClicked (java.util.Map data);


	public void onAdLoadFailed (com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType errorType, int errorCode, java.lang.String errorMessage, java.util.Map data)
	{
		// This overload takes the same three error values as the map-less overload above, plus the
		// data map, and maps to its own handler.
		n_onAdLoadFailed (errorType, errorCode, errorMessage, data);
	}

	private native void n_onAdLoadFailed (com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType errorType, int errorCode, java.lang.String errorMessage, java.util.Map data);


	public void onAdLoadSuccess (java.util.Map data)
	{
		n_onAdLoadSuccess (data);
	}

	private native void n_onAdLoadSuccess (java.util.Map data);


	public void onAdOpened (java.util.Map data)
	{
		n_onAdOpened (data);
	}

	private native void n_onAdOpened (java.util.Map data);


	public void onAdShowFailed (int errorCode, java.lang.String errorMessage, java.util.Map data)
	{
		n_onAdShowFailed (errorCode, errorMessage, data);
	}

	private native void n_onAdShowFailed (int errorCode, java.lang.String errorMessage, java.util.Map data);

	/**
	 * The list holds strong references the managed peer asks for, keeping those objects from being
	 * collected by the Java GC.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily on the first add; each later add appends, so duplicates stay
		// as separate entries.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// The list is emptied but kept; a call before any add leaves refList null and does
		// nothing.
		if (refList != null)
			refList.clear ();
	}
}
