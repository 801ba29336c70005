package CSharp.Lime;

import java.util.ArrayList;

/**
 * Java peer registered as "Lime_LimeException, JavaExceptions". It is a direct Throwable subclass,
 * so Java treats it as checked.
 */
public class LimeException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	
/** @hide */
	public static final String __md_methods = "";
	/**
	 * Null until monodroidAddReference first runs. Once created, it is only ever cleared, never
	 * replaced.
	 */
	private ArrayList refList;

	// Registers the managed peer type with the Mono runtime
	static {
		mono.android.Runtime.register ("Lime_LimeException, JavaExceptions", LimeException.class, "");
	}

	public LimeException ()
	{
		super ();
		// The exact-class check keeps subclass instances from being activated as a LimeException
		// peer.
		if (getClass () == LimeException.class)
			mono.android.TypeManager.Activate ("Lime_LimeException, JavaExceptions", "", this, new java.lang.Object[] {  });
	}

	public LimeException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == LimeException.class)
			mono.android.TypeManager.Activate ("Lime_LimeException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}

	public LimeException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == LimeException.class)
			mono.android.TypeManager.Activate ("Lime_LimeException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}

	public LimeException (java.lang.String message)
	{
		super (message);
		// One signature entry matches the one-element array. Adding an argument means extending
		// both in the same order.
		if (getClass () == LimeException.class)
			mono.android.TypeManager.Activate ("Lime_LimeException, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}

	public LimeException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == LimeException.class)
			mono.android.TypeManager.Activate ("Lime_LimeException, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	
	/**
	 * Keeps obj strongly reachable while this throwable is alive. The list grows with every call,
	 * duplicates included.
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
