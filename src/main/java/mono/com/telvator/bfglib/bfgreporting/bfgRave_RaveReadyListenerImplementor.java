/*
 * Java peer through which managed code serves as a bfgRave.RaveReadyListener. The static block
 * registers the native method table with the Mono runtime once, when the class loads. The
 * constructor ties each new instance to its managed object, and onComplete hands its string
 * straight to native n_onComplete. refList holds Java references on behalf of the managed side.
 */
package mono.com.telvator.bfglib.bfgreporting;

public class bfgRave_RaveReadyListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.bfgreporting.bfgRave.RaveReadyListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onComplete:(Ljava/lang/String;)V:GetOnComplete_Ljava_lang_String_Handler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IRaveReadyListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Bfgreporting.BfgRave+IRaveReadyListenerImplementor, BFGSDKmkII", bfgRave_RaveReadyListenerImplementor.class, __md_methods);
	}


	public bfgRave_RaveReadyListenerImplementor ()
	{
		super ();
		// Subclasses skip activation here, so Activate runs only for objects of exactly this
		// class.
		if (getClass () == bfgRave_RaveReadyListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Telvator.Bfglib.Bfgreporting.BfgRave+IRaveReadyListenerImplementor, BFGSDKmkII", "", this, new java.lang.Object[] {  });
	}

	public void onComplete (java.lang.String p0)
	{
		n_onComplete (p0);
	}

	private native void n_onComplete (java.lang.String p0);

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
