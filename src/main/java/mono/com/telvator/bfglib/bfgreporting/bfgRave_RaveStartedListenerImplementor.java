/*
 * Java peer that lets managed code act as a bfgRave.RaveStartedListener whose onComplete takes no
 * arguments. Registration happens once when the class loads. Each constructed instance is then
 * activated against the managed type, and onComplete calls native n_onComplete without arguments.
 */
package mono.com.telvator.bfglib.bfgreporting;

public class bfgRave_RaveStartedListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.bfgreporting.bfgRave.RaveStartedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each native method gets one newline-terminated entry giving its name, its JNI signature
		// (here ()V), its handler and its invoker type; the final empty string closes the
		// concatenation.
		__md_methods = 
			"n_onComplete:()V:GetOnCompleteHandler:Com.Telvator.Bfglib.Bfgreporting.BfgRave/IRaveStartedListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Bfgreporting.BfgRave+IRaveStartedListenerImplementor, BFGSDKmkII", bfgRave_RaveStartedListenerImplementor.class, __md_methods);
	}


	public bfgRave_RaveStartedListenerImplementor ()
	{
		super ();
		if (getClass () == bfgRave_RaveStartedListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Telvator.Bfglib.Bfgreporting.BfgRave+IRaveStartedListenerImplementor, BFGSDKmkII", "", this, new java.lang.Object[] {  });
	}

	public void onComplete ()
	{
		n_onComplete ();
	}

	private native void n_onComplete ();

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
