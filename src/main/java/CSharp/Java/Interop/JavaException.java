package CSharp.Java.Interop;

import java.util.ArrayList;

/**
 * Java peer of a managed exception type. Besides its constructors it only holds a list of objects
 * kept reachable for as long as this instance is.
 */
public class JavaException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	
/** @hide */
	public static final String __md_methods = "";
	private ArrayList refList;

	// Registers the managed peer type with the Mono runtime
	static {
		mono.android.Runtime.register ("Java_Interop_JavaException, JavaExceptions", JavaException.class, "");
	}

	public JavaException ()
	{
		super ();
		// Only an exact JavaException activates its managed peer here, after super() has set the
		// message and cause. A subclass instance is not activated by this check.
		if (getClass () == JavaException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaException, JavaExceptions", "", this, new java.lang.Object[] {  });
	}

	public JavaException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		if (getClass () == JavaException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}

	public JavaException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == JavaException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}

	public JavaException (java.lang.String message)
	{
		super (message);
		if (getClass () == JavaException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaException, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}

	public JavaException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == JavaException.class)
			mono.android.TypeManager.Activate ("Java_Interop_JavaException, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	
	/**
	 * Creates the list on first use. Duplicates and null are appended like any other object.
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
