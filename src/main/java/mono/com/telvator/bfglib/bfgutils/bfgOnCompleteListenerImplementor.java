/*
 * Java peer for bfgOnCompleteListener with two callbacks: onFailed passes a String and an Object,
 * and onSuccess passes an Object, each to its own native method. Both native methods are listed in
 * one registration string, so the runtime binds them together when the class loads. Construction
 * then activates the managed type for exact instances of this class.
 */
package mono.com.telvator.bfglib.bfgutils;

public class bfgOnCompleteListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.telvator.bfglib.bfgutils.bfgOnCompleteListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are two newline-terminated entries, one per native method, and each pairs a JNI
		// signature with its managed handler name.
		__md_methods = 
			"n_onFailed:(Ljava/lang/String;Ljava/lang/Object;)V:GetOnFailed_Ljava_lang_String_Ljava_lang_Object_Handler:Com.Telvator.Bfglib.Bfgutils.IBfgOnCompleteListenerInvoker, BFGSDKmkII\n" +
			"n_onSuccess:(Ljava/lang/Object;)V:GetOnSuccess_Ljava_lang_Object_Handler:Com.Telvator.Bfglib.Bfgutils.IBfgOnCompleteListenerInvoker, BFGSDKmkII\n" +
			"";
		mono.android.Runtime.register ("Com.Telvator.Bfglib.Bfgutils.IBfgOnCompleteListenerImplementor, BFGSDKmkII", bfgOnCompleteListenerImplementor.class, __md_methods);
	}


	public bfgOnCompleteListenerImplementor ()
	{
		super ();
		if (getClass () == bfgOnCompleteListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Telvator.Bfglib.Bfgutils.IBfgOnCompleteListenerImplementor, BFGSDKmkII", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Both arguments are passed through unchanged, including null, with no checks on the Java
	 * side.
	 */
	public void onFailed (java.lang.String p0, java.lang.Object p1)
	{
		n_onFailed (p0, p1);
	}

	private native void n_onFailed (java.lang.String p0, java.lang.Object p1);


	public void onSuccess (java.lang.Object p0)
	{
		n_onSuccess (p0);
	}

	private native void n_onSuccess (java.lang.Object p0);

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
