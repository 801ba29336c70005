package CSharp.Java.Interop;

import java.util.ArrayList;

public class JavaProxyThrowable
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	
/** @hide */
	public static final String __md_methods = "";
	/**
	 * Holds the references added through monodroidAddReference. It is null until the first one
	 * arrives.
	 */
	private ArrayList refList;

	// Registers the managed peer type with the Mono runtime
	static {
		// Binds this class to its managed type name once, at class load. Every Activate call below
		// passes the same name.
		mono.android.Runtime.register ("Java_Interop_JavaProxyThrowable, JavaExceptions", JavaProxyThrowable.class, "");
	}

	public JavaProxyThrowable ()
	{
		super ();
		// With no constructor arguments, Activate gets an empty signature and an empty array. The
		// signature entries and the array length must always agree.
		if (getClass () == JavaProxyThrowable.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaProxyThrowable, JavaExceptions", "", this, new java.lang.Object[] {  });
	}

	public JavaProxyThrowable (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == JavaProxyThrowable.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaProxyThrowable, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}

	public JavaProxyThrowable (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == JavaProxyThrowable.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaProxyThrowable, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}

	public JavaProxyThrowable (java.lang.String message)
	{
		super (message);
		if (getClass () == JavaProxyThrowable.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaProxyThrowable, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}

	public JavaProxyThrowable (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == JavaProxyThrowable.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaProxyThrowable, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new ArrayList ();
		// Entries keep their order and duplicates. Nothing removes a single entry; only
		// monodroidClearReferences empties the list.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
