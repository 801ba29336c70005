/*
 * Routes deeplink success and failure callbacks from Java into managed Mono code. Class
 * initialization registers both native methods under one managed implementor type, the constructor
 * activates a managed peer, and each public callback hands its string unchanged to the matching
 * native method.
 */
package mono.com.tune;

public class TuneDeeplinkListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.tune.TuneDeeplinkListener
{
	public static final String __md_methods;
	static {
		// Two newline-ended entries, one per native method; each gives the name, JNI signature,
		// handler getter and invoker type, and the final empty string ends the table.
		__md_methods = 
			"n_didFailDeeplink:(Ljava/lang/String;)V:GetDidFailDeeplink_Ljava_lang_String_Handler:Com.Tune.ITuneD" +
			"eeplinkListenerInvoker, BFGSDKmkII\n" +
			"n_didReceiveDeeplink:(Ljava/lang/String;)V:GetDidReceiveDeeplink_Ljava_lang_String_Handler:Com.Tune" +
			".ITuneDeeplinkListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Tune.ITuneDeeplinkListenerImplementor, BFGSDKmkII, Version=1.0.0.0, Culture=neutral, P" +
				"ublicKeyToken=null", TuneDeeplinkListenerImplementor.class, __md_methods);
	}
	
	public TuneDeeplinkListenerImplementor () throws java.lang.Throwable
	{
		super ();
		if (this.getClass () == TuneDeeplinkListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Tune.ITuneDeeplinkListenerImplementor, BFGSDKmkII, Version=1.0.0.0, Culture=neutra" +
					"l, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}
	
	
	public void didFailDeeplink (java.lang.String error)
	{
		n_didFailDeeplink (error);
	}
	
	private native void n_didFailDeeplink (java.lang.String error);
	
	
	public void didReceiveDeeplink (java.lang.String deeplink)
	{
		n_didReceiveDeeplink (deeplink);
	}
	
	private native void n_didReceiveDeeplink (java.lang.String deeplink);
	
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazy creation means the list exists only after the first reference is added.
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
