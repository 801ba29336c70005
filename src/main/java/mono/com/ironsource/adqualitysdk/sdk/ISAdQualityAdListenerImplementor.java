/*
 * Java peer that lets the managed runtime under mono.android receive ISAdQualityAdListener
 * callbacks. The static block registers the native method table, the constructor activates the
 * managed counterpart, and each listener method forwards its arguments to a native method bound
 * through that table.
 */
package mono.com.ironsource.adqualitysdk.sdk;

public class ISAdQualityAdListenerImplementor
	extends Object
	implements
		mono.android.IGCUserPeer,
		com.ironsource.adqualitysdk.sdk.ISAdQualityAdListener
{
	public static final String __md_methods;
	static {
		// Each newline-separated entry maps a native method name and its JNI signature to a
		// handler name and the managed type and assembly that implement it.
		__md_methods = 
			"n_adClosed:(Ljava/lang/String;Lcom/ironsource/adqualitysdk/sdk/ISAdQualityAdType;)V:GetAdClosed_Ljava_lang_String_Lcom_ironsource_adqualitysdk_sdk_ISAdQualityAdType_Handler:Com.Ironsource.Adqualitysdk.Sdk.ISAdQualityAdListenerInvoker, Binding_com_ironsource_adquality_sdk\n" +
			"n_adDisplayed:(Ljava/lang/String;Lcom/ironsource/adqualitysdk/sdk/ISAdQualityAdType;)V:GetAdDisplayed_Ljava_lang_String_Lcom_ironsource_adqualitysdk_sdk_ISAdQualityAdType_Handler:Com.Ironsource.Adqualitysdk.Sdk.ISAdQualityAdListenerInvoker, Binding_com_ironsource_adquality_sdk\n" +
			"";
		// Runs once at class initialization, so the native methods are bound before any instance
		// can call them.
		mono.android.Runtime.register ("Com.Ironsource.Adqualitysdk.Sdk.ISAdQualityAdListenerImplementor, Binding_com_ironsource_adquality_sdk", ISAdQualityAdListenerImplementor.class, __md_methods);
	}
	
	public ISAdQualityAdListenerImplementor ()
	{
		super ();
		// Activation runs only when this exact class is instantiated; a subclass instance skips
		// this call.
		if (getClass () == ISAdQualityAdListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Ironsource.Adqualitysdk.Sdk.ISAdQualityAdListenerImplementor, Binding_com_ironsource_adquality_sdk", "", this, new java.lang.Object[] {  });
	}
	

	public void adClosed (java.lang.String p0, com.ironsource.adqualitysdk.sdk.ISAdQualityAdType p1)
	{
		// Both arguments pass through unchanged, nulls included.
		n_adClosed (p0, p1);
	}

	private native void n_adClosed (java.lang.String p0, com.ironsource.adqualitysdk.sdk.ISAdQualityAdType p1);


	public void adDisplayed (java.lang.String p0, com.ironsource.adqualitysdk.sdk.ISAdQualityAdType p1)
	{
		n_adDisplayed (p0, p1);
	}

	private native void n_adDisplayed (java.lang.String p0, com.ironsource.adqualitysdk.sdk.ISAdQualityAdType p1);

	/**
	 * Holds objects handed in through monodroidAddReference, keeping them reachable until cleared;
	 * created lazily on the first add.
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
		// With no prior add this does nothing; clearing keeps the list allocated.
		if (refList != null)
			refList.clear ();
	}
}
