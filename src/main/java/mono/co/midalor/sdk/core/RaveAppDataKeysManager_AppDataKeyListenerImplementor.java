/*
 * Relays a single key result, a String with a RaveException, from Java to a managed listener
 * through the Mono runtime. Loading the class registers the binding, construction links the object
 * to its managed peer, and onComplete passes both values on.
 */
package mono.co.midalor.sdk.core;

public class RaveAppDataKeysManager_AppDataKeyListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveAppDataKeysManager.AppDataKeyListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// This signature is the same as the access-token listener's, and only the invoker type
		// routes the call to this listener's handler.
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_lang_String_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveAppDataKeysManager/IAppDataKeyListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveAppDataKeysManager+IAppDataKeyListenerImplementor, MidaLor", RaveAppDataKeysManager_AppDataKeyListenerImplementor.class, __md_methods);
	}


	public RaveAppDataKeysManager_AppDataKeyListenerImplementor ()
	{
		super ();
		if (getClass () == RaveAppDataKeysManager_AppDataKeyListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveAppDataKeysManager+IAppDataKeyListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1)
	{
		// Nothing is kept here, and each call goes straight to native code.
		n_onComplete (p0, p1);
	}

	private native void n_onComplete (java.lang.String p0, co.midalor.sdk.RaveException p1);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Each call appends and keeps duplicates.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
