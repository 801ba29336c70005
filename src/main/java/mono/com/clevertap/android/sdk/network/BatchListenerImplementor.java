/*
 * Bridges a Java batch-listener callback into .NET: the static block registers the class and its
 * native method table with the Mono runtime, the constructor activates the managed peer, and
 * onBatchSent forwards each call unchanged to native code.
 */
package mono.com.clevertap.android.sdk.network;

public class BatchListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.clevertap.android.sdk.network.BatchListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onBatchSent:(Lorg/json/JSONArray;Z)V:GetOnBatchSent_Lorg_json_JSONArray_ZHandler:Com.Clevertap.Android.Sdk.Network.IBatchListenerInvoker, CleverTap.DotNet.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Clevertap.Android.Sdk.Network.IBatchListenerImplementor, CleverTap.DotNet.Android.Binding", BatchListenerImplementor.class, __md_methods);
	}


	public BatchListenerImplementor ()
	{
		super ();
		// Subclasses skip this, so only an exact instance of this class activates this managed
		// type.
		if (getClass () == BatchListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Clevertap.Android.Sdk.Network.IBatchListenerImplementor, CleverTap.DotNet.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	public void onBatchSent (org.json.JSONArray batch, boolean flag)
	{
		n_onBatchSent (batch, flag);
	}

	private native void n_onBatchSent (org.json.JSONArray batch, boolean flag);

	/**
	 * Keeps managed-side references reachable; the list is created on the first add, and clearing
	 * empties it but keeps it.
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
		if (refList != null)
			refList.clear ();
	}
}
