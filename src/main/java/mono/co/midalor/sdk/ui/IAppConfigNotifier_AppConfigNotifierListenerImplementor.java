/*
 * Routes the application-config listener callbacks, a sync failure and a config update, to a
 * managed peer in the Mono runtime. The static block registers both native methods under the
 * managed implementor type before any call. The constructor then creates the peer, and each
 * callback forwards its arguments untouched.
 */
package mono.co.midalor.sdk.ui;

public class IAppConfigNotifier_AppConfigNotifierListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.ui.IAppConfigNotifier.AppConfigNotifierListener
{
	public static final String __md_methods;
	static {
		// For example, (ILjava/lang/String;)V means an int code followed by a String message,
		// returning void. The second entry takes one RaveApplicationConfiguration.
		__md_methods = 
			"n_configSyncFail:(ILjava/lang/String;)V:GetConfigSyncFail_ILjava_lang_String_Handler:CO.Midalor.Sdk.UI.IAppConfigNotifier/IAppConfigNotifierListenerInvoker, MidaLor\n" +
			"n_onUpdateApplicationConfig:(Lco/midalor/sdk/internal/RaveApplicationConfiguration;)V:GetOnUpdateApplicationConfig_Lco_midalor_sdk_internal_RaveApplicationConfiguration_Handler:CO.Midalor.Sdk.UI.IAppConfigNotifier/IAppConfigNotifierListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.UI.IAppConfigNotifier+IAppConfigNotifierListenerImplementor, MidaLor", IAppConfigNotifier_AppConfigNotifierListenerImplementor.class, __md_methods);
	}


	public IAppConfigNotifier_AppConfigNotifierListenerImplementor ()
	{
		super ();
		// A subclass fails this exact-class test and so does not activate a peer here.
		if (getClass () == IAppConfigNotifier_AppConfigNotifierListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.UI.IAppConfigNotifier+IAppConfigNotifierListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The code and message go through as given. Any meaning of the code belongs to the managed
	 * handler.
	 */
	public void configSyncFail (int code, java.lang.String message)
	{
		n_configSyncFail (code, message);
	}

	private native void n_configSyncFail (int code, java.lang.String message);


	public void onUpdateApplicationConfig (co.midalor.sdk.internal.RaveApplicationConfiguration configuration)
	{
		n_onUpdateApplicationConfig (configuration);
	}

	private native void n_onUpdateApplicationConfig (co.midalor.sdk.internal.RaveApplicationConfiguration configuration);

	/**
	 * Null until the first monodroidAddReference call, so an instance that never stores references
	 * never allocates it.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing empties the list but keeps it allocated. Calling this before any reference is added
	 * does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
