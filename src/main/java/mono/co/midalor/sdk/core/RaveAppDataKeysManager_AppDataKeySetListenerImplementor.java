/*
 * Passes the outcome of setting keys, a List and a RaveException, from Java to a managed listener
 * through the Mono runtime. The static block registers the binding, the constructor activates the
 * managed peer only for instances of exactly this class, and onComplete forwards both arguments.
 */
package mono.co.midalor.sdk.core;

public class RaveAppDataKeysManager_AppDataKeySetListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.midalor.sdk.core.RaveAppDataKeysManager.AppDataKeySetListener
{
	public static final String __md_methods;
	// Registers the native callback bindings with the Mono runtime.
	static {
		// This signature is the same as the key-list listener's, and only the invoker type routes
		// the call to the set-keys handler.
		__md_methods = 
			"n_onComplete:(Ljava/util/List;Lco/midalor/sdk/RaveException;)V:GetOnComplete_Ljava_util_List_Lco_midalor_sdk_RaveException_Handler:CO.Midalor.Sdk.Core.IRaveAppDataKeysManager/IAppDataKeySetListenerInvoker, MidaLor\n" +
			"";
		mono.android.Runtime.register ("CO.Midalor.Sdk.Core.IRaveAppDataKeysManager+IAppDataKeySetListenerImplementor, MidaLor", RaveAppDataKeysManager_AppDataKeySetListenerImplementor.class, __md_methods);
	}


	public RaveAppDataKeysManager_AppDataKeySetListenerImplementor ()
	{
		super ();
		// An instance of a subclass skips this call.
		if (getClass () == RaveAppDataKeysManager_AppDataKeySetListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.Midalor.Sdk.Core.IRaveAppDataKeysManager+IAppDataKeySetListenerImplementor, MidaLor", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onComplete (java.util.List p0, co.midalor.sdk.RaveException p1)
	{
		n_onComplete (p0, p1);
	}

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
		// The list object stays after clearing and is reused by later adds.
		if (refList != null)
			refList.clear ();
	}
}
