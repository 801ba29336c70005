/*
 * Receives the JSON result of a Facebook Graph request and forwards it, together with the response
 * object, to a managed handler. The static block registers n_onCompleted, the constructor
 * activates the managed peer, and onCompleted passes both arguments through with no parsing or
 * error checking here.
 */
package talbeto;

public class AndroidSocialManager_GraphRequestCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.facebook.GraphRequest.GraphJSONObjectCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		// The JNI signature takes a JSONObject and a GraphResponse and returns void. The invoker
		// names the nested callback interface.
		__md_methods = 
			"n_onCompleted:(Lorg/json/JSONObject;Lcom/facebook/GraphResponse;)V:GetOnCompleted_Lorg_json_JSONObject_Lcom_facebook_GraphResponse_Handler:Com.Facebook.GraphRequest/IGraphJSONObjectCallbackInvoker, Binding_com_facebook_core\n" +
			"";
		mono.android.Runtime.register ("Match.SocialManager.AndroidSocialManager+GraphRequestCallback, TravelMatch", AndroidSocialManager_GraphRequestCallback.class, __md_methods);
	}


	public AndroidSocialManager_GraphRequestCallback ()
	{
		super ();
		if (getClass () == AndroidSocialManager_GraphRequestCallback.class)
			mono.android.TypeManager.Activate ("Match.SocialManager.AndroidSocialManager+GraphRequestCallback, TravelMatch", "", this, new java.lang.Object[] {  });
	}


	public void onCompleted (org.json.JSONObject jsonObject, com.facebook.GraphResponse response)
	{
		n_onCompleted (jsonObject, response);
	}

	private native void n_onCompleted (org.json.JSONObject jsonObject, com.facebook.GraphResponse response);

	private java.util.ArrayList refList;
	/**
	 * Keeps Java objects reachable for the managed peer. Objects are appended in order and held
	 * until monodroidClearReferences runs.
	 */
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
