/*
 * Relays a keys-state result from Java to a managed listener through the Mono runtime, made of a
 * String, two Lists and a RaveException. The static block binds n_onComplete, the constructor
 * activates the managed peer for instances of exactly this class, and onComplete forwards all four
 * arguments in order.
 */
package mono.co.midalor.sdk.core;

public class RaveAppDataKeysManager_RaveAppDataKeysStateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveAppDataKeysManager.RaveAppDataKeysStateListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// Signature
		// "(Ljava/lang/String;Ljava/util/List;Ljava/util/List;Lco/midalor/sdk/RaveException;)V"
		// gives four parameters, matched by position in n_onComplete.
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;Ljava/util/List;Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_lang_String_Ljava_util_List_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveAppDataKeysManager/IRaveAppDataKeysStateListenerInvoker, MidaLor\n" +
			"";
		// The implementor name passed here is repeated in TypeManager.Activate below, so the
		// binding and the activation refer to the same managed type.
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveAppDataKeysManager+IRaveAppDataKeysStateListenerImplementor, MidaLor", RaveAppDataKeysManager_RaveAppDataKeysStateListenerImplementor.class, __md_methods);
	}


	public RaveAppDataKeysManager_RaveAppDataKeysStateListenerImplementor ()
	{
		super ();
		if (getClass () == RaveAppDataKeysManager_RaveAppDataKeysStateListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveAppDataKeysManager+IRaveAppDataKeysStateListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onComplete (java.lang.String p0, java.util.List p1, java.util.List p2, co.midalor.sdk.RaveException p3)
	{
		// p1 and p2 have the same List type, so only their position tells them apart.
		n_onComplete (p0, p1, p2, p3);
	}

	private native void n_onComplete (java.lang.String p0, java.util.List p1, java.util.List p2, co.midalor.sdk.RaveException p3);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// refList starts as null and is created on the first add.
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
