/*
 * Relays setting-change events from Java to a managed listener through the Mono runtime. The
 * static block binds n_onSettingChanged before any instance exists, the constructor activates the
 * managed peer, and onSettingChanged forwards both strings in their original order.
 */
package mono.co.midalor.sdk;

public class RaveSettings_RaveSettingListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.RaveSettings.RaveSettingListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// The JNI signature (Ljava/lang/String;Ljava/lang/String;)V means two String arguments and
		// a void return, which matches n_onSettingChanged.
		__md_methods = 
			"n_onSettingChanged:(Ljava/lang/String;Ljava/lang/String;)V:GetOnSettingChanged_Ljava_lang_String_Ljava_lang_String_Handler:CO.Midalor.Sdk.RaveSettings/IRaveSettingListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.RaveSettings+IRaveSettingListenerImplementor, MidaLor", RaveSettings_RaveSettingListenerImplementor.class, __md_methods);
	}


	public RaveSettings_RaveSettingListenerImplementor ()
	{
		super ();
		if (getClass () == RaveSettings_RaveSettingListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.RaveSettings+IRaveSettingListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onSettingChanged (java.lang.String p0, java.lang.String p1)
	{
		n_onSettingChanged (p0, p1);
	}

	/**
	 * Renaming this method or changing its parameters breaks the binding listed in __md_methods.
	 */
	private native void n_onSettingChanged (java.lang.String p0, java.lang.String p1);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Clearing keeps the list for reuse, and before any add this does nothing.
		if (refList != null)
			refList.clear ();
	}
}
