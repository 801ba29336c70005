/*
 * Forwards a key-list result from Java to a managed listener through the Mono runtime. The static
 * block binds n_onComplete to a signature of a List plus a RaveException, the constructor
 * activates the managed peer for instances of exactly this class, and onComplete relays both
 * arguments unchanged.
 */
package mono.co.midalor.sdk.core;

public class RaveAppDataKeysManager_AppDataKeyListListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveAppDataKeysManager.AppDataKeyListListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// The fields are method, JNI signature, handler and invoker type.
		// "(Ljava/util/List;Lco/midalor/sdk/RaveException;)V" is a List and a RaveException.
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveAppDataKeysManager/IAppDataKeyListListenerInvoker, MidaLor\n" +
			"";
		// The plus sign in this managed type name is the .NET separator for a nested type, and the
		// same name is used by TypeManager.Activate below.
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveAppDataKeysManager+IAppDataKeyListListenerImplementor, MidaLor", RaveAppDataKeysManager_AppDataKeyListListenerImplementor.class, __md_methods);
	}


	public RaveAppDataKeysManager_AppDataKeyListListenerImplementor ()
	{
		super ();
		if (getClass () == RaveAppDataKeysManager_AppDataKeyListListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveAppDataKeysManager+IAppDataKeyListListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onComplete (java.util.List p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}

	/**
	 * The name and parameter list match the n_onComplete entry in __md_methods, and the element
	 * type of the List is not fixed here.
	 */
	private native void n_onComplete (java.util.List p0, co.midalor.sdk.RaveException p1);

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
		if (refList != null)
			refList.clear ();
	}
}
