package CSharp.Java.Interop;

import java.util.ArrayList;

public class JavaLocationException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	
/** @hide */
	public static final String __md_methods = "";
	/**
	 * Stays null until the first call to monodroidAddReference, so an unused instance allocates no
	 * list.
	 */
	private ArrayList refList;

	// Registers the managed peer type with the Mono runtime
	static {
		// Runs once, at class initialisation and before any constructor. The empty method list
		// matches the empty __md_methods, and the type name must equal the one passed to Activate.
		mono.android.Runtime.register ("Java_Interop_JavaLocationException, JavaExceptions", JavaLocationException.class, "");
	}

	public JavaLocationException ()
	{
		super ();
		if (getClass () == JavaLocationException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaLocationException, JavaExceptions", "", this, new java.lang.Object[] {  });
	}

	public JavaLocationException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		// The signature has one colon-separated managed type per array element, in the same order.
		// Here there are four entries, and the two booleans are boxed into the array as
		// System.Boolean.
		if (getClass () == JavaLocationException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaLocationException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}

	public JavaLocationException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == JavaLocationException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaLocationException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}

	public JavaLocationException (java.lang.String message)
	{
		super (message);
		if (getClass () == JavaLocationException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaLocationException, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}

	public JavaLocationException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == JavaLocationException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaLocationException, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new ArrayList ();
		refList.add (obj);
	}

	/**
	 * Drops every held reference but keeps the empty list for later adds. Before any add it does
	 * nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
