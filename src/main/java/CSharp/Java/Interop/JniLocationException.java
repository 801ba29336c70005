package CSharp.Java.Interop;

import java.util.ArrayList;

/**
 * Registered as "Java_Interop_JniLocationException, JavaExceptions". It extends Throwable
 * directly, so Java treats it as a checked throwable.
 */
public class JniLocationException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	
/** @hide */
	public static final String __md_methods = "";
	private ArrayList refList;

	// Registers the managed peer type with the Mono runtime
	static {
		mono.android.Runtime.register ("Java_Interop_JniLocationException, JavaExceptions", JniLocationException.class, "");
	}

	public JniLocationException ()
	{
		super ();
		if (getClass () == JniLocationException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JniLocationException, JavaExceptions", "", this, new java.lang.Object[] {  });
	}

	public JniLocationException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		// The guard compares the exact runtime class. A subclass instance therefore passes through
		// this constructor without activating this type's managed peer.
		if (getClass () == JniLocationException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JniLocationException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}

	public JniLocationException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		// The two signature entries match the two array elements, message then cause. Reordering
		// only one side breaks the pairing.
		if (getClass () == JniLocationException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JniLocationException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}

	public JniLocationException (java.lang.String message)
	{
		super (message);
		if (getClass () == JniLocationException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JniLocationException, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}

	public JniLocationException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == JniLocationException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JniLocationException, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	
	/**
	 * Every call appends, even for an object the list already holds.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
