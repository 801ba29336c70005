/*
 * Exposes a Java network-headers listener whose two callbacks run in .NET. The static block
 * registers the class with the Mono runtime, together with a table pairing each native method's
 * JNI signature with its managed handler, and the constructor activates the managed peer.
 * onAttachHeaders returns whatever JSONObject the managed code produces, while onSentHeaders only
 * passes its arguments across. Both rely on that registration, which class initialization
 * completes before any instance exists.
 */
package mono.com.clevertap.android.sdk.network;

public class NetworkHeadersListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.clevertap.android.sdk.network.NetworkHeadersListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-separated entry gives the name, JNI signature, handler getter and invoker
		// type, separated by colons; the trailing empty string only closes the concatenation.
		__md_methods = 
			"n_onAttachHeaders:(Lcom/clevertap/android/sdk/network/EndpointId;)Lorg/json/JSONObject;:GetOnAttachHeaders_Lcom_clevertap_android_sdk_network_EndpointId_Handler:Com.Clevertap.Android.Sdk.Network.INetworkHeadersListenerInvoker, CleverTap.DotNet.Android.Binding\n" +
			"n_onSentHeaders:(Lorg/json/JSONObject;Lcom/clevertap/android/sdk/network/EndpointId;)V:GetOnSentHeaders_Lorg_json_JSONObject_Lcom_clevertap_android_sdk_network_EndpointId_Handler:Com.Clevertap.Android.Sdk.Network.INetworkHeadersListenerInvoker, CleverTap.DotNet.Android.Binding\n" +
			"";
		mono.android.Runtime.register ("Com.Clevertap.Android.Sdk.Network.INetworkHeadersListenerImplementor, CleverTap.DotNet.Android.Binding", NetworkHeadersListenerImplementor.class, __md_methods);
	}


	public NetworkHeadersListenerImplementor ()
	{
		super ();
		if (getClass () == NetworkHeadersListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Clevertap.Android.Sdk.Network.INetworkHeadersListenerImplementor, CleverTap.DotNet.Android.Binding", "", this, new java.lang.Object[] {  });
	}


	public org.json.JSONObject onAttachHeaders (com.clevertap.android.sdk.network.EndpointId endpointId)
	{
		return n_onAttachHeaders (endpointId);
	}

	private native org.json.JSONObject n_onAttachHeaders (com.clevertap.android.sdk.network.EndpointId endpointId);


	public void onSentHeaders (org.json.JSONObject headers, com.clevertap.android.sdk.network.EndpointId endpointId)
	{
		n_onSentHeaders (headers, endpointId);
	}

	private native void n_onSentHeaders (org.json.JSONObject headers, com.clevertap.android.sdk.network.EndpointId endpointId);

	/**
	 * Created lazily and holds references handed over from the managed side; clearing empties it
	 * but keeps the list for reuse.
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
