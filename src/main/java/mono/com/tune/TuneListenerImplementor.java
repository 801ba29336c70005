/*
 * Passes a listener's four callbacks, for failure, success, an enqueued action and an enqueued
 * request, from Java into managed Mono code. The static block registers all four native methods
 * against one managed implementor type before any instance exists; the constructor activates the
 * managed peer, and each public method forwards its arguments unchanged to its native counterpart.
 */
package mono.com.tune;

public class TuneListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.tune.TuneListener
{
	public static final String __md_methods;
	static {
		// One entry per native method, each holding name, JNI signature, handler getter and
		// invoker type; adding a callback needs both a native declaration and an entry here.
		__md_methods = 
			"n_didFailWithError:(Lorg/json/JSONObject;)V:GetDidFailWithError_Lorg_json_JSONObject_Handler:Com.Tu" +
			"ne.ITuneListenerInvoker, BFGSDKmkII\n" +
			"n_didSucceedWithData:(Lorg/json/JSONObject;)V:GetDidSucceedWithData_Lorg_json_JSONObject_Handler:C" +
			"om.Tune.ITuneListenerInvoker, BFGSDKmkII\n" +
			"n_enqueuedActionWithRefId:(Ljava/lang/String;)V:GetEnqueuedActionWithRefId_Ljava_lang_String_Handle" +
			"r:Com.Tune.ITuneListenerInvoker, BFGSDKmkII\n" +
			"n_enqueuedRequest:(Ljava/lang/String;Lorg/json/JSONObject;)V:GetEnqueuedRequest_Ljava_lang_String_Lo" +
			"rg_json_JSONObject_Handler:Com.Tune.ITuneListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Tune.ITuneListenerImplementor, BFGSDKmkII, Version=1.0.0.0, Culture=neutral, PublicKeyTo" +
				"ken=null", TuneListenerImplementor.class, __md_methods);
	}
	
	public TuneListenerImplementor () throws java.lang.Throwable
	{
		super ();
		// Activation runs only for this exact class, passing an empty constructor signature and no
		// arguments.
		if (this.getClass () == TuneListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tune.ITuneListenerImplementor, BFGSDKmkII, Version=1.0.0.0, Culture=neutral, Pub" +
					"licKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	
	
	public void didFailWithError (org.json.JSONObject error)
	{
		n_didFailWithError (error);
	}
	
	private native void n_didFailWithError (org.json.JSONObject error);
	
	
	public void didSucceedWithData (org.json.JSONObject data)
	{
		n_didSucceedWithData (data);
	}
	
	private native void n_didSucceedWithData (org.json.JSONObject data);
	
	
	public void enqueuedActionWithRefId (java.lang.String refId)
	{
		n_enqueuedActionWithRefId (refId);
	}
	
	private native void n_enqueuedActionWithRefId (java.lang.String refId);
	
	
	public void enqueuedRequest (java.lang.String url, org.json.JSONObject postData)
	{
		// Both url and postData are passed in order, matching the two-argument signature
		// registered above.
		n_enqueuedRequest (url, postData);
	}
	
	private native void n_enqueuedRequest (java.lang.String url, org.json.JSONObject postData);
	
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
