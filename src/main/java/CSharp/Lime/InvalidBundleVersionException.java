package CSharp.Lime;

import java.util.ArrayList;

/**
 * Java peer of a managed exception type. Apart from its constructors it only keeps objects
 * reachable through its reference list.
 */
public class InvalidBundleVersionException
	extends java.lang.Throwable
	implements
		mono.android.IGCUserPeer
{
	
/** @hide */
	public static final String __md_methods = "";
	private ArrayList refList;

	// Registers the managed peer type with the Mono runtime
	static {
		// Class initialisation registers the managed type name once. The constructors pass the
		// same name to Activate, so both must change together.
		mono.android.Runtime.register ("Lime_InvalidBundleVersionException, JavaExceptions", InvalidBundleVersionException.class, "");
	}

	public InvalidBundleVersionException ()
	{
		super ();
		// The no-argument form sends an empty signature string with an empty array, so the two
		// agree at zero entries.
		if (getClass () == InvalidBundleVersionException.class)
			mono.android.TypeManager.Activate ("Lime_InvalidBundleVersionException, JavaExceptions", "", this, new java.lang.Object[] {  });
	}

	public InvalidBundleVersionException (java.lang.String message, java.lang.Throwable cause, boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
		// Four colon-separated types pair with the four array elements. The boolean flags are
		// autoboxed and named System.Boolean, once each.
		if (getClass () == InvalidBundleVersionException.class)
			mono.android.TypeManager.Activate ("Lime_InvalidBundleVersionException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android:System.Boolean, System.Private.CoreLib:System.Boolean, System.Private.CoreLib", this, new java.lang.Object[] { message, cause, enableSuppression, writableStackTrace });
	}

	public InvalidBundleVersionException (java.lang.String message, java.lang.Throwable cause)
	{
		super (message, cause);
		if (getClass () == InvalidBundleVersionException.class)
			mono.android.TypeManager.Activate ("Lime_InvalidBundleVersionException, JavaExceptions", "System.String, System.Private.CoreLib:Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { message, cause });
	}

	public InvalidBundleVersionException (java.lang.String message)
	{
		super (message);
		if (getClass () == InvalidBundleVersionException.class)
			mono.android.TypeManager.Activate ("Lime_InvalidBundleVersionException, JavaExceptions", "System.String, System.Private.CoreLib", this, new java.lang.Object[] { message });
	}

	public InvalidBundleVersionException (java.lang.Throwable cause)
	{
		super (cause);
		if (getClass () == InvalidBundleVersionException.class)
			mono.android.TypeManager.Activate ("Lime_InvalidBundleVersionException, JavaExceptions", "Java.Lang.Throwable, Mono.Android", this, new java.lang.Object[] { cause });
	}

	
	/**
	 * Allocates the list on first use. Null and repeated objects are stored as given.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clears all entries but keeps the list. Before the first add, refList is null and the call is
	 * a no-op.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
